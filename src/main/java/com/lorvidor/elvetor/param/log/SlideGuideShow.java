/*
 * Logs the swipe guide being shown as "slide_guide", with the swipe direction's name under
 * "source".
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class SlideGuideShow implements ILogEvent {

  private JSONObject body = new JSONObject();

  public SlideGuideShow(Constants.SwipeDirection from) {
    try {
      // A null direction throws NullPointerException, which escapes the constructor.
      body.put("source", from.toString());
    } catch (JSONException e) {
      //do nothing
    }
  }

  @Override
  public String getEventType() {
    return "slide_guide";
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
