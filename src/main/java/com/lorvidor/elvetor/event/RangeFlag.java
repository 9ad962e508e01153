/*
 * A deprecated event carrying a start and end value plus an enabled flag. All three are set by the
 * constructor.
 */
package com.lorvidor.elvetor.event;

@Deprecated
public class RangeFlag {
    public long start, end;
    public boolean enabled = true;

    public RangeFlag(long start, long end, boolean enabled) {
        this.start = start;
        this.end = end;

        this.enabled = enabled;
    }
}
