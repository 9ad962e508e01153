/*
 * Range controller that scales handle fractions by the duration held in UgcCache's transform. On
 * apply it writes the range into a model and asks ModelManager to move that model's rect. It then
 * seeks the player back inside the range when the current position lies outside it.
 */
package com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.range;

import android.app.Activity;

import com.tormelix.other.util.Logger;
import com.tormelix.yhtool.ugcsource.UgcEditActivity;
import com.tormelix.yhtool.ugcsource.editor.UgcCache;
import com.tormelix.yhtool.ugcsource.model.core.Model;
import com.tormelix.yhtool.ugcsource.model2.ModelManager;
import com.tormelix.yhtool.ugcsource.overlay.VideoPlayerManager;

public class ClipRangeController extends RangeController {
    @Override
    protected void computeRange(double leftValue, double rightValue) {
        Logger.log("leftValue == " + leftValue + " rightValue == " + rightValue);

        this.leftValue = leftValue;
        this.rightValue = rightValue;

        startOffset = startTime;
        endOffset = endTime;

        // The fractions scale linearly: with a duration of 10000, handles at 0.2 and 0.5 give
        // startTime 2000, endTime 5000 and selectLength 3000.
        startTime = this.leftValue * UgcCache.getInstance().transform.duration;
        endTime = this.rightValue * UgcCache.getInstance().transform.duration;
        selectLength = endTime - startTime;
        Logger.log("RELATIVE_SELECT_TIME_START == " + startTime + " RELATIVE_SELECT_TIME_END == " + endTime + " SELECT_TIME_LENGTH == " + selectLength);
    }

    @Override
    public void onApply(Model model, Activity activity) {
        if (model == null) {
            return;
        }

        model.setCurrTimeStart(this.startTime);
        model.setCurrTimeEnd(this.endTime);

        ModelManager.getInstance().moveRectForModel((UgcEditActivity)activity, model.getModelId());

        int currentTime = VideoPlayerManager.getInstance().getPosition();
        // A seek happens only when the position is outside the closed range. If the start differs
        // from the model's last start, the player lands 10 units inside the new start. Otherwise a
        // changed end puts it 10 units before the end, and with neither changed there is no seek.
        if (!( (currentTime >= this.startTime) && (currentTime <= this.endTime) )) {
            if (this.startTime != model.getLastTimeStart()) {
                VideoPlayerManager.getInstance().seekAndNotify((int)startTime + 10);
            } else if (this.endTime != model.getLastTimeEnd()) {
                VideoPlayerManager.getInstance().seekAndNotify((int)endTime - 10);
            }
        }
    }
}
