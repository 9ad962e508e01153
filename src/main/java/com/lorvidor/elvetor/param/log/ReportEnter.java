/*
 * Logs opening the report flow for a video as "report_enter", copying the video's id, ranking
 * fields, author, cid, impression id and comment count, plus the caller's source.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.network.video.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ReportEnter implements ILogEvent {

  private JSONObject body = new JSONObject();

  /**
   * videoData must be non-null; a null one throws NullPointerException, which the JSONException
   * handler does not catch.
   */
  public ReportEnter(VideoData videoData, String source) {
    try {
      body.put("vid", videoData.getVid());
      body.put("source", source);
      body.put("category_id", videoData.getCategoryId());
      body.put("strategy", videoData.getStrategy());
      body.put("score", videoData.getScore());
      body.put("ab", videoData.getAb());
      body.put("author_type", videoData.getAuthorType());
      body.put("author_id", videoData.getAuthorId());
      body.put("cid", videoData.getCid());
      body.put("impression_id", videoData.getImpressionId());
      // Stored under the shortened key "comm_cnts", which the share events use too.
      body.put("comm_cnts", videoData.getCommentNum());
    } catch (JSONException e) {
      //do nothing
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
