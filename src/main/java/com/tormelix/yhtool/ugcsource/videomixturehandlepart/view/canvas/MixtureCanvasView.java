/*
 * Abstract base for a RelativeLayout that is also a TrackView. Subclasses build their content in
 * setupView, return MixtureView children by index through getOverlayView or by type through
 * getTrackView, and re-lay them out in refreshLayout. The three constructors only forward to the
 * matching RelativeLayout constructors.
 */
package com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.canvas;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.track.TrackView;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.canvasview.MixtureView;

public abstract class MixtureCanvasView extends RelativeLayout implements TrackView {

    public MixtureCanvasView(Context context) {
        super(context);
    }

    public MixtureCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MixtureCanvasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract void setupView(Context context);

    protected abstract MixtureView getOverlayView(int index);

    protected abstract MixtureView getTrackView(int type);

    protected abstract void refreshLayout();
}
