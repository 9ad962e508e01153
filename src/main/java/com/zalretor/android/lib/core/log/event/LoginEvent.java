/*
 * Abstract base for login log events. It stores the login method name under source and leaves the
 * event type to subclasses.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginEvent implements ILogEvent {

    private JSONObject body = new JSONObject();

    public LoginEvent(Constants.LoginMethod method) {
        try {
            body.put("source", method.toString());
        } catch (JSONException e) {
            // ignore
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
