/*
 * Reports a "side_enter" event whose JSON body holds the string form of the entry type under
 * source.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class SideEnter implements ILogEvent {

    /**
     * The reference is final, but the object itself can still be changed through getEventBody.
     */
    private final JSONObject body = new JSONObject();

    public SideEnter(Constants.EntryType source) {
        try {
            body.put("source", source.toString());
        } catch (JSONException ignore) {
        }
    }

    @Override
    public String getEventType() {
        return "side_enter";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
