/*
 * Reports a "share_fail" event with the same video and share target keys that ShareEvent writes,
 * plus a reason string; it builds its own body rather than extending ShareEvent.
 */
package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareFail implements ILogEvent {

    private JSONObject body = new JSONObject();

    public ShareFail(VideoData video, Constants.ShareTarget method, String reason) {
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
            // The share target's string form goes under source.
            body.put("source", method.toString());
            body.put("comm_cnts",video.getCommentNum());
            // reason is put last, so a JSONException from any earlier put leaves it out.
            body.put("reason", reason);
        } catch (JSONException e) {
        }
    }

    @Override
    public String getEventType() {
        return "share_fail";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
