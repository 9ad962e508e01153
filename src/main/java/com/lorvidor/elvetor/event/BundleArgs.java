/*
 * A deprecated subclass of BundleBase that only passes a Bundle to its parent constructor.
 */
package com.lorvidor.elvetor.event;

import android.os.Bundle;

@Deprecated
public class BundleArgs extends BundleBase {

    public BundleArgs(Bundle bundle) {
        super(bundle);
    }
}
