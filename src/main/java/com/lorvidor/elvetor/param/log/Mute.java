/*
 * Event toggle_mute that pairs a video's cid, vid and impression id with the mute state passed as
 * is_mute.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.network.video.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 静音点击事件
 */

@Deprecated
public class Mute implements ILogEvent {
	private JSONObject body = new JSONObject();

    public Mute(VideoData videoData, boolean is_mute) {
        try {
            body.put("cid", videoData.getCid());
            body.put("vid", videoData.getVid());
            body.put("impression_id", videoData.getImpressionId());
            // The boolean comes from the caller, not from VideoData, so the event records whatever
            // state the caller passes.
            body.put("is_mute", is_mute);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getEventType() {
        return "toggle_mute";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
