/*
 * An "activity" event whose final body is created once and never filled by this class.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONObject;

@Deprecated
public class SideActivity implements ILogEvent {

  private final JSONObject body = new JSONObject();

  @Override
  public String getEventType() {
    return "activity";
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
