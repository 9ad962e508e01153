/*
 * Reports a received notification, letting the caller's type replace the "push_receive" default
 * and adding push id, category and source to the body that PushEvent's constructor prepared.
 */
package com.lorvidor.elvetor.param.log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;

/**
 * 类描述: 收到notifciation
 */
@Deprecated
public class PushReceive extends PushEvent {

  String type = "push_receive";

  public PushReceive(String type, String eventId, Long eventTime, Long duration,
      String pushId, int categoryId, String source, Constants.PushChannel from) {
    super(eventId, eventTime, duration, from);
    try {
      // Assigned before the puts, so a JSON failure still keeps the caller's type.
      this.type = type;
      body.put("push_id", pushId);
      body.put("category_id", categoryId);
      body.put("source", source);
    } catch (JSONException e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  @Override
  public String getEventType() {
    return type;
  }
}
