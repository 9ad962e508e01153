/*
 * Builds a comment event whose type is given by the caller, with a body of video id, category id,
 * cid and impression id and no source key.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CommentSwitchLog implements ILogEvent {
    private String type;
    private JSONObject body;

    public CommentSwitchLog(String type, long vid, long categoryId, long cid, String impressionId) {
        // Stored as given, so getEventType returns it unchanged, even when it is null.
        this.type = type;
        body = new JSONObject();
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
        return type;
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
