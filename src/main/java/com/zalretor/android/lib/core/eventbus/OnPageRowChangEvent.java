/*
 * Forwards its Bundle unchanged to SimpleEvent and differs from it only by type.
 */
package com.zalretor.android.lib.core.eventbus;

import android.os.Bundle;

/**
 * 栏目页行切换事件
 */
public class OnPageRowChangEvent extends SimpleEvent {
    public OnPageRowChangEvent(Bundle params) {
        super(params);
    }
}
