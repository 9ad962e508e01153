/*
 * Builds a "push_init_suc" log event whose body is filled once in the constructor with the push
 * token, the vendor name and the creation time.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class PushInitSuccess implements ILogEvent {

  private JSONObject body = new JSONObject();

  public PushInitSuccess(String token, Constants.PushVendor vendor) {
    try {
      body.put("token", token);
      // Seconds since the epoch; integer division truncates, so 12,999 ms gives 12.
      body.put("time", System.currentTimeMillis() / 1000);
      body.put("from", vendor.toString());
    } catch (JSONException e) {
      //do nothing
    }
  }

  @Override
  public String getEventType() {
    return "push_init_suc";
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
