package com.tormelix.yhtool.ugcsource.view.scroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.tormelix.yhtool.ugcsource.R;

/**
 * Scroll container for one child that scrolls horizontally, vertically, both or not at all
 * (scrollOrientation 1, 2, 3 or 0), and reports each scroll to its OnScrollChangeListener.
 */
public class HVScrollView extends FrameLayout {

    public static final int SCROLL_NONE = 0;
    public static final int SCROLL_HORIZONTAL = 1;
    public static final int SCROLL_VERTICAL = 2;
    public static final int SCROLL_BOTH = 3;

    private int scrollOrientation = SCROLL_HORIZONTAL;
    private boolean childLayoutCenter;
    private boolean fillViewportH;
    private boolean fillViewportV;
    private OnScrollChangeListener onScrollChangeListener;

    private final int touchSlop;
    private float lastTouchX;
    private float lastTouchY;
    private boolean dragging;

    public HVScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HVScrollView);
            childLayoutCenter = a.getBoolean(R.styleable.HVScrollView_childLayoutCenter, false);
            fillViewportH = a.getBoolean(R.styleable.HVScrollView_fillViewportH, false);
            fillViewportV = a.getBoolean(R.styleable.HVScrollView_fillViewportV, false);
            scrollOrientation = a.getInt(R.styleable.HVScrollView_scrollOrientation, SCROLL_HORIZONTAL);
            a.recycle();
        }
    }

    public void setScrollOrientation(int orientation) {
        this.scrollOrientation = orientation;
        scrollTo(getScrollX(), getScrollY());
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.onScrollChangeListener = listener;
    }

    private boolean canScrollH() {
        return scrollOrientation == SCROLL_HORIZONTAL || scrollOrientation == SCROLL_BOTH;
    }

    private boolean canScrollV() {
        return scrollOrientation == SCROLL_VERTICAL || scrollOrientation == SCROLL_BOTH;
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        measureChildWithMargins(child, parentWidthMeasureSpec, 0, parentHeightMeasureSpec, 0);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int width = MeasureSpec.getSize(parentWidthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(parentHeightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int childWidthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : lp.width == LayoutParams.MATCH_PARENT || fillViewportH
                ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int childHeightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : lp.height == LayoutParams.MATCH_PARENT || fillViewportV
                ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (childLayoutCenter && getChildCount() > 0) {
            View child = getChildAt(0);
            int dx = Math.max(0, (getWidth() - child.getMeasuredWidth()) / 2);
            int dy = Math.max(0, (getHeight() - child.getMeasuredHeight()) / 2);
            child.layout(dx, dy, dx + child.getMeasuredWidth(), dy + child.getMeasuredHeight());
        }
        scrollTo(getScrollX(), getScrollY());
    }

    private int maxScrollX() {
        if (getChildCount() == 0) {
            return 0;
        }
        return Math.max(0, getChildAt(0).getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    private int maxScrollY() {
        if (getChildCount() == 0) {
            return 0;
        }
        return Math.max(0, getChildAt(0).getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    @Override
    public void scrollTo(int x, int y) {
        int nx = canScrollH() ? Math.max(0, Math.min(x, maxScrollX())) : 0;
        int ny = canScrollV() ? Math.max(0, Math.min(y, maxScrollY())) : 0;
        if (nx != getScrollX() || ny != getScrollY()) {
            super.scrollTo(nx, ny);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChange(this, l, oldl, t, oldt);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - lastTouchX);
                float dy = Math.abs(ev.getY() - lastTouchY);
                if ((canScrollH() && dx > touchSlop) || (canScrollV() && dy > touchSlop)) {
                    dragging = true;
                    lastTouchX = ev.getX();
                    lastTouchY = ev.getY();
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollOrientation == SCROLL_NONE) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (lastTouchX - ev.getX());
                int dy = (int) (lastTouchY - ev.getY());
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                scrollTo(getScrollX() + dx, getScrollY() + dy);
                return true;
            default:
                dragging = false;
                return true;
        }
    }

    /**
     * Called on every scroll with the new position first and the old one after.
     */
    public interface OnScrollChangeListener {
        void onScrollChange(HVScrollView v, int lastX, int curX, int lastY, int curY);
    }
}
