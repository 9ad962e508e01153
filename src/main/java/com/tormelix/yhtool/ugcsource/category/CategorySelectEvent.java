/*
 * Wraps a Bundle to announce a chosen category's id and source to subscribers.
 */
package com.tormelix.yhtool.ugcsource.category;

import android.os.Bundle;

import com.zalretor.android.lib.core.eventbus.SimpleEvent;

public class CategorySelectEvent extends SimpleEvent {
    public CategorySelectEvent(Bundle bundle) {
        super(bundle);
    }
}
