/*
 * Builds a barpage_quit log event whose body holds the category id, the open-method source as a
 * string and the duration.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class BarHomeQuit implements ILogEvent {

    private JSONObject body;

    public BarHomeQuit(Constants.OpenMethod source, int category, int duration) {
        body = new JSONObject();
        try {
            body.put("category_id", category);
            // A null source throws NullPointerException here; only JSONException is caught.
            body.put("source", source.toString());
            body.put("duration", duration);
        } catch (JSONException e) {
            // ignore
        }
    }

    @Override
    public String getEventType() {
        return "barpage_quit";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
