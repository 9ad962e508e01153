/*
 * Base for interaction events: the constructor seeds category_id and activity_id, subclasses
 * append keys such as source after super returns, and getEventType returns each subclass's
 * getLogType.
 */
package com.lorvidor.elvetor.param.log.interaction;

import com.lorvidor.elvetor.param.log.ILogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class InteractionLogBase implements ILogEvent {
    protected JSONObject body = new JSONObject();

    public InteractionLogBase(int categoryId, long activityId) {
        try {
            body.put("category_id", categoryId);
            body.put("activity_id",activityId);
        } catch (JSONException e) {}
    }

    public abstract String getLogType();

    @Override
    public String getEventType() {
        return getLogType();
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
