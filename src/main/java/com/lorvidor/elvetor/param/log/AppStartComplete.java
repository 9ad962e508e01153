/*
 * Wraps a start duration in the body of an "app_start_complete" event.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Monitor the app start duration
 */
@Deprecated
public class AppStartComplete implements ILogEvent {
    private JSONObject body = new JSONObject();

    public AppStartComplete(Integer duration) {
        try {
            // Writes through getEventBody, which returns the body field. A null duration makes put
            // remove the key, so the body stays empty.
            getEventBody().put("duration", duration);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getEventType() {
        return "app_start_complete";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
