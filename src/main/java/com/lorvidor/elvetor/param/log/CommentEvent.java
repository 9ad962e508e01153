/*
 * Abstract base that writes nine video fields from a VideoData into a private body. Subclasses
 * name the event type and add keys through getEventBody. It writes the same keys as CommentBase
 * and differs only in how subclasses reach the body.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.network.video.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public abstract class CommentEvent implements ILogEvent {

    private JSONObject body = new JSONObject();

    public CommentEvent(VideoData data) {
        // A null data throws NullPointerException, which this catch does not handle.
        try {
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
