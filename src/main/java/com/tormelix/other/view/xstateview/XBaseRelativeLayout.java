package com.tormelix.other.view.xstateview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Plain page container, without state views.
 */
public class XBaseRelativeLayout extends RelativeLayout {

    public XBaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
