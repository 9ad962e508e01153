/*
 * Callbacks that a TrackView sends to its listener when a model is selected, pressed or released.
 */
package com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.track;

public interface ChickenListener {

    void onChickenSelected(TrackView chickenView, int modelId);

    void onChickenPressed(TrackView chickenView, int modelId);

    void onChickenReleased(TrackView chickenView, int modelId);
}
