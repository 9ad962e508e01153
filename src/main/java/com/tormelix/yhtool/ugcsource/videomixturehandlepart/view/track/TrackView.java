/*
 * View that shows, hides, selects, flags and highlights models by id; TrackPresenter compares
 * getModelState against 0 to choose its actions.
 */
package com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.track;

public interface TrackView {

    void clear();

    void showModel(int modelId);

    void hideModel(int modelId);

    int getModelState(int modelId);

    void selectModel(int modelId);

    void setModelFlag(int modelId);

    void highlightModel(int modelId);

    void setOnChikenListener(ChickenListener listener);
}
