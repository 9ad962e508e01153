/*
 * Abstract base for login events that share one body holding the login method as source;
 * subclasses give the type.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录相关
 */

@Deprecated
public abstract class LoginEvent implements ILogEvent {
    /**
     * Private, so subclasses cannot add keys to it.
     */
    private JSONObject body = new JSONObject();
    public LoginEvent(Constants.LoginMethod source) {
        try {
            body.put("source", source.toString());
        } catch (JSONException ignored) {
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
