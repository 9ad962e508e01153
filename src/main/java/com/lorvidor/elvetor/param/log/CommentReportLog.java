/*
 * Builds a "report_enter" event, the same type CommentReport sends, from raw ids plus the reported
 * comment's id, so this body also has comment_id.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CommentReportLog implements ILogEvent {

    private JSONObject body = new JSONObject();

    public CommentReportLog(String source, long vid
            , long categoryId, long cid, String
                                    impressionId, long commentId) {

        // The long ids are always written. A null source or impressionId makes put remove that
        // key.
        try {
            body.put("vid", vid);
            body.put("source", source);
            body.put("category_id", categoryId);
            body.put("cid", cid);
            body.put("impression_id", impressionId);
            body.put("comment_id", commentId);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getEventType() {
        return "report_enter";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
