package com.lorvidor.elvetor.libs.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.lorvidor.elvetor.activity.MainFeedActivity;

/**
 * A wheel of text rows that wraps around: showCount rows are visible and the middle one is the
 * picked value. A drag or fling settles on a whole row. A tap on a row reports that row's
 * position (0 at the top) to the item-select listener and brings the row to the middle.
 */
public class NumberPickerView extends View {

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChange(NumberPickerView view, int scrollState);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private static final int SHOW_COUNT = 5;

    private String[] displayedValues;
    private int showCount = SHOW_COUNT;
    /** Scroll offset in pixels; row index = offset / itemHeight. */
    private int offset = 0;
    private int itemHeight = 1;
    private int pickedIndex = 0;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;
    private float downY;
    private float lastY;
    private boolean dragging;

    private OnScrollListener onScrollListener;
    private OnValueChangeListener onValueChangeListener;
    private MainFeedActivity.IntCallback itemSelectListener;

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFling = config.getScaledMinimumFlingVelocity();
        maxFling = config.getScaledMaximumFlingVelocity();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics()));
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        onValueChangeListener = listener;
    }

    public void setItemSelectListener(MainFeedActivity.IntCallback listener) {
        itemSelectListener = listener;
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    public int getShowCount() {
        return showCount;
    }

    /** Index in the displayed values of the row in the middle. */
    public int getPickedIndexRelativeToRaw() {
        return pickedIndex;
    }

    /** New values; the first one is picked. */
    public void updateDisplayedValues(String[] values) {
        scroller.forceFinished(true);
        displayedValues = values;
        offset = 0;
        pickedIndex = 0;
        invalidate();
    }

    private int count() {
        return displayedValues == null ? 0 : displayedValues.length;
    }

    private int wrap(int index) {
        int n = count();
        return n == 0 ? 0 : ((index % n) + n) % n;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        itemHeight = Math.max(1, h / showCount);
        offset = pickedIndex * itemHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        if (n == 0) {
            return;
        }
        int middle = showCount / 2;
        int first = Math.floorDiv(offset, itemHeight);
        int shift = offset - first * itemHeight;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = (itemHeight - fm.ascent - fm.descent) / 2f;
        for (int row = -1; row <= showCount; row++) {
            int value = wrap(first + row - middle);
            float top = row * itemHeight - shift;
            float distance = Math.abs(top - middle * itemHeight) / (float) itemHeight;
            paint.setAlpha((int) (255 * Math.max(0.3f, 1f - distance * 0.3f)));
            canvas.drawText(displayedValues[value], getWidth() / 2f, top + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downY = lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                }
                if (dragging) {
                    offset -= (int) (event.getY() - lastY);
                    lastY = event.getY();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFling);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFling) {
                        scroller.fling(0, offset, 0, -velocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                        int end = scroller.getFinalY();
                        scroller.setFinalY(Math.round(end / (float) itemHeight) * itemHeight);
                        setScrollState(OnScrollListener.SCROLL_STATE_FLING);
                        postInvalidateOnAnimation();
                    } else {
                        settleTo(Math.round(offset / (float) itemHeight));
                    }
                } else {
                    int row = (int) (event.getY() / itemHeight);
                    row = Math.max(0, Math.min(showCount - 1, row));
                    settleTo(Math.round(offset / (float) itemHeight) + row - showCount / 2);
                    if (itemSelectListener != null) {
                        itemSelectListener.onSettled(row);
                    }
                }
                recycleTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                settleTo(Math.round(offset / (float) itemHeight));
                recycleTracker();
                break;
        }
        return true;
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void settleTo(int row) {
        int target = row * itemHeight;
        if (target == offset) {
            onSettled();
            return;
        }
        scroller.startScroll(0, offset, 0, target - offset, 300);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.isFinished()) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            invalidate();
            if (scroller.isFinished()) {
                onSettled();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    private void onSettled() {
        int oldVal = pickedIndex;
        pickedIndex = wrap(Math.round(offset / (float) itemHeight));
        setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
        if (oldVal != pickedIndex && onValueChangeListener != null) {
            onValueChangeListener.onValueChange(this, oldVal, pickedIndex);
        }
        invalidate();
    }

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChange(this, state);
            }
        }
    }
}
