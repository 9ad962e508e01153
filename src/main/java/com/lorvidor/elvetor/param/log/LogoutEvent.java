/*
 * Event logout whose body is always empty.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONObject;

/**
 * 注销登录事件
 */

@Deprecated
public class LogoutEvent implements ILogEvent {
    /**
     * Static, so every instance returns the same object; a caller that adds keys changes it for
     * all later logout events.
     */
    private static final JSONObject body = new JSONObject();
    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "logout";
    }
}
