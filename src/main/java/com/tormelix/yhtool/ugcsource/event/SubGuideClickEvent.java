/*
 * Tracking event "ugc_subguide_clk" whose payload stores the caller's action under "source"; a
 * JSON error is silently dropped.
 */
package com.tormelix.yhtool.ugcsource.event;

import org.json.JSONException;

//提交-新手弹窗-点击
@Deprecated
public class SubGuideClickEvent extends BaseUgcEvent {
    public SubGuideClickEvent(String action) {
        try {
            params.put("source", action);
        } catch (JSONException ignore) {}
    }

    @Override
    public String getEventName() {
        return "ugc_subguide_clk";
    }

}
