/*
 * Keeps one shared list of long ids and adds each id at most once, using a linear containsId scan;
 * no method removes ids.
 */
package com.lorvidor.elvetor.util;

import java.util.ArrayList;
import java.util.List;

public class RecordedIdCache {

  private static RecordedIdCache instance = new RecordedIdCache();

  public static RecordedIdCache getInstance() {
    return instance;
  }

  List<Long> ids = new ArrayList<>();

  public boolean containsId(long id) {
    return ids.contains(id);
  }

  public void addId(long id) {
    if (!containsId(id)) {
      ids.add(id);
    }
  }

}
