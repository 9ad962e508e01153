/*
 * Log event of type clear_cache. Its empty body is a single static JSONObject, so changes made
 * through any instance reach them all.
 */
package com.zalretor.android.lib.core.log.event;

import org.json.JSONObject;

public class ClearCache implements ILogEvent {

    private static final JSONObject body = new JSONObject();

    @Override
    public String getEventType() {
        return "clear_cache";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

}
