/*
 * A deprecated event with a public enabled flag and a long time, both set by its constructor.
 */
package com.lorvidor.elvetor.event;

@Deprecated
public class TimedFlag {
    public boolean enabled;
    public long time;

    public TimedFlag(boolean enabled, long time) {
        this.enabled = enabled;
        this.time = time;
    }
}
