/*
 * Counts push guide closes in encrypted preferences, one counter for Back exits and one for all
 * other exit types, and reports a "push_guide_close" event with the new count, exit type and time
 * in seconds. Each construction saves one increment.
 */
package com.zalretor.android.lib.core.log.event;

import android.content.Context;

import com.lorvidor.elvetor.util.PrefsHelper;
import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class PushGuideClose implements ILogEvent {

    private JSONObject body = new JSONObject();

    public PushGuideClose(Context context, Constants.ExitType source) {
        try {
            // Back reads and writes "p_g_c_b_n"; any other ExitType shares "p_g_c_c_n".
            String rn = PrefsHelper.getEncryptedPref(context, "SP_PUSH_GUIDE",
                                                          source == Constants.ExitType.Back ?
                                                          "p_g_c_b_n" : "p_g_c_c_n");
            // The stored string plus one, e.g. "4" gives 5; it is saved before being logged, so
            // the stored and logged counts match.
            int rn_int = Integer.parseInt(rn) + 1;
            PrefsHelper.saveEncryptedPref(context, "SP_PUSH_GUIDE",
                                              source == Constants.ExitType.Back ?
                                              "p_g_c_b_n" : "p_g_c_c_n",
                                              String.valueOf(rn_int));

            body.put("times", rn_int);
            body.put("source", source.toString());
            body.put("time", System.currentTimeMillis() / 1000L);
        } catch (JSONException ignore) {
        }
    }

    @Override
    public String getEventType() {
        return "push_guide_close";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
