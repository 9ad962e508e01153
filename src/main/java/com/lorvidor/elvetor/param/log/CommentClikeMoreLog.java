/*
 * Logs a "second_layer" event from a video id, category id, cid and impression id. Unlike the
 * comment-layer events beside it, it has no source key.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CommentClikeMoreLog implements ILogEvent {

    private JSONObject body = new JSONObject();

    /**
     * 评论框
     *
     * @param vid
     * @param categoryId
     * @param cid
     * @param impressionId
     */
    public CommentClikeMoreLog(long vid, long categoryId, long cid, String
            impressionId) {

        // The three long values are always stored as numbers. Only impressionId can be null, and a
        // null one removes that key.
        try {
            body.put("vid", vid);
            body.put("category_id", categoryId);
            body.put("cid", cid);
            body.put("impression_id", impressionId);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getEventType() {
        return "second_layer";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
