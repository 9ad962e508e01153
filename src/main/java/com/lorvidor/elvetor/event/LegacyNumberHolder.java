/*
 * A deprecated holder of one package-private int, readable through getValue and also directly by
 * classes in this package.
 */
package com.lorvidor.elvetor.event;

@Deprecated
public class LegacyNumberHolder {
    int value = 0;

    public LegacyNumberHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
