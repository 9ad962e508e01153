/*
 * An event holding one package-private int, read through getValue or directly within this package.
 */
package com.lorvidor.elvetor.event;

public class NumberHolder {
    int value = 0;

    public NumberHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
