/*
 * UGC event of type ugc_enter_clk. The body inherited from UgcEvent already exists from its field
 * initializer, and this constructor adds the camera action as source.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;

/**
 * 点击 UGC 入口 ## ugc_enter_clk
 *
 */
public class UgcClick extends UgcEvent {
    public UgcClick(Constants.CameraAction source) {
        try {
            body.put("source", source.toString());
        } catch (JSONException e) {
        }
    }

    @Override
    public String getEventType() {
        return "ugc_enter_clk";
    }
}
