/*
 * Builds a "report_enter" event from a source string and four ids read from a VideoData: video,
 * category, cid and impression.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.network.video.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CommentReport implements ILogEvent {

    private JSONObject body = new JSONObject();

    public CommentReport(VideoData data, String source) {
        try {
            body.put("source", source);
            // A null data throws NullPointerException here, after source has been put, since only
            // JSONException is caught.
            body.put("vid", data.getVid());
            body.put("category_id", data.getCategoryId());
            body.put("cid", data.getCid());
            body.put("impression_id", data.getImpressionId());
        } catch (JSONException ignored) {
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
