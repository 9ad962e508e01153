/*
 * Pages a feed list using RecyclerViewPager. The one- and two-argument constructors chain to the
 * three-argument one with null attributes and style 0. Touch interception is passed through
 * unchanged.
 */
package com.lorvidor.elvetor.libs.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Feed视图
 */

public class FeedRecyclerView extends RecyclerViewPager {

    public FeedRecyclerView(Context context) {
        this(context, null);
    }

    public FeedRecyclerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FeedRecyclerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }
}
