/*
 * Builds a client_show log event from nine fields read from the VideoData. It adds the play-action
 * source, the comment count, a send time in seconds and the light string.
 */
package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientShow implements ILogEvent {

    private JSONObject body;

    /**
     * video and from must be non-null. Either being null throws NullPointerException from the
     * constructor, as only JSONException is caught.
     */
    public ClientShow(VideoData video, Constants.PlayAction from, String light) {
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

            body.put("source", from.toString());

            body.put("comm_cnts", video.getCommentNum());

            long ts = System.currentTimeMillis();
            // Milliseconds are divided by 1000 with integer division, so 12345 ms gives 12 s.
            body.put("time", ts / 1000); //精确到秒

            body.put("light", light);

        } catch (JSONException e) {
            // ignore
        }
    }

    @Override
    public String getEventType() {
        return "client_show";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

}
