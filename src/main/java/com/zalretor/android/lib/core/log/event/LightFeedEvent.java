/*
 * Abstract base that fills the body with category_id, plus source as the switch-state name when
 * the two-argument constructor is used. Subclasses supply only the event type.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 亮灯相关打点事件父类
 */
public abstract class LightFeedEvent implements ILogEvent {

    /**
     * Initialized at declaration, so the body exists before either constructor runs its puts.
     */
    protected JSONObject body = new JSONObject();

    public LightFeedEvent(int categoryId) {
        try {
            body.put("category_id", categoryId);
        } catch (JSONException e) {
            // ignore
        }
    }

    public LightFeedEvent(Constants.SwitchState source, int categoryId) {
        try {
            body.put("category_id", categoryId);
            body.put("source", source.toString());
        } catch (JSONException e) {
            // ignore
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
