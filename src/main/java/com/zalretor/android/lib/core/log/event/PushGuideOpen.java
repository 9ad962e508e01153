/*
 * Increments the "p_g_o_n" counter in the "SP_PUSH_GUIDE" encrypted preferences and reports a
 * "push_guide_open" event with the new count and the time in seconds.
 */
package com.zalretor.android.lib.core.log.event;

import android.content.Context;

import com.lorvidor.elvetor.util.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PushGuideOpen implements ILogEvent {

    private JSONObject body = new JSONObject();

    /**
     * Each instance bumps the stored count once, even if the event is never sent.
     */
    public PushGuideOpen(Context context) {
        try {
            String rn = PrefsHelper
                .getEncryptedPref(context, "SP_PUSH_GUIDE", "p_g_o_n");
            int rn_int = Integer.parseInt(rn) + 1;
            PrefsHelper
                .saveEncryptedPref(context, "SP_PUSH_GUIDE", "p_g_o_n", String
                    .valueOf(rn_int));
            body.put("times", rn_int);
            body.put("time", System.currentTimeMillis() / 1000L);
        } catch (JSONException ignore) {
        }
    }

    @Override
    public String getEventType() {
        return "push_guide_open";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
