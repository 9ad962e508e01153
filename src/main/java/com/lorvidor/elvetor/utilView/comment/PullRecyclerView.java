package com.lorvidor.elvetor.utilView.comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The comment list. The pull-down that closes the page is handled by the activity's touch
 * listener, so the list itself behaves as a plain RecyclerView.
 */
public class PullRecyclerView extends RecyclerView {

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
