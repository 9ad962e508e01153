/*
 * Increments the "p_g_r_n" counter in the "SP_PUSH_GUIDE" encrypted preferences and reports a
 * "push_guide_result" event with the new count and the notification status read through ViewUtils;
 * unlike the other push guide events, it adds no time key.
 */
package com.zalretor.android.lib.core.log.event;

import android.content.Context;

import com.lorvidor.elvetor.util.PrefsHelper;
import com.lorvidor.elvetor.util.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushGuideResult implements ILogEvent {

    private JSONObject body = new JSONObject();

    public PushGuideResult(Context context) {
        try {
            String rn = PrefsHelper
                .getEncryptedPref(context, "SP_PUSH_GUIDE", "p_g_r_n");
            int rn_int = Integer.parseInt(rn) + 1;
            PrefsHelper
                .saveEncryptedPref(context, "SP_PUSH_GUIDE", "p_g_r_n", String.valueOf(rn_int));
            body.put("times", rn_int);
            // Read at construction, so it reflects the status when the event was built.
            body.put("source", ViewUtils.getNotificationStatus(context).toString());
        } catch (JSONException ignore) {
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "push_guide_result";
    }
}
