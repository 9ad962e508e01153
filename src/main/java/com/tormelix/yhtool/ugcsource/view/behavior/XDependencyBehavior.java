package com.tormelix.yhtool.ugcsource.view.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 描述:依赖behavior
 */
public class XDependencyBehavior extends CoordinatorLayout.Behavior<View> {

    public XDependencyBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param parent       父布局
     * @param child        包含behavior的view
     * @param dependency   被依赖的view
     */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Every Button in the CoordinatorLayout becomes a dependency of the child.
        return dependency instanceof Button; //控制要依赖谁
    }

    /**
     * 被依赖的view发生改变时调用
     */
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The offset is relative to the current position, so only the difference to the target
        // top (minus the dependency's top) is applied.
        ViewCompat.offsetTopAndBottom(child, -dependency.getTop() - child.getTop());
        // True tells CoordinatorLayout the child's position changed.
        return true;
    }
}
