/*
 * Empty long-press, press and release handlers, so subclasses need only implement onItemClick,
 * which stays abstract.
 */
package com.lorvidor.elvetor.recycle;

import android.support.v7.widget.RecyclerView;

public abstract class SimpleItemTouchCallback implements ItemTouchCallback {

    @Override
    public void onItemLongPress(RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public void onItemPressed(RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public void onItemReleased(RecyclerView.ViewHolder viewHolder) {

    }

}
