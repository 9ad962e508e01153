/*
 * Linear layout that fills its whole measured area with one opaque colour and logs each draw pass.
 * All three constructors share initPaint, which also turns drawing on.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

public class CategoryTipLayout extends LinearLayout {
    Paint paint;

    public CategoryTipLayout(Context context) {
        super(context);
        initPaint();
    }

    public CategoryTipLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CategoryTipLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }


    private void initPaint() {
        paint  = new Paint();
        paint.setColor(0xff00ffff);
        // A layout skips onDraw unless told otherwise.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.e("TAG", "onDraw");
        // onDraw runs before the children are dispatched, so this fill sits behind every child
        // view.
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
        canvas.drawText("ccc", 0, 0, paint) ;
    }
}
