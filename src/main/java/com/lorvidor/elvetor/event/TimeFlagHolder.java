/*
 * A deprecated event pairing a long time with a boolean flag. Both are package-private, fixed at
 * construction and read through getters.
 */
package com.lorvidor.elvetor.event;

@Deprecated
public class TimeFlagHolder {
    long time;
    boolean flag;

    public TimeFlagHolder(long time, boolean flag) {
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
