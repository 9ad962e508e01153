/*
 * View pager with two independent touch switches. setScroll turns paging off by making the pager
 * never intercept child touches and swallow any touch that reaches it. setCanLeftScroll blocks
 * rightward drags, which would pull in the page on the left, and shows a configured toast once per
 * gesture. onTouchEvent and onMeasure wrap the pager's own calls and print exceptions instead of
 * letting them propagate.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lorvidor.elvetor.util.ClientConfigStore;

public class MyViewPager extends ViewPager {
    boolean scrollEnabled = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Not intercepting leaves every touch to the child views.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            boolean result = false;
            // If the pager throws while handling a touch, the exception is printed and the event
            // is reported as unhandled.
            try {
                result = super.onTouchEvent(event);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            return result;
        } else {
            // Consuming the event keeps it from passing to views behind the pager.
            return true;
        }
    }

    public void setScroll(boolean shouldScroll) {
        scrollEnabled = shouldScroll;
    }

    private float lastX;

    private boolean canScrollLeft = true;

    public void setCanLeftScroll(boolean canScrollLeft) {
        this.canScrollLeft = canScrollLeft;
    }

    boolean tipShown = false;

    // While left scrolling is off, rightward drags are consumed and a tip is shown once per gesture.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (canScrollLeft)
            return super.dispatchTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tipShown = false;
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive x change means the finger moved right. Returning true drops the event
                // before the pager sees it. lastX is not advanced on these moves, so later moves
                // are compared with the last accepted position.
                if (event.getX() - lastX > 0) {
                    if (!tipShown) {
                        tipShown = true;
                        ToastUtil.showToast(getContext(), ClientConfigStore.getVideoLeftNone(getContext()));
                    }
                    return true;
                }
                // Only leftward or still moves update the reference point.
                lastX = event.getX();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IllegalStateException exception) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(exception);
            // Notifying the adapter lets the pager resynchronise its items before one retry. A
            // second failure is printed and the measure pass ends without rethrowing.
            try {
                this.getAdapter().notifyDataSetChanged();
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
