/*
 * Abstract base for push events. The constructor fills in message id, vid, cid, channel and a
 * timestamp in seconds; subclasses give the type.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送相关事件
 */

@Deprecated
public abstract class PushEvent implements ILogEvent {
    /**
     * Package-private, so classes in this package can read it or add keys.
     */
    JSONObject body = new JSONObject();
    public PushEvent(String messageId, Long vid, Long cid, Constants.PushChannel pushChannel) {
        try {
            body.put("message_id", messageId);
            // A null vid or cid leaves that key out of the body.
            body.put("vid", vid);
            body.put("cid", cid);
            body.put("time", System.currentTimeMillis() / 1000);
            body.put("from", pushChannel.toString());
        } catch (JSONException ignored) {

        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
