/*
 * Builds a comment like or unlike event whose type string is chosen by the caller, along with the
 * source, the toggle state and the comment-context ids.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论点赞，取消点赞事件
 */
@Deprecated
public class CommentLikeOptionLog implements ILogEvent {

    private JSONObject body;
    private String event;

    public CommentLikeOptionLog(String source, boolean toggleOn, String event, long vid,
                                long categoryId, long cid, String impressionId) {
        // Stored without checks, so getEventType returns whatever was passed, null included.
        this.event = event;
        body = new JSONObject();
        try {
            body.put("source", source);
            // toggle_on is written as a JSON boolean.
            body.put("toggle_on", toggleOn);
            body.put("vid", vid);
            body.put("category_id", categoryId);
            body.put("cid", cid);
            body.put("impression_id", impressionId);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getEventType() {
        return event;
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
