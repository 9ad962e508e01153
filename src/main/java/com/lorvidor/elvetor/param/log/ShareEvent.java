/*
 * Base for the share events: the constructor copies the video's feed fields, comment count and the
 * target's name into one body, and each subclass supplies only the event type.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public abstract class ShareEvent implements ILogEvent{

  private JSONObject body = new JSONObject();

  public ShareEvent(VideoData videoData, Constants.ShareTarget shareTarget) {
    // With no video the body stays empty and shareTarget is never read, so a null target is not
    // touched either.
    if(videoData == null) return;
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
      // A null shareTarget throws NullPointerException here, after nine keys are written.
      body.put("source", shareTarget.toString());
      body.put("comm_cnts", videoData.getCommentNum());
    } catch (JSONException e) {
      //do nothing
    }
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }

}
