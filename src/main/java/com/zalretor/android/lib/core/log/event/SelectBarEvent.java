/*
 * Reports a "bar_select" event with the confirm action as source, the duration and the category id
 * in its JSON body.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectBarEvent implements ILogEvent {

    /**
     * Protected, so a subclass can add keys to the body.
     */
    protected JSONObject body = new JSONObject();

    public SelectBarEvent(Constants.ConfirmAction source, int categoryId, int duration) {
        try {
            body.put("source", source.toString());
            body.put("duration", duration);
            body.put("category_id", categoryId);
        } catch (JSONException ignore) {
        }
    }

    @Override
    public String getEventType() {
        return "bar_select";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

}
