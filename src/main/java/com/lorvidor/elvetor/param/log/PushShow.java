/*
 * Reports a shown notification; the caller's type overrides "push_show", and push id, category and
 * source join PushEvent's body.
 */
package com.lorvidor.elvetor.param.log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorvidor.elvetor.util.Constants;

@Deprecated
public class PushShow extends PushEvent {

  String type = "push_show";

  public PushShow(String type, String source, String pushId, int categoryId, String id,
      Long eventTime, Long duration, Constants.PushChannel from) {
    super(id, eventTime, duration, from);
    try {
      this.type = type;
      body.put("push_id", pushId);
      body.put("category_id", categoryId);
      body.put("source", source);
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  @Override
  public String getEventType() {
    return type;
  }
}
