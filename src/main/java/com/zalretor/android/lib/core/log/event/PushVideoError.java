/*
 * Reports a "push_video_err" event with a video id given as a string, the push id, the error code,
 * the channel and the time in seconds.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class PushVideoError implements ILogEvent {

    private JSONObject body = new JSONObject();

    public PushVideoError(String vid, String error_code, String push_id, Constants.PushChannel from) {
        try {
            body.put("vid", vid);
            body.put("push_id", push_id);
            body.put("error_code", error_code);
            body.put("time", System.currentTimeMillis() / 1000);
            // A JSONException from any put is swallowed, keeping only the keys already added.
            body.put("from", from.toString());
        } catch (JSONException ignore) {
        }
    }

    @Override
    public String getEventType() {
        return "push_video_err";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
