/*
 * Callbacks asking the host to fetch more rows or retry a failed load.
 */
package com.lorvidor.elvetor.recycle.extend;

public interface LoadListener {

    void onLoadMore();

    void onRetry();
}
