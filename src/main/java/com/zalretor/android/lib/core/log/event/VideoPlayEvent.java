/*
 * Abstract base that fills a body with video identifiers, strategy, score, ab, author and
 * impression fields, comment count, action source and light info. The play, dislike,
 * effective-play, over and fail events build on it and add only their type, plus extra timing keys
 * in VideoOver.
 */
package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频播放相关事件，source 为空时记为 Default
 *
 */
public abstract class VideoPlayEvent implements ILogEvent {

    protected JSONObject body;

    public VideoPlayEvent(VideoData videoData, Constants.ActionSource source, String lightInfo) {
        // A JSONException in any put skips the remaining keys. videoData must be non-null, because
        // its NullPointerException is not caught.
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
            if (source == null) {
                // Stores the Default constant itself, not its toString result as the other branch
                // does.
                body.put("source", Constants.ActionSource.Default);
            } else {
                body.put("source", source.toString());
            }
            // With Android's org.json, a null lightInfo removes the light key instead of storing a
            // null value.
            body.put("light", lightInfo);

        } catch (JSONException e) {
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
