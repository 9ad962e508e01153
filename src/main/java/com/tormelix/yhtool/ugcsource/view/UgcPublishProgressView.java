package com.tormelix.yhtool.ugcsource.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tormelix.other.util.DisplayUtil;

/**
 * Draws a clockwise white ring that grows from the top as progress rises, with the percentage text
 * centred inside it. setProgress stores the value and its sweep angle and asks for a redraw, and
 * onDraw reads both fields.
 */
public class UgcPublishProgressView extends View {

    Paint strokePaint;
    Paint textPaint;
    float sweepAngle;
    int progress;


    public UgcPublishProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public UgcPublishProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public UgcPublishProgressView(Context context) {
        super(context);
        initPaints();
    }


    public void initPaints() {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(3);

        textPaint = new Paint();
        textPaint.setStrokeWidth(3);
        textPaint.setTextSize(DisplayUtil.sp2px(getContext(), 12));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Maps percent to degrees: 25 gives 90 and 100 gives 360; the value is not clamped.
        sweepAngle = 360f * progress / 100f;
        // postInvalidate lets callers report progress from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Insetting by the 3px stroke width keeps the ring inside the view so its outer edge is
        // not clipped.
        RectF rect = new RectF(3, 3, getWidth() - 3, getHeight() - 3);
        // A start angle of -90 begins the arc at twelve o'clock and the positive sweep runs
        // clockwise.
        canvas.drawArc(rect, -90, sweepAngle, false, strokePaint);

        String text = progress + "%";
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Centres the font's top-to-bottom box vertically: with height 100, top -30 and bottom 8,
        // (100 - 8 - 30) / 2 - (-30) = 61, so the box spans 31 to 69 around the middle at 50.
        int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        canvas.drawText(text, getMeasuredWidth() / 2 - bounds.width() / 2, baseline, textPaint);

    }
}
