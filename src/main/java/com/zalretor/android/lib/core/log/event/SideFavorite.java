/*
 * Log event with type favorite. Its body is always an empty JSON object, and the same instance is
 * returned on each call.
 */
package com.zalretor.android.lib.core.log.event;

import org.json.JSONObject;

/**
 * 查看"我的收藏"
 *
 */
public class SideFavorite implements ILogEvent {
    private final JSONObject body = new JSONObject();

    public SideFavorite() {
    }

    @Override
    public String getEventType() {
        return "favorite";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
