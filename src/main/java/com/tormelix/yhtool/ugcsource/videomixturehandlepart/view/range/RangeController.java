/*
 * Base controller that turns two relative handle positions into absolute times. Its inner
 * RangeListener receives seek-bar range changes and passes them to computeRange, which subclasses
 * override to pick the duration that scales the fractions. setRange does the same from code and
 * also resets anchor. applyToModel copies the current times into a model, while onApply is an
 * empty hook here.
 */
package com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.range;

import android.app.Activity;

import com.tormelix.other.util.Logger;
import com.tormelix.yhtool.ugcsource.editor.UgcCache;
import com.tormelix.yhtool.ugcsource.model.core.Model;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.frameseek.MixtureRangeListener;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.frameseek.seekbar.MixtureRangeSeekBar;

public class RangeController {
    public RangeController() {
        this.startOffset = 0.0;
        this.endOffset = 0.0;
        this.startTime = 0.0;
        this.endTime = 0.0;
        this.prevStart = 0.0;
        this.prevEnd = 0.0;
        this.selectLength = 0.0;
        this.anchor = 0.0;
        this.cursor = 0.0;
        this.leftValue = 0.0;
        this.rightValue = 0.0;

        rangeListener = new RangeListener();
    }

    public RangeListener getRangeListener() {
        return this.rangeListener;
    }


    /**
     * Stores the fractions and clears anchor before computeRange, which stores the same fractions
     * again.
     */
    public void setRange(double leftValue, double rightValue) {
        this.leftValue = leftValue;
        this.rightValue = rightValue;
        this.anchor = 0;
        computeRange(this.leftValue, this.rightValue);
    }

    public void onApply(Model model, Activity activity) {
    }

    /**
     * A null model is ignored. Otherwise the times are written as they stand: they come from the
     * last computeRange call, or are 0 before any call.
     */
    public void applyToModel(Model model, Activity activity) {
        if (model == null) {
            return;
        }

        model.setCurrTimeStart(this.startTime);
        model.setCurrTimeEnd(this.endTime);
    }

    protected void computeRange(double leftValue, double rightValue) {
        Logger.log("leftValue == " + leftValue + " rightValue == " + rightValue);

        this.leftValue = leftValue;
        this.rightValue = rightValue;

        // keep the previous range before recomputing it
        startOffset = startTime;
        endOffset = endTime;

        // Times are the fractions multiplied by the transform duration from UgcCache, so fractions
        // 0 to 1 map onto 0 to that duration. selectLength goes negative when the right fraction
        // is below the left.
        startTime = this.leftValue * UgcCache.getInstance().transform.duration;
        endTime = this.rightValue * UgcCache.getInstance().transform.duration;
        selectLength = endTime - startTime;
        Logger.log("RELATIVE_SELECT_TIME_START == " + startTime + " RELATIVE_SELECT_TIME_END == " + endTime + " SELECT_TIME_LENGTH == " + selectLength);
    }

    protected double startOffset;
    protected double endOffset;
    protected double startTime;
    protected double endTime;
    protected double prevStart;
    protected double prevEnd;
    protected double selectLength;
    protected double anchor;
    protected double cursor;
    protected double leftValue;
    protected double rightValue;
    protected RangeListener rangeListener;
    /**
     * As an inner class it calls computeRange on its owning controller, so a subclass override
     * takes effect; handle-touch events are ignored.
     */
    public class RangeListener implements MixtureRangeListener {
        @Override
        public void onRangeChanged(MixtureRangeSeekBar seekBar, float relativeStart, float relativeEnd, boolean forced) {
            computeRange(relativeStart, relativeEnd);
        }

        @Override
        public void onLeftHandleTouched(MixtureRangeSeekBar seekBar, boolean touched) {
        }

        @Override
        public void onRightHandleTouched(MixtureRangeSeekBar seekBar, boolean touched) {
        }
    }
}
