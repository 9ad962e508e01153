/*
 * A "ugc_mos_finish" event that adds nothing to UgcEvent's empty body.
 */
package com.lorvidor.elvetor.param.log;

@Deprecated
public class UgcFinishMosaic extends UgcEvent {

  @Override
  public String getEventType() {
    return "ugc_mos_finish";
  }
}
