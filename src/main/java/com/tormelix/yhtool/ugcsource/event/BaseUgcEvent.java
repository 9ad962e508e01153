/*
 * Base for tracking events: each instance owns one JSON payload that subclass constructors fill
 * and getPayload returns as the same object.
 */
package com.tormelix.yhtool.ugcsource.event;

import com.tormelix.yhtool.ugcsource.category.TrackEvent;

import org.json.JSONObject;

@Deprecated
public abstract class BaseUgcEvent implements TrackEvent {

    protected JSONObject params;


    public BaseUgcEvent() {
        params = new JSONObject();
    }

    @Override
    public JSONObject getPayload() {
        return params;
    }
}
