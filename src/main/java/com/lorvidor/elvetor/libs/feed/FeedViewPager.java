/*
 * ViewPager with no added behaviour; the one-argument constructor passes null attributes.
 */
package com.lorvidor.elvetor.libs.feed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Feed视图
 */

public class FeedViewPager extends ViewPager {

    public FeedViewPager(Context context) {
        this(context, null);
    }

    public FeedViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
