/*
 * Event login_page whose single key, source, carries the text of a message type rather than of a
 * login method.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面统计
 */

@Deprecated
public class  LoginPage implements ILogEvent {
    private JSONObject body = new JSONObject();
    public LoginPage(Constants.MessageType messageType) {
        try {
            // A null message type throws NullPointerException from toString, which the
            // JSONException catch does not stop.
            body.put("source", messageType.toString());
        } catch (JSONException ignored) {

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
