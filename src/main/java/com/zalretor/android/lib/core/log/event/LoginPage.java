/*
 * Builds a "login_page" log event whose JSON body holds one key, source, set to the string form of
 * the message type.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPage implements ILogEvent {

    private JSONObject body = new JSONObject();

    public LoginPage(Constants.MessageType source) {
        try {
            // A JSONException here is swallowed, leaving the body with no keys.
            body.put("source", source.toString());
        } catch (JSONException ignore) {
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "login_page";
    }
}
