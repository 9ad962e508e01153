/*
 * Records an "app_start" event whose body holds the launch source and a start time scaled down by
 * 1000.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * to record app start info
 */
@Deprecated
public final class AppStart implements ILogEvent {

    private JSONObject body = new JSONObject();


    public AppStart(Constants.LaunchSource source, long appStartTime) {
        try {
            body.put("source", source.toString());
            // Integer division drops the remainder, so 1999 becomes 1 and 2000 becomes 2.
            body.put("time", appStartTime / 1000);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getEventType() {
        return "app_start";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
