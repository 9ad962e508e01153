package com.zalretor.android.lib.core.log.event;

import com.google.a.a.a.a.a.a_2;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedDetachErrorEvent implements ILogEvent {

    private JSONObject body;

    public FeedDetachErrorEvent(int index) {
        body = new JSONObject();
        try {
            body.put("index", index);
        } catch (JSONException e) {
            // Unlike the other events, the exception is passed to a_2.a instead of being silently
            // dropped.
            a_2.a(e);
        }
    }

    @Override
    public String getEventType() {
        return "feed_detach_error";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

}
