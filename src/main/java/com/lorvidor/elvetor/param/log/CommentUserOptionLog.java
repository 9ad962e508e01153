/*
 * Builds a comment action event named by the caller, holding the source and the four
 * comment-context ids. It matches CommentLikeOptionLog without the toggle_on key.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CommentUserOptionLog implements ILogEvent {

    private JSONObject body;
    private String event;

    public CommentUserOptionLog(String source, String event, long vid,
                                long categoryId, long cid, String impressionId) {
        // The event name is not checked, so a null name is returned as is by getEventType.
        this.event = event;
        body = new JSONObject();
        try {
            body.put("source", source);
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
