package com.lorvidor.elvetor.event;

/**
 * Value 1 shows the unread-message red dot, any other value clears it.
 */
public class RedPointEvent {
    private int value;

    public RedPointEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
