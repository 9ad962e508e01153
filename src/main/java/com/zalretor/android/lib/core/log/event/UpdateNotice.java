/*
 * update_notice event with no payload: the body is an empty JSON object, created once and returned
 * by every getEventBody call.
 */
package com.zalretor.android.lib.core.log.event;

import org.json.JSONObject;

/**
 * 有版本更新通知 ## update_notice
 *
 */

public class UpdateNotice implements ILogEvent {

    private JSONObject body = new JSONObject();
    public UpdateNotice() {

    }

    @Override
    public String getEventType() {
        return "update_notice";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
