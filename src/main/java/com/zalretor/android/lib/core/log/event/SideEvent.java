/*
 * Abstract base for side-menu log events. Its body carries one source entry taken from the entry
 * type, and subclasses supply only the event type string.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SideEvent implements ILogEvent {
    private JSONObject body = new JSONObject();

    public SideEvent(Constants.EntryType sideSource) {
        try {
            body.put("source", sideSource.toString());
        } catch (JSONException e) {
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
