/*
 * Builds a "bar_select" event from a video id, the current category id and the chosen category,
 * kept under category_id_to.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class BarSelect implements ILogEvent {

    private JSONObject body = new JSONObject();

    /**
     * All arguments are primitives, so no null check is needed before the puts.
     */
    public BarSelect(long videoId, int categoryId, int otherCategoryId) {
        try {
            body.put("vid", videoId);
            body.put("category_id", categoryId);
            body.put("category_id_to", otherCategoryId);
        } catch (JSONException ignored) {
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
