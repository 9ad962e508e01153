/*
 * A "feedback" event with no fields; the final body is created once and never filled here.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONObject;

@Deprecated
public class SideFeedback implements ILogEvent{

  private final JSONObject body = new JSONObject();

  @Override
  public String getEventType() {
    return "feedback";
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
