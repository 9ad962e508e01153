package com.lorvidor.elvetor.libs.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder whose item view the subclass passes in; ViewHolder rejects a null one.
 */
public class FeedColumnHolder extends RecyclerView.ViewHolder {
    protected FeedColumnHolder(View itemView) {
        super(itemView);
    }
}
