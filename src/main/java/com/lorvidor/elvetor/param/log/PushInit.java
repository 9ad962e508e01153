/*
 * Event push_init that records the retry count, a timestamp in seconds, and the push vendor's text
 * under from.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送初始化事件
 */

@Deprecated
public class PushInit implements ILogEvent {
    private JSONObject body = new JSONObject();
    public PushInit(long retry, Constants.PushVendor pushVendor) {
        try {
            // retry is a primitive long, so a null can never reach this key. Only a null vendor
            // can stop the last put, through a NullPointerException the catch does not cover.
            body.put("retry", retry);
            body.put("time", System.currentTimeMillis() / 1000);
            body.put("from", pushVendor.toString());
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getEventType() {
        return "push_init";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
