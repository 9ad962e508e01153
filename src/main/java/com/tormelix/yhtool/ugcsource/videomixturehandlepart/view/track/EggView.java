/*
 * View that shows, hides, highlights and refreshes eggs by model id; TrackPresenter compares
 * getEggState against 0 to pick actions.
 */
package com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.track;

public interface EggView {

    void reset();

    void highlight(int modelId);

    void showEgg(int modelId);

    void hideEgg(int modelId);

    void unhighlight(int modelId);

    int getEggState(int modelId);

    void refreshEgg(int modelId);

    void setOneggListener(EggListener listener);
}
