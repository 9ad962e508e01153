/*
 * Logs a "bar_slide" event carrying the feed tab string as source, the video id and the category
 * id, set once when constructed.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class BarSlide implements ILogEvent {

    private JSONObject body = new JSONObject();

    public BarSlide(Constants.FeedTab feedTab, long videoId, int categoryId) {
        try {
            // A null feedTab throws NullPointerException from toString before any key is written.
            body.put("source", feedTab.toString());
            body.put("vid", videoId);
            body.put("category_id", categoryId);
        } catch (JSONException ignored) {
        }

    }

    @Override
    public String getEventType() {
        return "bar_slide";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
