/*
 * Logs a "ugc_share_fail" event with the ShareEvent fields plus a failure reason, all written
 * directly into its own body.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class UGCShareFail implements ILogEvent {

  private JSONObject body = new JSONObject();

  public UGCShareFail(VideoData videoData, Constants.ShareTarget shareTarget, String reason) {
    // Unlike ShareFail, there is no null check on videoData, so a null one throws
    // NullPointerException at this first put.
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
      // A null shareTarget throws here after nine keys are written; a null reason on the next line
      // simply omits that key.
      body.put("source", shareTarget.toString());
      body.put("comm_cnts", videoData.getCommentNum());
      body.put("reason", reason);
    } catch (JSONException e) {
      //do nothing
    }
  }

  @Override
  public String getEventType() {
    return "ugc_share_fail";
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
