/*
 * Abstract base that copies a video's identifying, ranking, author, impression and comment-count
 * fields into a body for click-type events, and adds the notify type as source; subclasses give
 * the event type.
 */
package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频被点击的事件
 *
 */
public abstract class VideoClickEvent implements ILogEvent {

    /**
     * Assigned inside the constructor's try before any put, so it is non-null once construction
     * returns.
     */
    protected JSONObject body;

    public VideoClickEvent(VideoData videoData, Constants.NotifyType source) {
        // Keys are put in order, so if one put throws JSONException, the rest are skipped and only
        // the earlier keys remain. A null videoData or source throws NullPointerException, which
        // is not caught here.
        try {
            body = new JSONObject();
            body.put("vid", videoData.getVid());
            body.put("category_id", videoData.getCategoryId());
            body.put("strategy", videoData.getStrategy());
            body.put("score", videoData.getScore());
            body.put("ab", videoData.getAb());
            body.put("author_type", videoData.getAuthorType());
            body.put("author_id", videoData.getAuthorId());
            body.put("cid", videoData.getCid());
            body.put("impression_id", videoData.getImpressionId());
            body.put("comm_cnts", videoData.getCommentNum());
            body.put("source", source.toString());
        } catch (JSONException e) {
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
