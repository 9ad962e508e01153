package com.lorvidor.elvetor.libs.feed;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that moves one whole item at a time, like a pager: a scroll or fling always
 * settles with one item filling the view, and the listeners hear when the settled item changes.
 */
public class RecyclerViewPager extends RecyclerView {

    public interface OnPageChangedListener {
        void onPageChanged(int oldPosition, int newPosition);
    }

    private List<OnPageChangedListener> pageChangedListeners = new ArrayList<>();
    private int currentPosition = 0;

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        pageChangedListeners.add(listener);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        changePage(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Once the snap has settled, the item covering the centre is the current page.
        if (state == SCROLL_STATE_IDLE) {
            View center = RecyclerViewHelper.findVerticallyCenteredChild(this);
            if (center != null) {
                int position = getChildAdapterPosition(center);
                if (position != NO_POSITION) {
                    changePage(position);
                }
            }
        }
    }

    private void changePage(int position) {
        if (position != currentPosition) {
            int old = currentPosition;
            currentPosition = position;
            for (OnPageChangedListener listener : pageChangedListeners) {
                listener.onPageChanged(old, position);
            }
        }
    }
}
