/*
 * Builds a like log event from a VideoData. It records the same nine fields as the comment events,
 * plus toggle_on taken from the video's favorite state.
 */
package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public class Favorite implements ILogEvent {

    private JSONObject body;

    public Favorite(VideoData video) {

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
            // The value is read once, when the event is constructed. Which value gets logged
            // therefore depends on whether the state change happens before or after the event is
            // created.
            body.put("toggle_on", video.getFavorite());

        } catch (JSONException e) {
            // ignore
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
