/*
 * Tracking event "ugc_sendback_clk" whose payload stores the caller's action under "source"; a
 * JSON error is silently dropped here.
 */
package com.tormelix.yhtool.ugcsource.event;

import org.json.JSONException;

//提交-录屏上传传输中-返回-点击
@Deprecated
public class SendBackClickEvent extends BaseUgcEvent {
    public SendBackClickEvent(String action) {
        try {
            params.put("source",action.toString());
        } catch (JSONException ignore) {}
    }

    @Override
    public String getEventName() {
        return "ugc_sendback_clk";
    }
}
