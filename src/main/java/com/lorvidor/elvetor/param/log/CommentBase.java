/*
 * Abstract base for comment events that copies nine video fields from a VideoData. Subclasses
 * supply the event type and may add keys to the protected body after calling super.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.network.video.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public abstract class CommentBase implements ILogEvent {

    protected JSONObject body;

    public CommentBase(VideoData data) {
        try {
            // Created before any put, so body is set even if a put throws. A null data throws
            // NullPointerException out of the constructor.
            body = new JSONObject();
            body.put("vid", data.getVid());
            body.put("category_id", data.getCategoryId());
            body.put("strategy", data.getStrategy());
            body.put("score", data.getScore());
            body.put("ab", data.getAb());
            body.put("author_type", data.getAuthorType());
            body.put("author_id", data.getAuthorId());
            body.put("cid", data.getCid());
            body.put("impression_id", data.getImpressionId());
        } catch (JSONException ignored) {
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
