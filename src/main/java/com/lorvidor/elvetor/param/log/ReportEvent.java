/*
 * Records a report on a video as a "report" event; its body holds the same feed fields as the
 * report-entry event, but "source" carries the send status name instead of a caller string.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述: 举报
 */
@Deprecated
public class ReportEvent implements ILogEvent {

  private JSONObject body = new JSONObject();

  /**
   * A null videoData or sendStatus throws NullPointerException, which escapes the constructor; a
   * JSONException leaves the keys put so far.
   */
  public ReportEvent(VideoData videoData, Constants.SendStatus sendStatus) {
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
      body.put("source", sendStatus.toString());
    } catch (JSONException e) {
      //do nothing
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
