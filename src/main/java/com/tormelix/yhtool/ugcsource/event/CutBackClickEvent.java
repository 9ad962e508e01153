/*
 * Tracking event "ugc_cutback_clk" whose payload stores the caller's action under "source"; a JSON
 * error is silently dropped.
 */
package com.tormelix.yhtool.ugcsource.event;

import org.json.JSONException;

//剪辑-返回-点击
@Deprecated
public class CutBackClickEvent extends BaseUgcEvent {
    public CutBackClickEvent(String action) {
        try {
            params.put("source", action.toString());
        } catch (JSONException ignore) {}
    }

    @Override
    public String getEventName() {
        return "ugc_cutback_clk";
    }
}
