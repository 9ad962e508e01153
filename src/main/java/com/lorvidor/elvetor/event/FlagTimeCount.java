/*
 * A deprecated event bundling an enabled flag, a timestamp and a count. The one-argument
 * constructor leaves timestamp and count at 0. In the three-argument constructor the timestamp
 * comes before the count.
 */
package com.lorvidor.elvetor.event;

@Deprecated
public class FlagTimeCount {
    public boolean enabled;
    public int count;
    public long timestamp;

    public FlagTimeCount(boolean enabled, long timestamp, int count) {
        this.enabled = enabled;
        this.count = count;
        this.timestamp = timestamp;
    }

    public FlagTimeCount(boolean enabled) {
        this.enabled = enabled;
    }

}
