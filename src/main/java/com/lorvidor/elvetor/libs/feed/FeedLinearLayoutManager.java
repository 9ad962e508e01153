/*
 * Lays out feed items linearly and contains failures of removeViewAt. A failure is printed and,
 * when a context is held, reported as a FeedDetachErrorEvent carrying the index. Only the
 * three-argument (context, orientation, reverse) constructor stores the context, so instances
 * built with the other constructors never report.
 */
package com.lorvidor.elvetor.libs.feed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.lorvidor.elvetor.param.log.FeedDetachErrorEvent;
import com.lorvidor.elvetor.util.LogReporter;

public class FeedLinearLayoutManager extends LinearLayoutManager {

    Context context;

    public FeedLinearLayoutManager(Context context) {
        super(context);
    }

    public FeedLinearLayoutManager(Context context, int orientation, boolean layoutReverse) {
        super(context, orientation, layoutReverse);
        this.context = context;
    }

    public FeedLinearLayoutManager(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
        super(context, set, defStyleAttr, defStyleRes);
    }

    @Override
    public void removeViewAt(int index) {
        try {
            // Removal only proceeds when index is at most the adapter item count minus one. With 3
            // items, index 3 is silently ignored.
            if (super.getItemCount() - 1 >= index) {
                super.removeViewAt(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (context != null) {
                LogReporter.getInstance(context).logEvent(new FeedDetachErrorEvent(index));
            }
        }
    }
}
