/*
 * Logs a "bar_switch" event holding a numeric video id and a category id.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class SwitchBarEvent implements ILogEvent {

  /**
   * Protected, so subclasses may extend this body with more keys.
   */
  protected JSONObject body = new JSONObject();

  public SwitchBarEvent(long vid, int categoryId) {
    try {
      body.put("vid", vid);
      body.put("category_id", categoryId);
    } catch (JSONException e) {
      //do nothing
    }
  }

  @Override
  public String getEventType() {
    return "bar_switch";
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
