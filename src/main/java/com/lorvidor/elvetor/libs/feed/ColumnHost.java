package com.lorvidor.elvetor.libs.feed;

import android.support.v7.widget.RecyclerView;

/**
 * The vertical list the feed columns live in; columns size their covers to its width.
 */
public class ColumnHost {

    RecyclerView recyclerView;

    public ColumnHost(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
