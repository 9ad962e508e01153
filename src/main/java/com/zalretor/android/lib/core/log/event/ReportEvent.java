/*
 * Reports a "report" event carrying a video's vid, category, strategy, score, ab, author, cid and
 * impression id, plus the send status as source; the body is built once in the constructor.
 */
package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportEvent implements ILogEvent {
    private JSONObject body = new JSONObject();

    public ReportEvent(VideoData videoData, Constants.SendStatus source) {
        // A JSONException from any put ends the filling early and is swallowed.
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
            // Unlike ReportEnter, this body has no comm_cnts key; the status is stored in its
            // string form.
            body.put("source", source.toString());
        } catch (JSONException e) {
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "report";
    }

}
