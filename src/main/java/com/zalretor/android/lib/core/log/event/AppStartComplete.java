/*
 * Builds an app_start_complete log event holding one duration.
 */
package com.zalretor.android.lib.core.log.event;

import org.json.JSONException;
import org.json.JSONObject;

public class AppStartComplete implements ILogEvent {

    private JSONObject body;

    public AppStartComplete(Integer duration) {
        this.body = new JSONObject();
        try {
            // Relies on body being assigned just above. A null duration goes through put(String,
            // Object), which removes the key instead of storing it.
            getEventBody().put("duration", duration);
        } catch (JSONException e) {
            // ignore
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
