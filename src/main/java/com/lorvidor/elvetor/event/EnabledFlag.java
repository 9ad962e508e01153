/*
 * An event carrying one public enabled boolean, set by its constructor.
 */
package com.lorvidor.elvetor.event;

public class EnabledFlag {
    public boolean enabled = false;

    public EnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
