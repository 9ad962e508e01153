/*
 * Builds the deprecated wechat_share event from one VideoData by copying its vid, category,
 * strategy, score, ab, author, cid and impression fields into a new body, without the comment
 * count, source or light keys the play events add.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.network.video.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class WeChatShareClick implements ILogEvent {

    private JSONObject body = new JSONObject();

    public WeChatShareClick(VideoData videoData) {

        // videoData must be non-null; a swallowed JSONException keeps only the keys put before it.
        try {

            body.put("vid", videoData.getVid());
            body.put("category_id", videoData.getCategoryId());
            body.put("strategy", videoData.getStrategy());
            body.put("score", videoData.getScore());
            body.put("ab", videoData.getAb());
            body.put("author_type", videoData.getAuthorType());
            body.put("author_id", videoData.getAuthorId());
            body.put("cid", videoData.getCid());
            body.put("impression_id", videoData.getImpressionId());

        } catch (JSONException e) {
        }
    }

    @Override
    public String getEventType() {
        return "wechat_share";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
