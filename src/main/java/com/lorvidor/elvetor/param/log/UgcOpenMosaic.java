/*
 * A "ugc_mos" event that adds nothing to UgcEvent's empty body.
 */
package com.lorvidor.elvetor.param.log;

@Deprecated
public class UgcOpenMosaic extends UgcEvent {
  @Override
  public String getEventType() {
    return "ugc_mos";
  }

}
