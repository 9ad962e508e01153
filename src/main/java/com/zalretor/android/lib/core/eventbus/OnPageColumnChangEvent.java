/*
 * Adds no fields; it passes its Bundle straight to SimpleEvent's constructor.
 */
package com.zalretor.android.lib.core.eventbus;

import android.os.Bundle;

/**
 * 栏目页列切换事件
 */
public class OnPageColumnChangEvent extends SimpleEvent {
    public OnPageColumnChangEvent(Bundle params) {
        super(params);
    }
}
