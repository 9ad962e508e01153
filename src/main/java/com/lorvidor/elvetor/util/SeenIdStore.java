/*
 * Keeps a process-wide, in-memory record of video ids already seen, ignoring duplicates; nothing
 * here removes ids.
 */
package com.lorvidor.elvetor.util;

import java.util.ArrayList;
import java.util.List;

public class SeenIdStore {
  private static SeenIdStore instance = new SeenIdStore();
  List<Long> seenIds = new ArrayList<>();

  public static SeenIdStore getInstance() {
    return instance;
  }

  /**
   * Boxes the long and scans the list linearly, so each check costs more as ids accumulate.
   */
  public boolean contains(long videoId) {
    return seenIds.contains(videoId);
  }

  public void add(long videoId) {
    if (!contains(videoId)) {
      seenIds.add(videoId);
    }
  }
}
