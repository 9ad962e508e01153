/*
 * Increments the "p_g_n" counter in the "SP_PUSH_GUIDE" encrypted preferences and reports a
 * "push_guide" event carrying the new count and the current time in seconds.
 */
package com.zalretor.android.lib.core.log.event;

import android.content.Context;

import com.lorvidor.elvetor.util.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PushGuideEvent implements ILogEvent {

    private JSONObject body = new JSONObject();

    public PushGuideEvent(Context context) {
        try {
            String rn = PrefsHelper
                .getEncryptedPref(context, "SP_PUSH_GUIDE", "p_g_n");
            // E.g. a stored "0" becomes 1, which is both saved back and logged as times.
            int rn_int = Integer.parseInt(rn) + 1;
            PrefsHelper
                .saveEncryptedPref(context, "SP_PUSH_GUIDE", "p_g_n", String.valueOf(rn_int));
            body.put("times", rn_int);
            body.put("time", System.currentTimeMillis() / 1000L);
        } catch (JSONException ignore) {
        }
    }

    @Override
    public String getEventType() {
        return "push_guide";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
