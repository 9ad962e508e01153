/*
 * Reports a "push_video_clk" event combining the video's vid, category, strategy, score, ab and
 * author fields from VideoData with the push id, source string, channel and time in seconds.
 */
package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class PushVideoClick implements ILogEvent {

    private JSONObject body = new JSONObject();

    public PushVideoClick(VideoData videoData, String push_id, String source, Constants.PushChannel from) {

        try {
            body.put("vid", videoData.getVid());
            body.put("category_id", videoData.getCategoryId());
            body.put("strategy", videoData.getStrategy());
            body.put("score", videoData.getScore());
            body.put("ab", videoData.getAb());
            body.put("author_type", videoData.getAuthorType());
            body.put("author_id", videoData.getAuthorId());
            body.put("push_id", push_id);
            body.put("source", source);
            // Taken at construction, not when the event is sent.
            body.put("time", System.currentTimeMillis() / 1000);
            // from is put last, so a failure in any earlier put drops it along with the other
            // remaining keys.
            body.put("from", from.toString());
        } catch (JSONException ignore) {
        }

    }

    @Override
    public String getEventType() {
        return "push_video_clk";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
