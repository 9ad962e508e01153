/*
 * Logs a "bar_clk" event with the feed tab as source, the video id, and two category ids: the
 * current one and the target under category_id_to.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class BarClick implements ILogEvent {

    private JSONObject body = new JSONObject();

    public BarClick(Constants.FeedTab feedTab, long videoId, int categoryId, int
            otherCategoryId) {
        // If one put throws JSONException, the later keys are skipped and the earlier ones stay in
        // the body.
        try {
            body.put("source", feedTab.toString());
            body.put("vid", videoId);
            body.put("category_id", categoryId);
            body.put("category_id_to", otherCategoryId);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getEventType() {
        return "bar_clk";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
