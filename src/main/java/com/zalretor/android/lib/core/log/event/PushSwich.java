/*
 * Reports a "push_switch" event whose body holds the string form of the toggle state under source;
 * a JSONException leaves the body empty.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class PushSwich implements ILogEvent {

    private JSONObject body = new JSONObject();

    public PushSwich(Constants.ToggleState source) {

        try {
            body.put("source", source.toString());
        } catch (JSONException ignore) {
        }

    }

    @Override
    public String getEventType() {
        return "push_switch";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
