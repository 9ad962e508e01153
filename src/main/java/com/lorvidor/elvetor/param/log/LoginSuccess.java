/*
 * Records login_success with two keys: source from the login method, and from from the message
 * type.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录成功事件
 */

@Deprecated
public class LoginSuccess implements ILogEvent {
    private JSONObject body = new JSONObject();
    public LoginSuccess(Constants.LoginMethod source, Constants.MessageType messageType) {
        try {
            // Both enums are turned into text with toString, so a null for either throws
            // NullPointerException out of the constructor.
            body.put("source", source.toString());
            body.put("from", messageType.toString());
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getEventType() {
        return "login_success";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
