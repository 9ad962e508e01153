package com.lorvidor.elvetor.libs.comment;

/**
 * Drives the marquee by reposting one Runnable on the view: while scrolling is true, it moves the
 * view delayMillis (2) pixels every intervalMillis (5) ms, at most about 400 px per second.
 * scrolling holds the wanted state and started records whether the task is posted. updateState
 * posts only on a change from false to true, so repeated start calls do not stack tasks.
 */
public class MarqueeScrollHelper {
    private CommentMarqueeView marqueeView;
    boolean scrolling = false;
    boolean started = false;
    private int intervalMillis = 5;
    private int delayMillis = 2;


    public MarqueeScrollHelper(CommentMarqueeView marqueeView) {
        this.marqueeView = marqueeView;
    }

    public boolean isStarted() {
        return started;
    }

    public void resetScroll() {
        stop();
        start();
    }

    /**
     * Clears both flags directly, so the next start posts the task afresh.
     */
    public void stop() {
        marqueeView.removeCallbacks(scrollTask);
        scrolling = false;
        started = false;
    }

    public void start() {
        scrolling = true;
        refreshState();
    }

    public void pause() {
        marqueeView.removeCallbacks(scrollTask);
        scrolling = false;
        refreshState();
    }

    private void updateState() {
        final boolean scrolling = this.scrolling;
        if (scrolling != started) {
            if (scrolling) {
                marqueeView.postDelayed(scrollTask, intervalMillis);
            } else {
                marqueeView.removeCallbacks(scrollTask);
            }
            started = scrolling;
        }
    }

    private void refreshState() {
        updateState();
    }

    private final Runnable scrollTask = new Runnable() {

        @Override
        public void run() {
            if (scrolling) {
                marqueeView.scrollVerticallyByOffset(delayMillis);

                marqueeView.postDelayed(this, intervalMillis);
            }
        }
    };

}
