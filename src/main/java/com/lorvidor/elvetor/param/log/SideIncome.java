/*
 * A "myincome" event; SideEvent stores the entry type's name as its only field.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

@Deprecated
public class SideIncome extends SideEvent {

  public SideIncome(Constants.EntryType entryType) {
    super(entryType);
  }

  @Override
  public String getEventType() {
    return "myincome";
  }
}
