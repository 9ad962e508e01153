/*
 * Logs a "ugc_enter" event whose body holds the category id, written once in the constructor.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述:
 * 点击打开 UGC Activity 时上报
 */
@Deprecated
public class UgcEnter implements ILogEvent {

  /**
   * Protected so subclasses can put further keys into this body.
   */
  protected JSONObject body = new JSONObject();

  public UgcEnter(Constants.ListPage source,int categoryId) {
    try {
      body.put("category_id", categoryId);
    } catch (JSONException e) {
      //do nothing
    }
  }


  @Override
  public String getEventType() {
    return "ugc_enter";
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
