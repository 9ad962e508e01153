/*
 * Item-level touch events from BaseOnItemTouch, each passed the ViewHolder of the touched child.
 */
package com.lorvidor.elvetor.recycle;

import android.support.v7.widget.RecyclerView;

public interface ItemTouchCallback {

    void onItemClick(RecyclerView.ViewHolder vh);

    void onItemLongPress(RecyclerView.ViewHolder vh);

    void onItemPressed(RecyclerView.ViewHolder vh);

    void onItemReleased(RecyclerView.ViewHolder vh);
}
