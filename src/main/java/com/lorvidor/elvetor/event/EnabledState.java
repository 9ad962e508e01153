/*
 * An event holding a single public enabled boolean taken from its constructor.
 */
package com.lorvidor.elvetor.event;

public class EnabledState {
    public boolean enabled = false;

    public EnabledState(boolean enabled) {
        this.enabled = enabled;
    }
}
