/*
 * A "ugc_subguide_clk" event storing the caller's source string; a null source leaves the body
 * empty.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONException;

@Deprecated
public class UgcNoAccEditClick extends UgcEvent{
  public UgcNoAccEditClick(String source) {
    try {
      body.put("source", source);
    } catch (JSONException e) {
      //do nothing
    }
  }

  @Override
  public String getEventType() {
    return "ugc_subguide_clk";
  }
}
