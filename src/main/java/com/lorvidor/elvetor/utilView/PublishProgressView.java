/*
 * Draws a white progress arc starting at the top, with the percentage centered as text.
 * setProgress stores the value and its sweep angle and requests a redraw, and onDraw reads both.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorvidor.elvetor.util.ViewUtils;

public class PublishProgressView extends View {


    Paint mArcPaint;
    Paint mTextPaint;
    int mProgress;
    float mSweepAng;

    public PublishProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public PublishProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public PublishProgressView(Context context) {
        super(context);
        initPaints();
    }

    public void initPaints() {
        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(true);
        mArcPaint.setColor(Color.WHITE);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(3f);

        mTextPaint = new Paint();
        mTextPaint.setStrokeWidth(3f);
        mTextPaint.setTextSize(ViewUtils.dpToPx(getContext(), 12f));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    public void setProgress(int progress) {
        mProgress = progress;
        // Percent becomes degrees: 25 gives 90, and 100 gives a full circle.
        mSweepAng = (360f * progress) / 100f;
        // postInvalidate can be called from any thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float padding = 3;
        // The arc is inset 3 px on each side and drawn clockwise from -90 degrees, which is the
        // top.
        canvas.drawArc(
                new RectF(padding, padding, getWidth() - padding, getHeight()-padding), -90,
                mSweepAng, false, mArcPaint);

        //draw text
        String text = mProgress + "%";
        Rect bounds = new Rect();
        mTextPaint.getTextBounds(text, 0, text.length(), bounds);
        Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
        // The baseline centers the font box vertically: with height 100, top -30 and bottom 8,
        // (100 - 8 - 30) / 2 + 30 gives 61.
        int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        // The text is centered horizontally by half its measured bounds width, using integer
        // division.
        canvas.drawText(text, getMeasuredWidth() / 2 - bounds.width() / 2, baseline, mTextPaint);
    }



}
