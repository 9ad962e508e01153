/*
 * Base for share events: its constructor copies the video's ids, strategy, score, ab, author, cid,
 * impression id and comment count into the body, with the share target as source, and each
 * subclass names the event type.
 */
package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ShareEvent implements ILogEvent {

    /**
     * Private with no setter, so subclasses reach the body only through getEventBody.
     */
    private JSONObject body = new JSONObject();

    public ShareEvent(VideoData video, Constants.ShareTarget method) {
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
            body.put("source", method.toString());
            body.put("comm_cnts",video.getCommentNum());
        } catch (JSONException e) {
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
