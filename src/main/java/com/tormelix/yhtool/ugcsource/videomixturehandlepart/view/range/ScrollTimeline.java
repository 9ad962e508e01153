/*
 * Converts between timeline pixels and playback time through one scale factor, which is pixels per
 * time unit, and notifies registered listeners. updatePlayingTime moves the shared player position
 * to the time under a pixel and reports it through onPlaying. updateScrollTime reports through
 * onScroll. With the default scale of 0, pixelToTime gives infinity or NaN for non-negative input,
 * so setScale should come first.
 */
package com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.range;

import java.util.ArrayList;

import com.tormelix.other.util.Logger;
import com.tormelix.yhtool.ugcsource.overlay.VideoPlayerManager;

public class ScrollTimeline {

    public interface ScrollListener {
        void onPlaying(double time);
        void onScroll(double time);
    }

    /**
     * Registers a listener at most once; an equality check skips duplicates.
     */
    public void setOnSeekScrollListener(ScrollListener listener) {
        if (!scrollListeners.contains(listener)) {
            scrollListeners.add(listener);
        }
    }

    /**
     * With scale 0.1, x = 50 gives playingTime 500, which is cast to int for the player. Listeners
     * are skipped only when that time equals lastPlayPos.
     */
    public void updatePlayingTime(int x) {
        playingTime = pixelToTime(x);
        VideoPlayerManager.getInstance().setPosition((int) playingTime);
        Logger.log("PLAYING_TIME == " + playingTime);
        if (playingTime != lastPlayPos) {
            for (ScrollListener listener : scrollListeners) {
                if (listener != null) {
                    listener.onPlaying(playingTime);
                }
            }
        }
    }

    public void updateScrollTime(int x) {
        scrollTime = timeToPixel(x);
        if (scrollTime != lastPlayPos) {
            for (ScrollListener listener : scrollListeners) {
                if (listener != null) {
                    listener.onScroll(scrollTime);
                }
            }
        }
    }

    /**
     * Negative input returns lastPlayPos, which starts at -1, instead of being converted.
     */
    public double timeToPixel(double t) {
        return (t < 0 ) ? lastPlayPos : t * scale;
    }
    public double pixelToTime(double x) {
        return x < 0 ? lastPlayPos : (x / scale);
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    private int lastPlayPos = -1;
    private int offset = 0;
    private double playingTime = 0;
    private double scrollTime = 0;
    private double scale = 0;
    private ArrayList<ScrollListener> scrollListeners = new ArrayList<>();
}
