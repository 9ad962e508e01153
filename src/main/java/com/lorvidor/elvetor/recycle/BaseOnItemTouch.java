/*
 * Turns raw RecyclerView touch events into item callbacks for press, release, tap and long press,
 * each given the ViewHolder under the finger. onInterceptTouchEvent tracks the pressed child
 * itself and feeds each event to a GestureDetectorCompat. The detector's listener resolves taps
 * and long presses by hit-testing the event position. Interception always returns false, so
 * children and the list's own scrolling still receive the gesture.
 */
package com.lorvidor.elvetor.recycle;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class BaseOnItemTouch extends RecyclerView.SimpleOnItemTouchListener {
    private static final String TAG = BaseOnItemTouch.class.getSimpleName();
    private RecyclerView recyclerView;
    /**
     * Child under the last ACTION_DOWN, or null. It is cleared after its release callback so that
     * a later UP or CANCEL does not release it again.
     */
    private View pressedView = null;
    private View tappedView = null;
    private GestureDetectorCompat gestureDetector;
    private ItemTouchCallback itemTouchCallback;

    public BaseOnItemTouch(RecyclerView recyclerView, ItemTouchCallback
            itemTouchCallback) {
        this.recyclerView = recyclerView;
        this.itemTouchCallback = itemTouchCallback;

        // The detector takes the RecyclerView's context and calls back into this instance's fields
        // through BaseOnItemTouch.this.
        gestureDetector = new GestureDetectorCompat(this.recyclerView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public void onLongPress(final MotionEvent event) {
                        // A long press over empty space finds no child, so no callback fires.
                        final View view = BaseOnItemTouch.this.recyclerView.findChildViewUnder
                                (event.getX(), event.getY());
                        if (view != null && BaseOnItemTouch.this.itemTouchCallback != null) {
                            BaseOnItemTouch.this.itemTouchCallback.onItemLongPress
                                    (BaseOnItemTouch.this.recyclerView.getChildViewHolder
                                            (view));
                        }
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent event) {
                        final View view = BaseOnItemTouch.this.recyclerView.findChildViewUnder
                                (event.getX(), event.getY());

                        if (view != null && BaseOnItemTouch.this.itemTouchCallback != null) {
                            BaseOnItemTouch.this.itemTouchCallback.onItemClick(
                                    BaseOnItemTouch.this.recyclerView.getChildViewHolder(view));
                        }
                        tappedView = view;
                        return true;
                    }
                });
    }

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView recyclerView, final MotionEvent
            motionEvent) {

        // Release is checked before the DOWN branch and fires on CANCEL as well as UP, so every
        // press reported to the callback gets a matching release.
        if ((motionEvent.getAction() == MotionEvent.ACTION_UP
                || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) && pressedView != null &&
                itemTouchCallback != null) {
            itemTouchCallback.onItemReleased(this.recyclerView.getChildViewHolder(pressedView));
            pressedView = null;
        }

        // A new press replaces pressedView. A DOWN over empty space sets it to null, so no release
        // follows.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            pressedView = this.recyclerView.findChildViewUnder(motionEvent.getX(),
                    motionEvent.getY());

            if (pressedView != null && itemTouchCallback != null) {
                itemTouchCallback.onItemPressed(this.recyclerView.getChildViewHolder(pressedView));
            }
        }
        // Every intercepted event reaches the detector, since taps and long presses are recognised
        // from this stream.
        gestureDetector.onTouchEvent(motionEvent);
        return false;
    }

    @Override
    public void onTouchEvent(final RecyclerView recyclerView, final MotionEvent
            motionEvent) {
        // Events delivered here are forwarded to the detector as well.
        gestureDetector.onTouchEvent(motionEvent);
    }
}
