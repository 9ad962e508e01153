/*
 * Logs picking a tag on the tag bar as "bar_select", with the confirm action name as source, the
 * duration and the chosen category id.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述:
 * 选择标签上的标签时触发
 */
@Deprecated
public class SelectBarEvent implements ILogEvent {

  /**
   * Protected so subclasses can add keys to the same body.
   */
  protected JSONObject body = new JSONObject();

  public SelectBarEvent(Constants.ConfirmAction confirmAction, int categoryId, int duration) {
    try {
      body.put("source", confirmAction.toString());
      body.put("duration", duration);
      body.put("category_id", categoryId);
    } catch (JSONException e) {
      //do nothing
    }
  }

  @Override
  public String getEventType() {
    return "bar_select";
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
