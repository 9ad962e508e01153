/*
 * A deprecated event carrying one public enabled boolean.
 */
package com.lorvidor.elvetor.event;

@Deprecated
public class LegacyEnabledFlag {
    public boolean enabled;

    public LegacyEnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
