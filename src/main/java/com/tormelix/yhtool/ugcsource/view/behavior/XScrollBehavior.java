/*
 * Makes a RecyclerView child follow horizontal nested scrolling started by another view in the
 * CoordinatorLayout. onStartNestedScroll opts in only for a horizontal axis and a RecyclerView
 * child; the CoordinatorLayout then routes that gesture's pre-scroll deltas and flings to the
 * other callbacks, which replay them on the child list with smoothScrollBy and fling. Vertical
 * movement is never applied to the child.
 */
package com.tormelix.yhtool.ugcsource.view.behavior;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class XScrollBehavior extends CoordinatorLayout.Behavior<View> {


    public XScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * 开始滚动(开始水平或垂直的嵌套滚动)
     * 只有水平方向的滚动且child为RecyclerView时才处理
     *
     * @param axes              当前传递的滚动方向
     */
    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                       @NonNull View child,
                                       @NonNull View directTargetChild,
                                       @NonNull View target,
                                       int axes,
                                       int type) {
        Log.e("tab", "axes & ViewCompat.SCROLL_AXIS_HORIZONTAL == " + (axes & ViewCompat.SCROLL_AXIS_HORIZONTAL));
        // axes is a bit mask, so a gesture with both axes set still starts; a purely vertical
        // gesture or a child that is not a RecyclerView returns false and gets no further
        // callbacks for it.
        boolean started = (axes & ViewCompat.SCROLL_AXIS_HORIZONTAL) != 0 && (child instanceof RecyclerView);

        Log.e("tab", "child == " + child.toString() + "  directTargetChild == " + directTargetChild.toString() + " target == " + target.toString());
        if (started) {
            Log.e("tab", "child instanceof RecyclerView 1");
        }

        return started;
    }

    /**
     * 响应{@link #onStartNestedScroll(CoordinatorLayout, View, View, View, int, int)}返回为true的时候调用
     * 按target的水平滚动量滚动child列表
     */
    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // This uses the gesture delta dx. consumed is left untouched, so the
        // target still handles dx itself.
        int scrollX = dx;
        // Each dx goes to smoothScrollBy, so consecutive deltas become animated moves of the list
        // rather than instant jumps.
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).smoothScrollBy(scrollX, 0);
            Log.e("tab", "scrollBy == " + scrollX);
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        // Only the horizontal velocity is passed on; velocityY is dropped and the float is
        // truncated to int.
        if (child instanceof RecyclerView) {
            Log.e("tab", "fling == " + velocityX);
            ((RecyclerView) child).fling((int) velocityX, 0);
        }
        // Returning true reports the fling as consumed, including when the child is not a
        // RecyclerView.
        return true;
    }
}
