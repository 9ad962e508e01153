/*
 * Builds a login_fail log event with the login method name and a failure reason. It implements
 * ILogEvent directly instead of extending LoginEvent, so it builds its own body.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFail implements ILogEvent {

    private JSONObject body;

    public LoginFail(Constants.LoginMethod method, String reason) {
        body = new JSONObject();

        try {
            body.put("source", method.toString());
            body.put("reason", reason);
        } catch (JSONException e) {
            // ignore
        }
    }

    @Override
    public String getEventType() {
        return "login_fail";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
