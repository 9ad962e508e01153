/*
 * Logs a "ugc_bar_select" event with the source and target category ids and the entry point.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class UgcBarSelect implements ILogEvent {

  private JSONObject body = new JSONObject();

  public UgcBarSelect(Constants.EntryPoint from, int categoryId, int categoryIdTo) {
    try {
      body.put("category_id", categoryId);
      body.put("category_id_to", categoryIdTo);
      // Stores the enum itself rather than its toString() result, unlike most events here.
      body.put("source", from);
    } catch (JSONException e) {
      //do nothing
    }
  }

  @Override
  public String getEventType() {
    return "ugc_bar_select";
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
