/*
 * Reports a "report_enter" event for one video, copying its vid, category, strategy, score, ab,
 * author, cid, impression id and comment count from VideoData into the JSON body at construction.
 */
package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportEnter implements ILogEvent {

    private JSONObject body = new JSONObject();

    public ReportEnter(VideoData videoData) {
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
            // A JSONException on any put is swallowed, so this last key is the first to go
            // missing.
            body.put("comm_cnts",videoData.getCommentNum());
        } catch (JSONException e) {
        }
    }

    @Override
    public String getEventType() {
        return "report_enter";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
