/*
 * An event that carries one int, exposed only through getValue.
 */
package com.lorvidor.elvetor.event;

public class IntHolder {
    private int value = 0;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
