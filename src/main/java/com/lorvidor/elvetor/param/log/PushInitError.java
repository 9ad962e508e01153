/*
 * Event push_init_err that records a vendor's error code string, a timestamp in seconds, and the
 * vendor's text under from.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送初始化错误事件
 */

@Deprecated
public class PushInitError implements ILogEvent {
    private JSONObject body = new JSONObject();
    public PushInitError(String errorCode, Constants.PushVendor pushVendor) {
        try {
            // A null error code leaves error_code out, while time and from are still added.
            body.put("error_code", errorCode);
            body.put("time", System.currentTimeMillis() / 1000);
            body.put("from", pushVendor.toString());
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getEventType() {
        return "push_init_err";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
