/*
 * Records a "com_layer_close" event: a source given by the caller plus the video id, category id,
 * cid and impression id.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CommentCloseLog implements ILogEvent {

    private JSONObject body = new JSONObject();

    public CommentCloseLog(String source, long vid, long categoryId, long cid, String
            impressionId) {

        // A null source or impressionId leaves that key out instead of storing JSON null.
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
        return "com_layer_close";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
