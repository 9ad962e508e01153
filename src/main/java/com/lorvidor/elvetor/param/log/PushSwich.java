/*
 * Logs the notification toggle state as a "push_switch" event whose body holds only the state name
 * under "source".
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述:
 * 记录通知开关状态
 */
@Deprecated
public class PushSwich implements ILogEvent {

  private JSONObject body = new JSONObject();

  public PushSwich(Constants.ToggleState from) {
    try {
      // A null state throws NullPointerException, which escapes the constructor.
      body.put("source", from.toString());
    } catch (JSONException e) {
      //do nothing
    }
  }

  @Override
  public String getEventType() {
    return "push_switch";
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
