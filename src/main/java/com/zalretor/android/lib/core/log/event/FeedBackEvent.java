/*
 * Builds a feedback log event whose body holds one key: the send status as a string.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackEvent implements ILogEvent {

    private JSONObject body;

    public FeedBackEvent(Constants.SendStatus source) {
        body = new JSONObject();
        try {
            // A null status throws NullPointerException, which the JSONException handler does not
            // catch.
            body.put("source", source.toString());
        } catch (JSONException e) {
            // ignore
        }
    }

    @Override
    public String getEventType() {
        return "feedback";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

}
