/*
 * Abstract base that fills a private JSON body with the same nine VideoData fields as CommentBase
 * and leaves the event type to subclasses. Because the field is private, subclasses add keys only
 * through getEventBody. That method returns the field's own object, so those additions land in the
 * reported body.
 */
package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommentEvent implements ILogEvent {

    private JSONObject body;

    public CommentEvent(VideoData video) {

        body = new JSONObject();

        try {
            body.put("vid", video.getVid());
            body.put("category_id", video.getCategoryId());
            body.put("strategy", video.getStrategy());
            body.put("score", video.getScore());
            body.put("ab", video.getAb());
            body.put("author_type", video.getAuthorType());
            body.put("author_id", video.getAuthorId());
            body.put("cid", video.getCid());
            body.put("impression_id", video.getImpressionId());
        } catch (JSONException e) {
            // ignore
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
