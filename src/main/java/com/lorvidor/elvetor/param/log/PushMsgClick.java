/*
 * Records a push message click as a "push_message_clk" event, with message id, push id, time in
 * seconds and channel name written once into the body.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class PushMsgClick implements ILogEvent {

  private JSONObject body = new JSONObject();

  public PushMsgClick(String message_id, String push_id, Constants.PushChannel from) {
    try {
      body.put("message_id", message_id);
      body.put("push_id", push_id);
      body.put("time", System.currentTimeMillis() / 1000);
      // A null channel throws NullPointerException here, which the JSONException handler does not
      // catch.
      body.put("from", from.toString());
    } catch (JSONException e) {
      //do nothing
    }
  }

  @Override
  public String getEventType() {
    return "push_message_clk";
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
