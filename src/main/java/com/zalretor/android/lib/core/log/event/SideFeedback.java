/*
 * Log event with type feedback. Its body is always an empty JSON object, and the same instance is
 * returned on each call.
 */
package com.zalretor.android.lib.core.log.event;

import org.json.JSONObject;

/**
 * 查看侧边栏的意见反馈
 *
 */
public class SideFeedback implements ILogEvent {
    private final JSONObject body = new JSONObject();

    public SideFeedback() {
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
