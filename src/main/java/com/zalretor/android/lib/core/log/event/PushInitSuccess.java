/*
 * Reports a "push_init_suc" event carrying the token received from a push vendor, the vendor and
 * the time in seconds.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class PushInitSuccess implements ILogEvent {

    private JSONObject body = new JSONObject();

    public PushInitSuccess(String token, Constants.PushVendor from) {
        try {
            body.put("token", token);
            // Integer division of milliseconds, e.g. 5999 ms gives 5 seconds.
            body.put("time", System.currentTimeMillis() / 1000);
            body.put("from", from.toString());
        } catch (JSONException ex) {
        }
    }

    @Override
    public String getEventType() {
        return "push_init_suc";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
