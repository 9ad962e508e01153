/*
 * wechat_share event that records which video was shared. It uses the same identifying and ranking
 * fields as the play and click bodies, but has no comment count or source.
 */
package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频转发
 * 视频内容转发按钮被点击
 *
 */
public class WeChatShareClick implements ILogEvent {

    private JSONObject body = new JSONObject();
    /**
     * The body comes from the field initializer, so it exists even if a put fails. A JSONException
     * stops the remaining puts, and a null videoData throws NullPointerException out of the
     * constructor.
     */
    public WeChatShareClick(VideoData videoData) {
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
