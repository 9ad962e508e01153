package com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.frameseek;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tormelix.other.util.Logger;
import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.editor.UgcCache;
import com.tormelix.yhtool.ugcsource.model.core.Model;
import com.tormelix.yhtool.ugcsource.overlay.VideoPlayerManager;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.frameseek.seekbar.MixtureRangeSeekBar;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.range.RangeController;

/**
 * Bar setup for subtitles. A new range starts at the current scroll position and is
 * twoSecondsPercent (two seconds in percent) long.
 */
public class SubtitleSeekbarRelativeLayout extends SeekbarRelativeLayout {
    public SubtitleSeekbarRelativeLayout(Context context) {
        super(context);
    }

    public SubtitleSeekbarRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubtitleSeekbarRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupBar(MixtureRangeSeekBar bar) {
        // viewport.onePercentStripWidth holds one percent of the strip width in px. Example:
        // maskLine 300 px with onePercentStripWidth 10 gives 30. With a range length of 5 and
        // totalLength 100, the handles sit at 0.30 and 0.35.
        maskPercent = maskLine/UgcCache.getInstance().viewport.onePercentStripWidth;
        bar.setRangeInterval((float) UgcCache.getInstance().viewport.twoSecondsPercent);
        float endactualPrecent = 1;
        float startPrecent = (float) (maskPercent / totalLength);
        float endCurrPrecent = (float) ((maskPercent + UgcCache.getInstance().viewport.twoSecondsPercent) / totalLength);
        Logger.log("endCurrPrecent == " + endCurrPrecent + " maskline_percent_value == " + maskPercent + " " + UgcCache.getInstance().viewport.twoSecondsPercent);
        // Near the end of the track the new range is pinned to the end
        if (endCurrPrecent > 0.99f) {
            float sp = 1 - (float) ((UgcCache.getInstance().viewport.twoSecondsPercent) / totalLength);
            bar.getLeftSeekBar().setPercent(sp);
            bar.getRightSeekBar().setPercent(1.00f);
            startPrecent = sp;
        } else {
            bar.getLeftSeekBar().setPercent(startPrecent);
            bar.getRightSeekBar().setPercent(endCurrPrecent);
            endactualPrecent = endCurrPrecent;
        }
        // Uses the startPercent and endPercent fields, 0 and 100, not the local fractions computed
        // above.
        bar.setValue((float)startPercent, (float)endPercent);
        bar.setSeekBarMode(2);
        bar.setProgressHeight(seekBarHeight);
        bar.setProgressColor(R.color.transparent, maskColor);
        bar.setmOnSelListener(this);
        bar.setLayoutParams(new RelativeLayout.LayoutParams((int)seekBarWidth, seekBarHeight));

        RangeController rc = bar.getmMixtureTimeObserver();
        // The controller gets the handle fractions and scales them by the duration. The pinned
        // example gives 0.95 to 1.
        rc.setRange(startPrecent, endactualPrecent);
        Model model = bar.getModel();
        if (model != null) {
            rc.applyToModel(model,(Activity)getContext());
            VideoPlayerManager.getInstance().seekTo((int)(model.getCurrTimeStart() + 10.0));
        }
        bar.setOnRangeChangedListener(rc.getRangeListener());

        super.setupBar(bar);

    }
}
