/*
 * Tracking event "ugc_editback_clk" whose payload stores the caller's action under "source"; a
 * JSON error is silently dropped.
 */
package com.tormelix.yhtool.ugcsource.event;

import org.json.JSONException;

//编辑-返回-点击
@Deprecated
public class EditBackClickEvent extends BaseUgcEvent {
    public EditBackClickEvent(String action) {
        try {
            params.put("source",action.toString());
        } catch (JSONException ignore) {}
    }

    @Override
    public String getEventName() {
        return "ugc_editback_clk";
    }
}
