/*
 * A WebView that reports a rightward horizontal swipe to a listener. Every touch event still
 * passes on to normal WebView handling.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class TouchWebview extends WebView {

    /**
     * 滑动监听
     */
    public interface SwipeListener {
        void onSwipe();
    }

    public TouchWebview(Context context){
        super(context);

    }

    public TouchWebview(Context context, AttributeSet attr){
        super(context, attr);
    }

    public TouchWebview(Context context, AttributeSet attributeSet, int defStyle){
        super(context, attributeSet, defStyle);
    }


    private float downX;
    private float downY;
    /**
     * The threshold is in raw pixels, not dp.
     */
    private int swipeThreshold = 160;

    private SwipeListener swipeListener;

    public void setTouch(SwipeListener listener) {
        swipeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The down point is kept until the matching up event; move events are not
                // examined.
                downX = x;
                downY = y;
                break;
            }
            case MotionEvent.ACTION_UP: {
                float dx = x - downX;
                float dy = y - downY;
                // This fires only for a rightward move over 160 px that is wider than it is tall.
                // Down at (10, 100) and up at (200, 150) gives dx 190 and dy 50, so it fires,
                // while a leftward swipe never does.
                if (dx > swipeThreshold) {
                    if (dx > Math.abs(dy)) {
                        if (swipeListener != null) {
                            swipeListener.onSwipe();
                        }
                    }
                }
                break;
            }
        }
        // The event always reaches WebView, so scrolling and links keep working whether or not a
        // swipe fired.
        return super.onTouchEvent(ev);
    }

}
