package com.tormelix.middlesource.loaderline.product;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Gives a fragment the id of its loader: the one reserved with reserve, else a new one.
 */
public class LoaderIdGenerator {

    private static final AtomicInteger nextId = new AtomicInteger(1);

    private int loaderId = -1;

    public void reserve(int id) {
        loaderId = id;
    }

    public int getLoaderId() {
        if (loaderId < 0) {
            loaderId = nextId.getAndIncrement();
        }
        return loaderId;
    }
}
