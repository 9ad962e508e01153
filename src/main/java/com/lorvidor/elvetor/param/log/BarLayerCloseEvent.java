/*
 * Signals a "barlayer_close" event that carries no data: each instance has its own empty
 * JSONObject.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONObject;

@Deprecated
public class BarLayerCloseEvent implements ILogEvent {

    private JSONObject body = new JSONObject();

    @Override
    public String getEventType() {
        return "barlayer_close";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
