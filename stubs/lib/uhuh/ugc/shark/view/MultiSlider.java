// Stand-in for MultiSlider (a multi-thumb slider widget library that the app kept in its own
// package uhuh.ugc.shark.view; not in the first commit, not served): a working two-thumb slider on a 0..100
// scale with the members AssEditPanel and MosaicLayout call. Dragging moves the nearest thumb,
// keeping the two thumbs at least the minimum interval apart, and reports the start and the end of
// each drag to the OnTrackingChangeListener.
package uhuh.ugc.shark.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

public class MultiSlider extends View {

    public interface OnTrackingChangeListener {

        void onStartTrackingTouch(MultiSlider multiSlider, Thumb thumb, int value);

        void onStopTrackingTouch(MultiSlider multiSlider, Thumb thumb, int value);
    }

    public class Thumb {
        private int min = SCALE_MIN;
        private int value;
        private Drawable thumbDrawable;

        Thumb(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public Thumb setMin(int min) {
            this.min = min;
            if (value < min) {
                value = min;
            }
            invalidate();
            return this;
        }

        public Thumb setThumbDrawable(Drawable drawable) {
            this.thumbDrawable = drawable;
            requestLayout();
            invalidate();
            return this;
        }
    }

    private static final int SCALE_MIN = 0;
    private static final int SCALE_MAX = 100;

    private final List<Thumb> thumbs = new ArrayList<>();
    private Drawable trackDrawable;
    private int minInterval;
    private OnTrackingChangeListener trackingChangeListener;
    private Thumb draggedThumb;

    public MultiSlider(Context context) {
        super(context);
        thumbs.add(new Thumb(SCALE_MIN));
        thumbs.add(new Thumb(SCALE_MAX));
    }

    public Thumb getThumb(int index) {
        return thumbs.get(index);
    }

    public void setMinInerval(int minInterval) {
        this.minInterval = minInterval;
    }

    public void setTrackDrawable(Drawable drawable) {
        this.trackDrawable = drawable;
        invalidate();
    }

    public void setOnTrackingChangeListener(OnTrackingChangeListener listener) {
        this.trackingChangeListener = listener;
    }

    /**
     * Sets a thumb's value, held to that thumb's own min and the scale's max.
     */
    public void setThumbValue(int index, int value, boolean fromUser) {
        Thumb thumb = thumbs.get(index);
        thumb.value = Math.max(thumb.min, Math.min(SCALE_MAX, value));
        invalidate();
    }

    private int trackWidth() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private float valueToX(int value) {
        return getPaddingLeft() + trackWidth() * (value - SCALE_MIN) / (float) (SCALE_MAX - SCALE_MIN);
    }

    private int xToValue(float x) {
        return SCALE_MIN + Math.round((x - getPaddingLeft()) / trackWidth() * (SCALE_MAX - SCALE_MIN));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int thumbHeight = 0;
        for (Thumb thumb : thumbs) {
            if (thumb.thumbDrawable != null) {
                thumbHeight = Math.max(thumbHeight, thumb.thumbDrawable.getIntrinsicHeight());
            }
        }
        int height = thumbHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (trackDrawable != null) {
            trackDrawable.setBounds(getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            trackDrawable.draw(canvas);
        }
        for (Thumb thumb : thumbs) {
            Drawable drawable = thumb.thumbDrawable;
            if (drawable == null) {
                continue;
            }
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            int left = Math.round(valueToX(thumb.value) - w / 2f);
            int top = (getHeight() - h) / 2;
            drawable.setBounds(left, top, left + w, top + h);
            drawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggedThumb = nearestThumb(event.getX());
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (trackingChangeListener != null) {
                    trackingChangeListener.onStartTrackingTouch(this, draggedThumb, draggedThumb.value);
                }
                moveThumb(draggedThumb, event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggedThumb != null) {
                    moveThumb(draggedThumb, event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggedThumb != null) {
                    moveThumb(draggedThumb, event.getX());
                    Thumb thumb = draggedThumb;
                    draggedThumb = null;
                    if (trackingChangeListener != null) {
                        trackingChangeListener.onStopTrackingTouch(this, thumb, thumb.value);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private Thumb nearestThumb(float x) {
        Thumb nearest = thumbs.get(0);
        float best = Float.MAX_VALUE;
        for (Thumb thumb : thumbs) {
            float distance = Math.abs(valueToX(thumb.value) - x);
            if (distance < best) {
                best = distance;
                nearest = thumb;
            }
        }
        return nearest;
    }

    /**
     * The first thumb stays at least minInterval below the second, the second at least minInterval
     * above the first.
     */
    private void moveThumb(Thumb thumb, float x) {
        int value = Math.max(thumb.min, Math.min(SCALE_MAX, xToValue(x)));
        int index = thumbs.indexOf(thumb);
        if (index > 0) {
            value = Math.max(value, thumbs.get(index - 1).value + minInterval);
        }
        if (index < thumbs.size() - 1) {
            value = Math.min(value, thumbs.get(index + 1).value - minInterval);
        }
        value = Math.max(thumb.min, Math.min(SCALE_MAX, value));
        if (value != thumb.value) {
            thumb.value = value;
            invalidate();
        }
    }
}
