/*
 * Scroll view that hands each touch event to an optional listener before its own scroll handling,
 * which still runs whatever the listener does, and whose result is returned.
 */
package com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.frameseek;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BMixtureHVScrollView extends MixtureHVScrollView {


    private TouchPauseListener touchPauseListener;

    public BMixtureHVScrollView(Context context) {
        super(context);
    }

    public BMixtureHVScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BMixtureHVScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Holds a single listener: a new call replaces the previous one, and null turns forwarding
     * off.
     */
    public void setOnTouchPauseListener(final TouchPauseListener l) {
        this.touchPauseListener  = l;
    }

    public void removeOnTouchPauseListener(final TouchPauseListener l) {

    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(touchPauseListener!=null)
        {
            touchPauseListener.onTouchPause(ev);
        }

        return super.onTouchEvent(ev);
    }

    public interface TouchPauseListener {

        public void onTouchPause(MotionEvent ev);

    }
}
