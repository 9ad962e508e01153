package com.lorvidor.elvetor.utilView.rlayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout framed by a stroke whose width and colour can be changed, as the share choices
 * do to mark the picked one.
 */
public class RLayout extends RelativeLayout {
    private final GradientDrawable frame = new GradientDrawable();
    private int strokeWidth = 0;
    private int strokeColor = 0;

    public RLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(frame);
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
        frame.setStroke(strokeWidth, strokeColor);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        frame.setStroke(strokeWidth, strokeColor);
    }
}
