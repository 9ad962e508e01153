/*
 * Track presenter for secondary models. configureModel marks each model as type 2 and stores it in
 * ModelManager. SubtitleFragmentPresenter.onFilterProc ignores this type, and all other behaviour
 * comes from TrackPresenter.
 */
package com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.track;

import com.tormelix.yhtool.ugcsource.editor.UgcCache;
import com.tormelix.yhtool.ugcsource.model.ModelImpl;
import com.tormelix.yhtool.ugcsource.model2.ModelManager;

public class SecondaryTrackPresenter extends TrackPresenter {

    @Override
    public void addModel(int modelId) {
        super.addModel(modelId);
    }

    @Override
    protected void configureModel(int modelId, ModelImpl model) {
        super.configureModel(modelId, model);
        final UgcCache.Transform transform = UgcCache.getInstance().transform;
        model.setModelType(2);

        ModelManager.getInstance().putModel(modelId, model);
    }

}
