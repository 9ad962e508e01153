/*
 * Builds a "bar_fold" event body holding the feed tab string as source, the video id and the
 * category id, fixed at construction.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class BarFold implements ILogEvent {

    private JSONObject body = new JSONObject();

    public BarFold(Constants.FeedTab feedTab, long videoId, int categoryId) {
        try {
            // feedTab must be non-null, because toString on null throws NullPointerException,
            // which escapes the constructor.
            body.put("source", feedTab.toString());
            body.put("vid", videoId);
            body.put("category_id", categoryId);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getEventType() {
        return "bar_fold";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
