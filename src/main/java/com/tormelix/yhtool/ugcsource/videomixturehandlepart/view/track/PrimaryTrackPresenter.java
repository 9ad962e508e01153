/*
 * Track presenter for primary models. configureModel marks each model as type 1, the type
 * SubtitleFragmentPresenter.onFilterProc acts on, and stores it in ModelManager. Its
 * highlightSelected goes beyond the base version by also removing the model and deleting its
 * filter.
 */
package com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.track;

import com.tormelix.yhtool.ugcsource.editor.UgcCache;
import com.tormelix.yhtool.ugcsource.model.ModelImpl;
import com.tormelix.yhtool.ugcsource.model2.ModelManager;
import com.tormelix.yhtool.ugcsource.overlay.VideoEffectManager;

public class PrimaryTrackPresenter extends TrackPresenter {

    @Override
    public void addModel(int modelId) {

        super.addModel(modelId);

    }

    @Override
    protected void configureModel(int modelId, ModelImpl model) {
        super.configureModel(modelId, model);
        final UgcCache.Transform transform = UgcCache.getInstance().transform;
        model.setModelType(1);
        ModelManager.getInstance().putModel(modelId, model);

    }

    @Override
    public void clearSelection(int position) {
        if (chickenView != null) {
            chickenView.selectModel(position);
            eggView.refreshEgg(position);
        }
    }


    @Override
    public void highlightSelected(int surfaceId) {
        // Does the same cleanup as TrackPresenter.onChickenSelected, reached here from the action
        // that onFilterProc queues.
        chickenView.hideModel(surfaceId);
        eggView.showEgg(surfaceId);
        ModelManager.getInstance().removeModel(surfaceId);
        VideoEffectManager.getInstance().deleteFilterAt(surfaceId);
    }

    /**
     * Resets both track views.
     */
    public void resetViews() {
        chickenView.clear();
        eggView.reset();
    }

}
