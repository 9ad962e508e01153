package com.lorvidor.elvetor.libs.feed;

import android.support.v7.widget.RecyclerView;

/**
 * Holder with no item view of its own; null is passed to ViewHolder.
 */
public class FeedColumnHolder extends RecyclerView.ViewHolder {
    protected FeedColumnHolder() {
        super(null);
    }
}
