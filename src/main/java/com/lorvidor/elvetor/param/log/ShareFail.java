/*
 * Logs a failed share as "share_fail" with the same fields as ShareEvent plus the failure reason,
 * and writes those keys itself instead of extending ShareEvent.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述: 分享失败
 */
@Deprecated
public class ShareFail implements ILogEvent {

  private JSONObject body = new JSONObject();

  public ShareFail(VideoData videoData, Constants.ShareTarget shareTarget, String reason) {
    // A null video returns early and leaves an empty body, so reason and target are then ignored.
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
      body.put("source", shareTarget.toString());
      body.put("comm_cnts", videoData.getCommentNum());
      // Written last: a null reason leaves the key out, and a null target has already thrown
      // NullPointerException two lines above.
      body.put("reason", reason);
    } catch (JSONException e) {
      //do nothing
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
