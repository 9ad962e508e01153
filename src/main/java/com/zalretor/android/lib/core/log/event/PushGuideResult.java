package com.zalretor.android.lib.core.log.event;

import android.content.Context;

import com.zalretor.android.lib.util.EncryptedPrefs;
import com.zalretor.android.lib.util.NotificationUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushGuideResult implements ILogEvent {

    private JSONObject body = new JSONObject();

    public PushGuideResult(Context context) {
        try {
            String rn = EncryptedPrefs
                .getEncryptedString(context, "SP_PUSH_GUIDE", "p_g_r_n");
            // bumps its own p_g_r_n counter and logs it; unlike the other guide events no time
            // field is written, only times and source
            int rn_int = Integer.parseInt(rn) + 1;
            EncryptedPrefs
                .putEncryptedString(context, "SP_PUSH_GUIDE", "p_g_r_n", String.valueOf(rn_int));
            body.put("times", rn_int);
            body.put("source", NotificationUtils.getNotificationSource(context).toString());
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
