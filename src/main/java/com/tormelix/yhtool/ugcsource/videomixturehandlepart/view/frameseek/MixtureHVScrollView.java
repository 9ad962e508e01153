package com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.frameseek;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

/**
 * Horizontal scroll view of the frame strip. Scrolling stops at maxScrollWidth, the strip's
 * width, and every scroll is reported to the SeekScrollListeners.
 */
public class MixtureHVScrollView extends HorizontalScrollView {

    private int maxScrollWidth = -1;
    private final ArrayList<SeekScrollListener> scrollListeners = new ArrayList<>();

    public MixtureHVScrollView(Context context) {
        super(context);
    }

    public MixtureHVScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MixtureHVScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxscrollWidth(int maxScrollWidth) {
        this.maxScrollWidth = maxScrollWidth;
    }

    /**
     * Adds the listener once.
     */
    public void setOnScrollChangeListeners(SeekScrollListener listener) {
        if (!scrollListeners.contains(listener)) {
            scrollListeners.add(listener);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        if (maxScrollWidth >= 0 && x > maxScrollWidth) {
            x = maxScrollWidth;
        }
        super.scrollTo(x, y);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (maxScrollWidth >= 0 && scrollX > maxScrollWidth) {
            scrollX = maxScrollWidth;
            clampedX = true;
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            for (SeekScrollListener listener : scrollListeners) {
                listener.onScrollStarted(this, getScrollX(), getScrollY(), getScrollX(), getScrollY());
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (SeekScrollListener listener : scrollListeners) {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public interface SeekScrollListener {
        void onScrollStarted(MixtureHVScrollView scrollView, int x, int y, int oldX, int oldY);

        void onScrollChanged(MixtureHVScrollView scrollView, int x, int y, int oldX, int oldY);
    }
}
