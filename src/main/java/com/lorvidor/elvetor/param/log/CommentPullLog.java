/*
 * Logs a "com_layer" event with a source string and four comment-context ids. "com_layer" is also
 * the default source that CommentClickAuthorLog writes.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CommentPullLog implements ILogEvent {

    private JSONObject body = new JSONObject();

    /**
     * 评论下拉
     *
     * @param vid
     * @param categoryId
     * @param cid
     * @param impressionId
     */
    public CommentPullLog(String source, long vid, long categoryId, long cid, String
            impressionId) {

        // source and impressionId are the only reference arguments. Either one being null removes
        // its key, so the body holds three to five keys.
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
        return "com_layer";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
