/*
 * Builds the analytics event for choosing a category. The constructor fills a JSON payload with
 * the source and the ids of the category moved from and to. The event name is fixed, and the
 * payload is returned as built.
 */
package com.tormelix.yhtool.ugcsource.category;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 栏目选择的事件分析上报
 *
 */
@Deprecated
public class BarSelectEvent implements TrackEvent {

    private JSONObject payload = new JSONObject();

    public BarSelectEvent(UgcConstants.SourceType source, int categoryId, int categoryIdTo) {
        try {
            payload.put("category_id", categoryId);
            payload.put("category_id_to", categoryIdTo);
            payload.put("source", source);
        } catch (JSONException e) {
        }
    }

    @Override
    public String getEventName() {
        return "ugc_bar_select";
    }

    @Override
    public JSONObject getPayload() {
        return payload;
    }
}
