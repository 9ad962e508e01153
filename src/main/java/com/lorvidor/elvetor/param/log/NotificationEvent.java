/*
 * Event notification whose source is the text of the status that ViewUtils.getNotificationStatus
 * returns for the given context.
 */
package com.lorvidor.elvetor.param.log;

import android.content.Context;

import com.lorvidor.elvetor.util.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知开关状态事件
 */

@Deprecated
public class NotificationEvent implements ILogEvent {

    private JSONObject body = new JSONObject();

    public NotificationEvent(Context context) {
        try {
            // The status is read once here, so the event holds the value from creation, not from
            // when getEventBody is later called.
            body.put("source", ViewUtils.getNotificationStatus(context).toString());
        } catch (JSONException ignored) {
        }
    }

	@Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "notification";
    }

}
