/*
 * A deprecated holder for a map from Long keys to Integer counts. The constructor stores the
 * passed map itself, replacing the empty default.
 */
package com.lorvidor.elvetor.event;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class CountMapHolder {
    Map<Long, Integer> counts = new HashMap<>();

    public CountMapHolder(Map<Long, Integer> counts) {
        this.counts = counts;
    }

    public Map<Long, Integer> getCounts() {
        return counts;
    }
}
