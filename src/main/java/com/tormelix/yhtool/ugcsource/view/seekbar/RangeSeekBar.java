package com.tormelix.yhtool.ugcsource.view.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tormelix.yhtool.ugcsource.R;

/**
 * Bar with two thumbs selecting a range between min and max. The thumbs stay at least
 * rangeInterval apart. Values are reported to the OnRangeChangedListener as they change.
 */
public class RangeSeekBar extends View {

    private float minValue = 0;
    private float maxValue = 100;
    private float rangeInterval = 0;
    private float leftValue = 0;
    private float rightValue = 100;

    private int progressColor;
    private int progressDefaultColor;
    private float progressHeight;
    private int thumbSize;
    private Drawable thumbDrawable;
    private Drawable leftThumbDrawable;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnRangeChangedListener listener;
    /** 0 none, 1 left thumb, 2 right thumb. */
    private int touching = 0;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        minValue = a.getFloat(R.styleable.RangeSeekBar_rsb_min, 0);
        maxValue = a.getFloat(R.styleable.RangeSeekBar_rsb_max, 100);
        rangeInterval = a.getFloat(R.styleable.RangeSeekBar_rsb_range_interval, 0);
        progressColor = a.getColor(R.styleable.RangeSeekBar_rsb_progress_color, 0x80FFD700);
        progressDefaultColor = a.getColor(R.styleable.RangeSeekBar_rsb_progress_default_color, Color.TRANSPARENT);
        progressHeight = a.getDimension(R.styleable.RangeSeekBar_rsb_progress_height, 0);
        thumbSize = (int) a.getDimension(R.styleable.RangeSeekBar_rsb_thumb_size, 16 * density);
        thumbDrawable = a.getDrawable(R.styleable.RangeSeekBar_rsb_thumb_drawable);
        leftThumbDrawable = a.getDrawable(R.styleable.RangeSeekBar_rsb_left_thumb_drawable);
        a.recycle();
        leftValue = minValue;
        rightValue = maxValue;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setRangeInterval(float rangeInterval) {
        this.rangeInterval = rangeInterval;
    }

    /**
     * Sets the bounds and the least distance of the thumbs, and selects the whole range.
     */
    public void setRange(float min, float max, float rangeInterval) {
        this.minValue = min;
        this.maxValue = max;
        this.rangeInterval = rangeInterval;
        setValue(min, max);
    }

    public void setValue(float left, float right) {
        leftValue = Math.max(minValue, Math.min(left, maxValue));
        rightValue = Math.max(leftValue, Math.min(right, maxValue));
        invalidate();
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbSize / 2f;
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - thumbSize);
    }

    private float valueToX(float value) {
        float span = maxValue - minValue;
        return trackLeft() + (span <= 0 ? 0 : (value - minValue) / span) * trackWidth();
    }

    private float xToValue(float x) {
        float f = Math.max(0, Math.min(1, (x - trackLeft()) / trackWidth()));
        return minValue + f * (maxValue - minValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = progressHeight > 0 ? (getHeight() - progressHeight) / 2f : getPaddingTop();
        float bottom = progressHeight > 0 ? top + progressHeight : getHeight() - getPaddingBottom();
        float lx = valueToX(leftValue);
        float rx = valueToX(rightValue);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(progressDefaultColor);
        rect.set(trackLeft(), top, trackLeft() + trackWidth(), bottom);
        canvas.drawRect(rect, paint);
        paint.setColor(progressColor);
        rect.set(lx, top, rx, bottom);
        canvas.drawRect(rect, paint);
        drawThumb(canvas, leftThumbDrawable != null ? leftThumbDrawable : thumbDrawable, lx);
        drawThumb(canvas, thumbDrawable, rx);
    }

    private void drawThumb(Canvas canvas, Drawable drawable, float x) {
        int half = thumbSize / 2;
        if (drawable != null) {
            drawable.setBounds((int) x - half, 0, (int) x + half, getHeight());
            drawable.draw(canvas);
        } else {
            paint.setColor(Color.WHITE);
            canvas.drawRect(x - half / 2f, 0, x + half / 2f, getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float dl = Math.abs(x - valueToX(leftValue));
                float dr = Math.abs(x - valueToX(rightValue));
                if (Math.min(dl, dr) > thumbSize * 1.5f) {
                    return false;
                }
                touching = dl <= dr ? 1 : 2;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onRangeTouch(this, true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float value = xToValue(x);
                if (touching == 1) {
                    leftValue = Math.max(minValue, Math.min(value, rightValue - rangeInterval));
                } else if (touching == 2) {
                    rightValue = Math.min(maxValue, Math.max(value, leftValue + rangeInterval));
                }
                invalidate();
                notifyChanged(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = 0;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (listener != null) {
                    listener.onRangeUp(this, false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void notifyChanged(boolean fromUser) {
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, fromUser);
        }
    }
}
