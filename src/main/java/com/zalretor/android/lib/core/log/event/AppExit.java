/*
 * Builds an app_exit log event whose body, filled once in the constructor, holds the source name
 * and the duration.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class AppExit implements ILogEvent {

    private JSONObject body;

    public AppExit(Constants.BackBehavior source, int duration) {
        body = new JSONObject();
        try {
            // A null source throws NullPointerException here, which escapes because only
            // JSONException is caught.
            body.put("source", source.toString());
            body.put("duration", duration);
        } catch (JSONException e) {
            // ignore
        }
    }

    @Override
    public String getEventType() {
        return "app_exit";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

}
