/*
 * A "ugc_mos_back" event that adds nothing to UgcEvent's empty body.
 */
package com.lorvidor.elvetor.param.log;

@Deprecated
public class UgcBackMosaic extends UgcEvent{

  @Override
  public String getEventType() {
    return "ugc_mos_back";
  }
}
