/*
 * Builds the deprecated ugc_myvideo event from one VideoData by copying its vid, category_id, ab,
 * cid and impression_id into a new body.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.network.video.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击我的视频
 */
@Deprecated
public class UgcToMyVideo implements ILogEvent {

    private JSONObject body = new JSONObject();
    public UgcToMyVideo(VideoData videoData){

        // videoData must be non-null, since only JSONException is caught; a failed put silently
        // skips the keys after it.
        try {
            this.body.put("vid", videoData.getVid());
            this.body.put("category_id", videoData.getCategoryId());
            this.body.put("ab", videoData.getAb());
            this.body.put("cid", videoData.getCid());
            this.body.put("impression_id", videoData.getImpressionId());
        } catch (JSONException e) {
        }
    }

    @Override
    public String getEventType() {
        return "ugc_myvideo";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
