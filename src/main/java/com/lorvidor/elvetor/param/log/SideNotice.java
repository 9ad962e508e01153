/*
 * A "notice" event; SideEvent stores the entry type's name as its only field.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

@Deprecated
public class SideNotice extends SideEvent {

  public SideNotice(Constants.EntryType entryType) {
    super(entryType);
  }

  @Override
  public String getEventType() {
    return "notice";
  }
}
