/*
 * Records login_fail with the login method's text as source and the caller's reason string. It
 * builds its own body rather than extending LoginEvent.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录失败事件
 */

@Deprecated
public class LoginFail implements ILogEvent {
    private JSONObject body = new JSONObject();
    public LoginFail(Constants.LoginMethod source, String reason) {
        try {
            body.put("source", source.toString());
            // A null reason leaves the reason key out of the body.
            body.put("reason", reason);
        } catch (JSONException ignored) {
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
