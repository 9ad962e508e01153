/*
 * Abstract fragment base over GkLoaderFragment whose consumeInitPending override does nothing.
 */
package com.tormelix.upline.source;

import com.tormelix.middlesource.loaderline.GkLoaderFragment;

public abstract class UplineFragment extends GkLoaderFragment {

    @Override
    public void consumeInitPending() {

    }
}
