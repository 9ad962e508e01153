package com.zalretor.android.lib.core.eventbus;

import android.os.Bundle;

/**
 * Event-bus event carrying a Bundle as its message.
 */
public class SimpleEvent {

    private final Bundle message;

    public SimpleEvent(Bundle message) {
        this.message = message;
    }

    public Bundle getMessage() {
        return message;
    }
}
