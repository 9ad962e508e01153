/*
 * Marks a "bar_share_enter" event with no fields.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONObject;

@Deprecated
public class BarShareEnter implements ILogEvent {

    /**
     * Static, so every instance returns this same object, and a key added through one instance
     * shows up in all of them.
     */
    private static final JSONObject body = new JSONObject();


    @Override
    public String getEventType() {
        return "bar_share_enter";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
