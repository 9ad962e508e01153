/*
 * A deprecated event whose private enabled boolean is fixed at construction and read through
 * getEnabled.
 */
package com.lorvidor.elvetor.event;

@Deprecated
public class LegacyEnabledState {
    private boolean enabled = false;

    public LegacyEnabledState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
