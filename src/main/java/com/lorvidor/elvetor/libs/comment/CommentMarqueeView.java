/*
 * RecyclerView that ignores touch input and scrolls itself as a marquee through a
 * MarqueeScrollHelper. Its layout manager refuses both scroll axes, so each step goes through
 * RecyclerView's private scrollByInternal. That method, along with the private state, recycler and
 * adapter helper, is reached by reflection. The scroll methods only forward to the helper, whose
 * task calls scrollVerticallyByOffset on this view.
 */
package com.lorvidor.elvetor.libs.comment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CommentMarqueeView extends RecyclerView {

    private Method scrollByInternalMethod;
    private Field stateField;
    private Field recyclerField;
    private Field adapterHelperField;
    private CommentMarqueeLinearLayoutManager layoutManager;

    public CommentMarqueeView(Context context) {
        this(context, null);
    }

    public CommentMarqueeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reflection is set up first. The scroll helper comes before the layout manager, because
     * setLayoutManager calls this view's stopScroll. The layout manager gets both axes locked so
     * users cannot drag.
     */
    public CommentMarqueeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initReflection();
        initScrollHelper();
        layoutManager = new CommentMarqueeLinearLayoutManager(context);
        layoutManager.setHorizontalScrollable(false);
        layoutManager.setVerticalScrollable(false);
        this.setLayoutManager(layoutManager);
    }

    @Override
    public void addOnItemTouchListener(OnItemTouchListener listener) {
        super.addOnItemTouchListener(listener);
    }

    /**
     * The lookups run in order inside one try, so a missing member leaves itself and every later
     * handle null. The accessors below then catch the resulting exception and return null or do
     * nothing.
     */
    private void initReflection() {
        try {
            scrollByInternalMethod = RecyclerView.class.getDeclaredMethod("scrollByInternal", int.class, int.class, MotionEvent.class);
            scrollByInternalMethod.setAccessible(true);
            stateField = RecyclerView.class.getDeclaredField("mState");
            stateField.setAccessible(true);
            recyclerField = RecyclerView.class.getDeclaredField("mRecycler");
            recyclerField.setAccessible(true);
            adapterHelperField = RecyclerView.class.getDeclaredField("mAdapterHelper");
            adapterHelperField.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning false means this view never intercepts touches from its child rows, while the
     * superclass still updates its own state from each event.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        super.onInterceptTouchEvent(e);
        return false;
    }

    /**
     * Returning false reports each event as unconsumed, so after an unconsumed down event the rest
     * of that gesture is not delivered here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        super.onTouchEvent(e);
        return false;
    }


    ///////////////////////////////////////////////////////////////////////////
    // Marquee related functions
    ///////////////////////////////////////////////////////////////////////////
    private MarqueeScrollHelper scrollHelper;

    private void initScrollHelper() {
        this.scrollHelper = new MarqueeScrollHelper(this);
    }

    /**
     * Replacing the helper does not stop the old one; a task it already posted keeps reposting on
     * this view, so call stopScroll first.
     */
    public void setScrollHelper(MarqueeScrollHelper scrollHelper) {
        this.scrollHelper = scrollHelper;
    }

    public void startScroll() {
        scrollHelper.start();
    }

    public void restartScroll() {
        scrollHelper.resetScroll();
    }

    /**
     * The helper is paused at once and restarted after delayMillis. Each call posts its own
     * restart, and a later pauseScroll does not cancel a restart already waiting.
     */
    public void startScrollDelayed(int delayMillis) {
        scrollHelper.pause();
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollHelper.start();
            }
        }, delayMillis);
    }

    public void pauseScroll() {
        scrollHelper.pause();
    }

    public void stopScroll() {
        scrollHelper.stop();
    }

    public boolean isScrolling() {
        return scrollHelper.isStarted();
    }

    ///////////////////////////////////////////////////////////////////////////
    // reflect method
    ///////////////////////////////////////////////////////////////////////////
    public boolean scrollVerticallyByOffset(int offset) {
        try {
            scrollByInternalMethod.invoke(this, 0, offset, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null when the field lookup failed or when the field holds no State.
     */
    @Nullable
    public State getState() {
        try {
            final Object o = stateField.get(this);
            if (State.class.isInstance(o)) {
                return (State) o;
            } else return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Nullable
    public Recycler getRecycler() {
        try {
            final Object o = recyclerField.get(this);
            if (Recycler.class.isInstance(o)) {
                return (Recycler) o;
            } else return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Resolves mAdapterHelper's mCallback and its findViewHolder(int) again on every call. Any
     * missing member, or a result that is not a ViewHolder, gives null.
     */
    @Nullable
    public ViewHolder findViewHolderAtPosition(int position) {
        try {
            final Object o = adapterHelperField.get(this);

            final Field mCallbackField = o.getClass().getDeclaredField("mCallback");
            mCallbackField.setAccessible(true);
            final Object mCallback = mCallbackField.get(o);
            Method findViewHolderMethod = mCallback.getClass().getDeclaredMethod("findViewHolder", int.class);
            findViewHolderMethod.setAccessible(true);

            final Object viewHolderObj = findViewHolderMethod.invoke(mCallback, position);
            if (ViewHolder.class.isInstance(viewHolderObj)) {
                return (ViewHolder) viewHolderObj;
            } else return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Receives a comment id; the controller hands it to the adapter.
     */
    public interface MarqueeListener {
        void onIdChanged(long id);
    }

    /**
     * Only logs the visibility change; scrolling is neither paused nor resumed here.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            Log.i("vis", "marquee vis");
        } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
            Log.i("vis", "marquee no vis");
        }
    }
}
