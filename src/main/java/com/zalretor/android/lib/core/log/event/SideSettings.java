/*
 * Log event with type settings. Its body is always an empty JSON object, and the same instance is
 * returned on each call.
 */
package com.zalretor.android.lib.core.log.event;

import org.json.JSONObject;

/**
 * 查看"设置"页
 *
 */
public class SideSettings implements ILogEvent {
    private final JSONObject body = new JSONObject();

    public SideSettings() {
    }

    @Override
    public String getEventType() {
        return "settings";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

}
