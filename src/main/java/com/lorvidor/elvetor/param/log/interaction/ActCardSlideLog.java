/*
 * Builds the act_card_slide event directly on ILogEvent, so unlike InteractionLogBase subclasses
 * its body holds only the post type as source, with no category or activity id.
 */
package com.lorvidor.elvetor.param.log.interaction;

import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.param.log.ILogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class ActCardSlideLog implements ILogEvent {
    protected JSONObject body = new JSONObject();

    public ActCardSlideLog(Constants.PostType postType) {
        try {
            body.put("source", postType.toString());
        } catch (JSONException e) {}
    }

    @Override
    public String getEventType() {
        return "act_card_slide";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
