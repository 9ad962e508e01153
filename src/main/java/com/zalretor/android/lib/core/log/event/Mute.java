/*
 * Records a "toggle_mute" event for one video, copying its cid, vid and impression id plus the
 * given mute flag into the JSON body at construction.
 */
package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public class Mute implements ILogEvent {
    private JSONObject body = new JSONObject();

    public Mute(VideoData video, boolean isMute) {
        try {
            body.put("cid", video.getCid());
            body.put("vid", video.getVid());
            body.put("impression_id", video.getImpressionId());
            // If any earlier put throws, the later keys, including this flag, are skipped.
            body.put("is_mute", isMute);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getEventType() {
        return  "toggle_mute";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
