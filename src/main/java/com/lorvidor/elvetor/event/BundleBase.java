package com.lorvidor.elvetor.event;

import android.os.Bundle;

/**
 * Base of the events that carry a Bundle; the no-argument form carries none.
 */
public class BundleBase {

    protected Bundle bundle;

    public BundleBase() {
    }

    public BundleBase(Bundle bundle) {
        this.bundle = bundle;
    }
}
