/*
 * Reports an action on the item at a position, with a key and an ActionCallback.
 */
package com.lorvidor.elvetor.adapter;

public interface ItemActionListener {
    void onItemAction(int position, int key, ActionCallback callback);
}
