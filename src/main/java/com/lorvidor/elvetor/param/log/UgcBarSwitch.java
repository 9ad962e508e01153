/*
 * Logs a "ugc_bar_switch" event holding a category id and the entry point.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class UgcBarSwitch implements ILogEvent {

  private JSONObject body = new JSONObject();

  public UgcBarSwitch(Constants.EntryPoint from, int categoryId) {
    try {
      body.put("category_id", categoryId);
      // The enum object is put as it is, not converted with toString() as in SideEnter.
      body.put("source", from);
    } catch (JSONException e) {
      //do nothing
    }
  }

  @Override
  public String getEventType() {
    return "ugc_bar_switch";
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
