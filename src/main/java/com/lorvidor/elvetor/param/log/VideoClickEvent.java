/*
 * Base for deprecated click-style events: the constructor copies ten VideoData fields, plus the
 * notify type as source, into a new body, and subclasses only supply getEventType.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.network.video.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public abstract class VideoClickEvent implements ILogEvent {
    protected JSONObject body;

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    public VideoClickEvent(VideoData videoData, Constants.NotifyType notifyType){

        try {

            // The body is created first inside the try, so it is non-null even if a later put
            // fails; that failure is swallowed and the remaining keys are dropped.
            body = new JSONObject();
            body.put("vid", videoData.getVid());
            body.put("category_id", videoData.getCategoryId());
            body.put("strategy", videoData.getStrategy());
            body.put("score", videoData.getScore());
            body.put("ab", videoData.getAb());
            body.put("author_type", videoData.getAuthorType());
            body.put("author_id", videoData.getAuthorId());
            body.put("cid", videoData.getCid());
            body.put("impression_id", videoData.getImpressionId());
            body.put("comm_cnts", videoData.getCommentNum());
            // notifyType must be non-null; its NullPointerException escapes the JSONException
            // catch.
            body.put("source", notifyType.toString());
            
        } catch (JSONException e) {
        }
    }
}
