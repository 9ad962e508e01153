/*
 * Two-method callback passed to ItemActionListener.onItemAction along with a position and key.
 */
package com.lorvidor.elvetor.adapter;

public interface ActionCallback {
    void onShow();

    void onHide();
}
