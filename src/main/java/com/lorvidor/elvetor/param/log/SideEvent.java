/*
 * Base for side events that carry only an entry type: the constructor stores its name under
 * "source", and subclasses provide the event type.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public abstract class SideEvent implements ILogEvent{

  private JSONObject body = new JSONObject();

  public SideEvent(Constants.EntryType entryType) {
    try {
      body.put("source", entryType.toString());
    } catch (JSONException e) {
      //do nothing
    }
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
