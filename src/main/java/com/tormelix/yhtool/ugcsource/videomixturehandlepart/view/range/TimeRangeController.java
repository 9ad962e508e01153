/*
 * Counterpart to ClipRangeController that scales handle fractions by UgcCache's viewport duration
 * instead of the transform duration. On apply it writes the times into the model and re-seeks the
 * player when needed. It does not ask ModelManager to move any rect.
 */
package com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.range;

import android.app.Activity;

import com.tormelix.other.util.Logger;
import com.tormelix.yhtool.ugcsource.editor.UgcCache;
import com.tormelix.yhtool.ugcsource.model.core.Model;
import com.tormelix.yhtool.ugcsource.overlay.VideoPlayerManager;

public class TimeRangeController extends RangeController {
    @Override
    protected void computeRange(double leftValue, double rightValue) {
        Logger.log("leftValue == " + leftValue + " rightValue == " + rightValue);

        this.leftValue = leftValue;
        this.rightValue = rightValue;

        startOffset = startTime;
        endOffset = endTime;

        // With a viewport duration of 8000, fractions 0.25 and 0.75 give 2000 and 6000, a
        // selectLength of 4000.
        startTime = this.leftValue * UgcCache.getInstance().viewport.duration;
        endTime = this.rightValue * UgcCache.getInstance().viewport.duration;
        selectLength = endTime - startTime;
        Logger.log("RELATIVE_SELECT_TIME_START == " + startTime + " RELATIVE_SELECT_TIME_END == " + endTime + " SELECT_TIME_LENGTH == " + selectLength);
    }

    @Override
    public void onApply(Model model, Activity activity) {
        if (model == null) {
            return;
        }
        Logger.log("setActionModelTimeData -- " + model.getModelType());
        model.setCurrTimeStart(this.startTime);
        model.setCurrTimeEnd(this.endTime);

        int currentTime = VideoPlayerManager.getInstance().getPosition();
        // Outside the closed range, a changed start wins and the player seeks to the start plus
        // 10. Only an unchanged start with a changed end seeks to the end minus 10. If neither
        // time differs from the model's last times, there is no seek.
        if (!( (currentTime >= this.startTime) && (currentTime <= this.endTime)))
        {
            if (this.startTime != model.getLastTimeStart()) {
                VideoPlayerManager.getInstance().seekAndNotify((int)startTime + 10);
            } else if (this.endTime != model.getLastTimeEnd()) {
                VideoPlayerManager.getInstance().seekAndNotify((int)endTime - 10);
            }
        }
        Logger.log("currentTime == " + currentTime + " " + this.startTime + " " + this.endTime);
    }


}
