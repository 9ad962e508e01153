/*
 * LinearLayoutManager whose vertical and horizontal scrolling can each be switched off, so
 * RecyclerView's own scroll paths treat the list as fixed; it also logs the height of each layout
 * params it generates.
 */
package com.lorvidor.elvetor.libs.comment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

public final class CommentMarqueeLinearLayoutManager extends LinearLayoutManager {
    /**
     * Both axes start scrollable; CommentMarqueeView turns both off.
     */
    private boolean verticalScrollable = true;
    private boolean horizontalScrollable = true;

    CommentMarqueeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CommentMarqueeLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Defaults to a vertical list that is not reversed.
     */
    CommentMarqueeLinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public void setVerticalScrollable(boolean v) {
        this.verticalScrollable = v;
    }

    public void setHorizontalScrollable(boolean h) {
        this.horizontalScrollable = h;
    }

    @Override
    public boolean canScrollVertically() {
        return this.verticalScrollable;
    }

    @Override
    public boolean canScrollHorizontally() {
        return this.horizontalScrollable;
    }


    /**
     * The params from the superclass are returned unchanged; only their height is logged.
     */
    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        RecyclerView.LayoutParams layoutpar = super.generateLayoutParams(lp);
        Log.i("kkin", "high = " + layoutpar.height + " ");
        return layoutpar;
    }
}
