/*
 * Wraps a Bundle in its own SimpleEvent subtype so subscribers can tell it apart by class.
 */
package com.tormelix.yhtool.ugcsource.category;

import android.os.Bundle;

import com.zalretor.android.lib.core.eventbus.SimpleEvent;

public class CategoryUpdateEvent extends SimpleEvent {
    public CategoryUpdateEvent(Bundle bundle) {
        super(bundle);
    }
}
