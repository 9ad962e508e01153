/*
 * Reported when a push opens video playback; the "push_video_clk" body copies seven feed fields
 * from the VideoData, then adds push id, source, time in seconds and channel.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述:
 * 推送视频点击打开视频播放时上报
 */
@Deprecated
public class PushVideoClick implements ILogEvent {

  private JSONObject body = new JSONObject();

  public PushVideoClick(VideoData videoData, String push_id, String source, Constants.PushChannel from) {
    try {
      // A null videoData throws NullPointerException on this first call, before any key is
      // written.
      body.put("vid", videoData.getVid());
      body.put("category_id", videoData.getCategoryId());
      body.put("strategy", videoData.getStrategy());
      body.put("score", videoData.getScore());
      body.put("ab", videoData.getAb());
      body.put("author_type", videoData.getAuthorType());
      body.put("author_id", videoData.getAuthorId());
      body.put("push_id", push_id);
      body.put("source", source);

      // Whole seconds, so 12,999 ms becomes 12.
      body.put("time", System.currentTimeMillis()/1000);
      // The channel name comes from toString(); a null channel escapes the handler.
      body.put("from", from.toString());
    } catch (JSONException e) {
      //do nothing
    }
  }

  @Override
  public String getEventType() {
    return "push_video_clk";
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
