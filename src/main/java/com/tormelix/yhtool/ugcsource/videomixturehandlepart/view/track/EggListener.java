/*
 * Callbacks from an EggView when a model's egg is selected or deselected.
 */
package com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.track;

public interface EggListener {

    void onEggSelected(EggView eggView, int modelId);

    void onEggDeselected(EggView eggView, int modelId);
}
