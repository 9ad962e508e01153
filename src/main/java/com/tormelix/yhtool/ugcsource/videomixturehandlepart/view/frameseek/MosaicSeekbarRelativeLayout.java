/*
 * Configures each newly built range bar for the mosaic track. Height, width and mask colour come
 * from the fields the base layout sets in setSeekbarWidth. Taps are routed back to this layout. A
 * RangeController writes the range into the bar's model and then becomes the bar's drag listener.
 */
package com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.frameseek;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.editor.UgcCache;
import com.tormelix.yhtool.ugcsource.model.core.Model;
import com.tormelix.yhtool.ugcsource.overlay.VideoPlayerManager;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.frameseek.seekbar.MixtureRangeSeekBar;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.range.RangeController;

/**
 * Bar setup for mosaic ranges. Handles start at 0 and 1, so a new bar spans the whole track, and
 * its controller range is fixed at 0 to 1.
 */
public class MosaicSeekbarRelativeLayout extends SeekbarRelativeLayout {
    public MosaicSeekbarRelativeLayout(Context context) {
        super(context);
    }

    public MosaicSeekbarRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MosaicSeekbarRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupBar(MixtureRangeSeekBar bar) {
        // Converts the scroll offset into percent of the strip. This class does not place handles
        // with it, and the base setupBar only logs it.
        maskPercent = maskLine/UgcCache.getInstance().transform.onePercentStripWidth;
        bar.setRangeInterval((float) UgcCache.getInstance().transform.oneSecondPercent);
        bar.getLeftSeekBar().setPercent(0.00f);
        bar.getRightSeekBar().setPercent(1.00f);
        bar.setValue((float)startPercent, (float)endPercent);
        bar.setSeekBarMode(2);
        bar.setProgressHeight(seekBarHeight);
        bar.setProgressColor(R.color.transparent, maskColor);
        bar.setmOnSelListener(this);
        bar.setLayoutParams(new RelativeLayout.LayoutParams((int)seekBarWidth, seekBarHeight));
        // The controller's range is applied to the model only when the bar has a model; a bar
        // without one keeps its handles but changes no model.
        RangeController rc = bar.getmMixtureTimeObserver();
        rc.setRange(0,1);
        Model model = bar.getModel();
        if (model != null) {
            rc.applyToModel(model,(Activity)getContext());
        }
        if (model != null) {
            // Seeks playback to 10 past the model's start time, in the model's time units.
            VideoPlayerManager.getInstance().seekTo((int)(model.getCurrTimeStart()+10.0));
        }

        // 监听拖动事件
        bar.setOnRangeChangedListener(rc.getRangeListener());

        // The base setupBar only logs, so calling it last does not change the bar.
        super.setupBar(bar);
    }
}
