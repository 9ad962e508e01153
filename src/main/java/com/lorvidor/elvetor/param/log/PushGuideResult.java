/*
 * Counts push-guide results in encrypted preferences and logs the new count with the current
 * notification status as source.
 */
package com.lorvidor.elvetor.param.log;

import android.content.Context;

import com.lorvidor.elvetor.util.PrefsHelper;
import com.lorvidor.elvetor.util.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送引导结果事件
 */

@Deprecated
public class PushGuideResult implements ILogEvent {
    private JSONObject body = new JSONObject();
    public PushGuideResult(Context context) {
        try {
            // The increment and save happen first, so a stored "1" becomes 2 in both the
            // preferences and the body. A non-integer stored value throws NumberFormatException
            // out of the constructor.
            int times = Integer.parseInt(PrefsHelper.getEncryptedPref(context, "SP_PUSH_GUIDE","p_g_r_n")) + 1;
            PrefsHelper.saveEncryptedPref(context, "SP_PUSH_GUIDE","p_g_r_n", String.valueOf(times));
            body.put("times", times);
            // The status is read at construction, and unlike the other guide events no time key is
            // added.
            body.put("source", ViewUtils.getNotificationStatus(context).toString());
        } catch (JSONException ignored) {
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
