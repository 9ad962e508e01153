/*
 * Records a "com_delet" event for a deleted comment, holding the video id, category id, cid,
 * impression id and the deleted comment's id.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CommentDeleteLog implements ILogEvent {

    private JSONObject body = new JSONObject();

    /**
     * 评论删除
     *
     * @param vid
     * @param categoryId
     * @param cid
     * @param impressionId
     * @param commentId
     */
    public CommentDeleteLog(long vid, long categoryId, long cid, String
            impressionId, long commentId) {

        // All ids are longs, so only impressionId can be null. A null one is removed by put, which
        // leaves four keys.
        try {
            body.put("vid", vid);
            body.put("category_id", categoryId);
            body.put("cid", cid);
            body.put("impression_id", impressionId);
            body.put("comment_id", commentId);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getEventType() {
        return "com_delet";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
