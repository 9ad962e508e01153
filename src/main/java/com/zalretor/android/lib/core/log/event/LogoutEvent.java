/*
 * Reports a "logout" event whose JSON body has no keys.
 */
package com.zalretor.android.lib.core.log.event;

import org.json.JSONObject;

public class LogoutEvent implements ILogEvent {

    /**
     * Static, so every instance returns this same object; a key added through one instance appears
     * in all the others.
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
