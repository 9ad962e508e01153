package com.tormelix.middlesource.loaderline.product;

import android.content.Context;
import android.support.v4.content.Loader;

import com.tormelix.middlesource.loaderline.presenter.PresenterManager;

/**
 * Loader that delivers the product of its PresenterManager. The product is made once and kept
 * across configuration changes; a reset drops it.
 */
public class BasePresentLoader<T extends LoadableProduct> extends Loader<T> {

    private final PresenterManager<T> presenterManager;
    private T product;

    public BasePresentLoader(Context context, PresenterManager<T> presenterManager) {
        super(context);
        this.presenterManager = presenterManager;
    }

    @Override
    protected void onStartLoading() {
        if (product == null) {
            forceLoad();
        } else {
            deliverResult(product);
        }
    }

    @Override
    protected void onForceLoad() {
        product = presenterManager.createProduct();
        deliverResult(product);
    }

    @Override
    protected void onReset() {
        product = null;
    }
}
