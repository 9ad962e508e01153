/*
 * Reports a playback failure of a pushed video as "push_video_err", storing video id, push id,
 * error code, time in seconds and channel name.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述:
 * 视频播放异常上报
 */
@Deprecated
public class PushVideoError implements ILogEvent {

  private JSONObject body = new JSONObject();

  public PushVideoError(String vid, String error_code, String push_id, Constants.PushChannel from) {
    try {
      body.put("vid", vid);
      body.put("push_id", push_id);
      // A null error_code leaves this key out, since org.json drops a key put with null.
      body.put("error_code", error_code);
      body.put("time", System.currentTimeMillis() / 1000);
      body.put("from", from.toString());
    } catch (JSONException e) {
      //do nothing
    }
  }

  @Override
  public String getEventType() {
    return "push_video_err";
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
