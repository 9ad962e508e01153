/*
 * A "settings" event with no fields; the final body is created once and never filled here.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONObject;

@Deprecated
public class SideSettings implements ILogEvent{

  private final JSONObject body = new JSONObject();

  @Override
  public String getEventType() {
    return "settings";
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
