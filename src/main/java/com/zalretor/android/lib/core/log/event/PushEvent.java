/*
 * Base for push events: its constructor fills the keys they share, and subclasses in this package
 * add their own keys and event type.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PushEvent implements ILogEvent {

    /**
     * Package-private so subclasses here can add keys.
     */
    JSONObject body = new JSONObject();

    public PushEvent(String message_id, Long vid, Long cid, Constants.PushChannel from) {
        try {
            body.put("message_id", message_id);
            body.put("vid", vid);
            body.put("cid", cid);
            // Milliseconds divided by 1000 gives whole seconds, e.g. 1234567 ms becomes 1234.
            body.put("time", System.currentTimeMillis() / 1000);
            body.put("from", from.toString());
        } catch (JSONException ignored) {

        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
