/*
 * Base for page load events: it builds the JSON body from the drag source, and optionally a
 * category id, while each subclass supplies only the event type.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PageLoadEvent implements ILogEvent {

    protected JSONObject body = new JSONObject();

    public PageLoadEvent(Constants.DragSource source) {
        try {
            body.put("source", source.toString());
        } catch (JSONException ignore) {
        }
    }

    /**
     * The only path that writes category_id; bodies from the one-argument constructor lack that
     * key.
     */
    public PageLoadEvent(Constants.DragSource source, int categoryId) {

        try {
            body.put("source", source.toString());
            body.put("category_id", categoryId);
        } catch (JSONException ignore) {
        }

    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

}
