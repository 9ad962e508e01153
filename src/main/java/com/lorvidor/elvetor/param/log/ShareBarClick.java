/*
 * Logs a tap on the share button as "bar_share", recording the share channel's name under "source"
 * and the caller's method string.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述:
 * 点击分享按钮时候，上报
 */
@Deprecated
public class ShareBarClick implements ILogEvent {

  // 实例字段，每次创建实例时赋值
  private JSONObject body;

  public ShareBarClick(Constants.ShareChannel from,String method) {
    // Each instance builds and returns its own body.
    body = new JSONObject();
    try {
      // A null channel throws NullPointerException before "method" is written; a null method
      // leaves that key out.
      body.put("source", from.toString());
      body.put("method",method);
    } catch (JSONException e) {
      //do nothing
    }
  }

  @Override
  public String getEventType() {
    return "bar_share";
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
