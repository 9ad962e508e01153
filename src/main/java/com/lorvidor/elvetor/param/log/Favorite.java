/*
 * Records a like event whose body copies the identifying and ranking fields of a VideoData. It
 * adds the caller's source, and puts the video's favorite flag under toggle_on.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.network.video.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点赞事件
 */

@Deprecated
public class Favorite implements ILogEvent {
    /**
     * Filled once in the constructor. getEventBody hands out this same object, so edits a caller
     * makes show up in the event.
     */
    private JSONObject body = new JSONObject();
    public Favorite(VideoData videoData, String source) {
        // Puts run in order; if one throws, the later keys are skipped and the body keeps only the
        // earlier ones.
        try {
            body.put("vid", videoData.getVid());
            body.put("source", source);
            body.put("category_id", videoData.getCategoryId());
            body.put("strategy", videoData.getStrategy());
            body.put("score", videoData.getScore());
            body.put("ab", videoData.getAb());
            body.put("author_type", videoData.getAuthorType());
            body.put("author_id", videoData.getAuthorId());
            body.put("cid", videoData.getCid());
            body.put("impression_id", videoData.getImpressionId());
            body.put("toggle_on", videoData.getFavorite());
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getEventType() {
        return "like";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
