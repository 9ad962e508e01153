/*
 * Event feedback_enter whose body is always empty, since nothing writes to it.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONObject;

/**
 * 反馈页面事件
 */

@Deprecated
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
