/*
 * Logs a "side_enter" event whose body holds only the entry type's name under "source".
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class SideEnter implements ILogEvent {

  private final JSONObject body = new JSONObject();

  /**
   * A null entryType throws NullPointerException, which the JSONException handler does not catch.
   */
  public SideEnter(Constants.EntryType entryType) {
    try {
      body.put("source", entryType.toString());
    } catch (JSONException e) {
      //do nothing
    }
  }

  @Override
  public String getEventType() {
    return "side_enter";
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
