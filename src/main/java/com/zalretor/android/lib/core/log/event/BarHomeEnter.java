/*
 * Builds a barpage log event recording the category id and the click source.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class BarHomeEnter implements ILogEvent {

    private JSONObject body;

    public BarHomeEnter(Constants.ClickSource source, int category) {
        body = new JSONObject();
        try {
            body.put("category_id", category);
            // Goes through put(String, Object) with no toString call, so a null source removes the
            // key rather than throwing.
            body.put("source", source);
        } catch (JSONException e) {
            // ignore
        }
    }

    @Override
    public String getEventType() {
        return "barpage";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
