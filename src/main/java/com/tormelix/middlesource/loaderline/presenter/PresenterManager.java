package com.tormelix.middlesource.loaderline.presenter;

import com.tormelix.middlesource.loaderline.product.LoadableProduct;
import com.tormelix.middlesource.loaderline.product.ProductFactory;

/**
 * Holds the factory a fragment gave and makes its product for the loader.
 */
public class PresenterManager<T extends LoadableProduct> {

    private ProductFactory factory;

    public void setFactory(ProductFactory factory) {
        this.factory = factory;
    }

    @SuppressWarnings("unchecked")
    public T createProduct() {
        return factory == null ? null : (T) factory.create();
    }
}
