/*
 * Callbacks from a range seek bar: the new min and max after a change, whether the user caused it,
 * and the press or release of either handle.
 */
package com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.frameseek;

import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.frameseek.seekbar.MixtureRangeSeekBar;

public interface MixtureRangeListener {
    void onRangeChanged(MixtureRangeSeekBar rangeSeekBar, float min, float max, boolean byUser);
    void onLeftHandleTouched(MixtureRangeSeekBar rangeSeekBar, boolean pressed);
    void onRightHandleTouched(MixtureRangeSeekBar rangeSeekBar, boolean pressed);
}
