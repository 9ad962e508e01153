/*
 * A "ugc_pre_back" event that adds nothing to UgcEvent's empty body.
 */
package com.lorvidor.elvetor.param.log;

@Deprecated
public class UgcEditPreBack extends UgcEvent {

  @Override
  public String getEventType() {
    return "ugc_pre_back";
  }
}
