/*
 * A deprecated holder of a single private int, fixed at construction and read through getValue.
 */
package com.lorvidor.elvetor.event;

@Deprecated
public class LegacyIntHolder {
    private int value;

    public LegacyIntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
