/*
 * Builds the analytics event for switching category. The constructor fills a JSON payload with the
 * source and the category id. It returns a fixed event name and that same payload object.
 */
package com.tormelix.yhtool.ugcsource.category;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 栏目切换的事件分析上报
 *
 */
@Deprecated
public class BarSwitchEvent implements TrackEvent {

    private JSONObject payload = new JSONObject();

    public BarSwitchEvent(UgcConstants.SourceType source, int categoryId) {
        try {
            payload.put("category_id", categoryId);
            payload.put("source", source);
        } catch (JSONException e) {
        }
    }

    @Override
    public String getEventName() {
        return "ugc_bar_switch";
    }

    @Override
    public JSONObject getPayload() {
        return payload;
    }
}
