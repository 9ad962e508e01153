/*
 * Log event of type feedback_enter whose empty body is a new JSONObject for each instance.
 */
package com.zalretor.android.lib.core.log.event;

import org.json.JSONObject;

public class FeedBackEnter implements ILogEvent {

    private JSONObject body = new JSONObject();

    @Override
    public String getEventType() {
        return "feedback_enter";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

}
