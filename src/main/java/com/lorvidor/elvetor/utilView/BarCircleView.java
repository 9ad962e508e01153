/*
 * Draws a circular progress ring: a faint full circle is the track, and a brighter arc on top of
 * it grows with a percentage value. Every constructor calls initPaints to build the stroke paints.
 * setProgress turns the value into a sweep angle and asks for a redraw, and onDraw then paints the
 * track and the arc, both starting at the top.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.lorvidor.elvetor.util.ViewUtils;

public class BarCircleView extends View {
    int progress = 0;
    Paint progressPaint;
    Paint trackPaint;
    Paint textPaint;
    float sweepAngle = 0;

    public BarCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    public BarCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public BarCircleView(Context context) {
        super(context);
        initPaints(context);
    }

    public void initPaints(Context context) {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(0xccffffff);

        progressPaint.setStyle(Paint.Style.STROKE);

        progressPaint.setStrokeWidth(ViewUtils.dpToPx(context, 10));
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(0x33ffffff);
        trackPaint.setStyle(Paint.Style.STROKE);

        trackPaint.setStrokeWidth(ViewUtils.dpToPx(context, 10));

        textPaint = new Paint();
        textPaint.setStrokeWidth(3);
        textPaint.setTextSize(ViewUtils.dpToPx(getContext(), 12.0F));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Casting to float before dividing keeps fractions. For example, progress 33 gives 360 *
        // 33 / 100 = 118.8 degrees instead of a truncated integer.
        sweepAngle = 360 * (float) progress / 100;
        // postInvalidate schedules the redraw on the UI thread, so setProgress may be called from
        // another thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the 10 dp stroke width because the stroke is centred on the
        // path. Without the inset, the outer half of the ring would be cut off at the view edges.
        float i = ViewUtils.dpToPx(getContext(), 10)/2;
        // An angle of -90 starts at twelve o'clock. The full track is drawn first so the progress
        // arc paints over it.
        canvas.drawArc(new RectF(i, i, getWidth() - i, getHeight() - i), -90, 360, false, trackPaint);
        canvas.drawArc(new RectF(i, i, getWidth() - i, getHeight() - i), -90, sweepAngle, false, progressPaint);
    }
}
