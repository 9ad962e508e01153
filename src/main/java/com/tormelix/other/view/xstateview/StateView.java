package com.tormelix.other.view.xstateview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A state page inflated from its layout; setOnClick routes the clicks of its buttons.
 */
abstract class StateView extends FrameLayout {

    private final int[] buttonIds;

    StateView(Context context, int layoutId, int... buttonIds) {
        super(context);
        this.buttonIds = buttonIds;
        View content = LayoutInflater.from(context).inflate(layoutId, this, false);
        LayoutParams lp = new LayoutParams(content.getLayoutParams());
        lp.gravity = Gravity.CENTER;
        addView(content, lp);
    }

    public void setOnClick(View.OnClickListener listener) {
        for (int id : buttonIds) {
            View button = findViewById(id);
            if (button != null) {
                button.setOnClickListener(listener);
            }
        }
    }
}
