package com.zalretor.android.lib.core.log.event;

import android.content.Context;

import com.lorvidor.elvetor.util.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationEvent implements ILogEvent {

    private JSONObject body = new JSONObject();

    /**
     * source is read through ViewUtils with the given context when the event is created,
     * not when it is sent
     */
    public NotificationEvent(Context context) {
        try {
            body.put("source", ViewUtils.getNotificationStatus(context).toString());
        } catch (JSONException ignore) {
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
