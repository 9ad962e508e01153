/*
 * Base for UGC events that share a protected body, which subclasses fill in their constructors.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONObject;

@Deprecated
public abstract class UgcEvent implements ILogEvent {

  protected JSONObject body = new JSONObject();

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
