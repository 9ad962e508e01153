/*
 * Reports a "push_message_clk" event with the message id, push id, channel and time in seconds in
 * its JSON body.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMsgClick implements ILogEvent {

    private JSONObject body = new JSONObject();

    /**
     * Builds its body directly rather than through PushEvent, so it has no vid or cid keys.
     */
    public PushMsgClick(String message_id, String push_id, Constants.PushChannel from) {
        try {
            body.put("message_id", message_id);
            body.put("push_id", push_id);
            body.put("time", System.currentTimeMillis() / 1000);
            body.put("from", from.toString());
        } catch (JSONException ex) {
        }
    }

    @Override
    public String getEventType() {
        return "push_message_clk";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
