/*
 * Abstract base for comment log events. It fills a JSON body with nine VideoData fields and leaves
 * the event type to subclasses. The body is protected so subclass constructors can add keys after
 * super(video) returns, as CommentClick and CommentLoadSucc do.
 */
package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommentBase implements ILogEvent {

    protected JSONObject body;

    public CommentBase(VideoData video) {
        try {
            body = new JSONObject();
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
