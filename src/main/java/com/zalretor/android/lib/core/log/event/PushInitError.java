/*
 * Reports a "push_init_err" event for a push vendor, with the error code, the vendor and the time
 * in whole seconds in its JSON body.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class PushInitError implements ILogEvent {

    private JSONObject body = new JSONObject();

    public PushInitError(String error_code, Constants.PushVendor from) {
        try {
            body.put("error_code", error_code);
            body.put("time", System.currentTimeMillis() / 1000);
            // Any JSONException is dropped; keys put before it remain.
            body.put("from", from.toString());
        } catch (JSONException ex) {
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
