/*
 * A "ugc_enter_clk" event that writes the camera action's name into UgcEvent's protected body.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;

@Deprecated
public class UgcClick extends UgcEvent{

  public UgcClick(Constants.CameraAction cameraAction) {
    try {
      // A null action throws NullPointerException.
      body.put("source", cameraAction.toString());
    } catch (JSONException e) {
      //do nothing
    }
  }

  @Override
  public String getEventType() {
    return "ugc_enter_clk";
  }
}
