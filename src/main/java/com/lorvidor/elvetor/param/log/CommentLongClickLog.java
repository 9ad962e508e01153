/*
 * Records a "com_layer_press" event with a source given by the caller and the video id, category
 * id, cid and impression id.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CommentLongClickLog implements ILogEvent {

    private JSONObject body = new JSONObject();

    public CommentLongClickLog(String source, long vid, long categoryId, long cid, String
            impressionId) {

        // Same five keys as CommentCloseLog and CommentPullLog, so only the event type tells these
        // events apart.
        try {
            body.put("vid", vid);
            body.put("source", source);
            body.put("category_id", categoryId);
            body.put("cid", cid);
            body.put("impression_id", impressionId);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getEventType() {
        return "com_layer_press";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
