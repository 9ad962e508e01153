package com.tormelix.middlesource.loaderline.product;

import com.tormelix.middlesource.loaderline.GkLoaderFragment;

/**
 * Base of the editor presenters. The factory a fragment hands to its loader is itself the product
 * the loader delivers; attach, detach and destroy reach the presenter through the lifecycle hooks
 * onViewAttached, onViewDetached and onDestroyed.
 */
public abstract class ProductFactory implements LoadableProduct {

    private GkLoaderFragment fragment;

    /**
     * Returns the product this factory makes: the presenter itself.
     */
    public LoadableProduct create() {
        return this;
    }

    public void onCreate() {
    }

    public void onViewAttached(GkLoaderFragment fragment) {
        this.fragment = fragment;
    }

    public void onViewDetached() {
        this.fragment = null;
    }

    public void onDestroyed() {
    }

    public void refresh() {
    }

    public GkLoaderFragment getFragment() {
        return fragment;
    }

    @Override
    public void attach(GkLoaderFragment fragment) {
        onViewAttached(fragment);
    }

    @Override
    public void detach() {
        onViewDetached();
    }

    @Override
    public void destroy() {
        onDestroyed();
    }
}
