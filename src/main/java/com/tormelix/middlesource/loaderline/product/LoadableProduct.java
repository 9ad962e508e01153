package com.tormelix.middlesource.loaderline.product;

import com.tormelix.middlesource.loaderline.GkLoaderFragment;

/**
 * What a GkLoaderFragment obtains through its loader: attached while the fragment is started,
 * detached on stop, destroyed when the loader is reset.
 */
public interface LoadableProduct {

    void attach(GkLoaderFragment fragment);

    void detach();

    void destroy();
}
