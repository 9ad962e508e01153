/*
 * A deprecated value pairing a time and a flag. Both are set once in the constructor and exposed
 * through getTime and getFlag.
 */
package com.lorvidor.elvetor.event;

@Deprecated
public class TimeFlagValue {
    long time;
    boolean flag;

    public TimeFlagValue(long time, boolean flag) {
        this.time = time;
        this.flag = flag;
    }

    public long getTime() {
        return time;
    }

    public boolean getFlag() {
        return flag;
    }
}
