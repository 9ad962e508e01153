package com.tormelix.yhtool.ugcsource.view.seekbar;

/**
 * Reports the values of a RangeSeekBar's two thumbs while they move, and the touch and release of
 * a thumb.
 */
public interface OnRangeChangedListener {

    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onRangeUp(RangeSeekBar view, boolean isTrue);

    void onRangeTouch(RangeSeekBar view, boolean isTrue);
}
