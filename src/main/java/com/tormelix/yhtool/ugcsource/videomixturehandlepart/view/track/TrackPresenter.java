/*
 * Base presenter that pairs a chicken TrackView with an EggView for models keyed by id and keeps
 * both views in step with ModelManager. bindViews must run first, because the add, callback and
 * highlight methods use both views without null checks. Adding a model creates or takes a
 * ModelImpl and runs configureModel, which subclasses extend to set the type and store the model.
 * It then shows the model in the chicken view and highlights it in the egg view. Selecting a
 * chicken removes the model and its filter, and selecting an egg can seek playback into the
 * model's time range.
 */
package com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.track;

import com.tormelix.other.util.Logger;
import com.tormelix.yhtool.ugcsource.editor.UgcCache;
import com.tormelix.yhtool.ugcsource.model.ModelImpl;
import com.tormelix.yhtool.ugcsource.model.core.Model;
import com.tormelix.yhtool.ugcsource.model2.ModelManager;
import com.tormelix.yhtool.ugcsource.overlay.VideoEffectManager;
import com.tormelix.yhtool.ugcsource.overlay.VideoPlayerManager;

public class TrackPresenter implements ChickenListener, EggListener {

    /**
     * Set only by bindViews, which also registers this presenter as the view's listener.
     */
    protected TrackView chickenView;
    protected EggView eggView;
    protected int selectedModelId = -1;

    /**
     * Stores both views and registers this presenter on each, so their callbacks are routed into
     * the listener methods below.
     */
    public void bindViews(TrackView chickenView, EggView eggView) {
        this.chickenView = chickenView;
        this.eggView = eggView;
        chickenView.setOnChikenListener(this);
        eggView.setOneggListener(this);
    }

    public void addModel(int surfaceId) {

        ModelImpl model = new ModelImpl();
        model.setModelId(surfaceId);
        configureModel(surfaceId, model);
        chickenView.showModel(surfaceId);
        eggView.highlight(surfaceId);
    }

    /**
     * Follows the same steps as addModel but with a caller-supplied ModelImpl, whose id is
     * overwritten with surfaceId.
     */
    public void addModelWithImpl(int surfaceId, ModelImpl model) {
        model.setModelId(surfaceId);
        configureModel(surfaceId, model);
        chickenView.showModel(surfaceId);
        eggView.highlight(surfaceId);
    }

    protected void configureModel(int surfaceId, ModelImpl model) {
        UgcCache ugcCache = UgcCache.getInstance();
        UgcCache.Counters counters = ugcCache.counters;
        // The base configuration only resets the surface id to 0; subclasses call super first,
        // then set the type and register the model.
        model.setSurfaceId(0);
    }

    @Override
    public void onChickenSelected(TrackView chikenView, int modelId) {
        // chicken片段 -> egg
        chickenView.hideModel(modelId);
        // Besides swapping the views, this removes the model from ModelManager and deletes the
        // filter at that id from VideoEffectManager.
        eggView.showEgg(modelId);
        ModelManager.getInstance().removeModel(modelId);
        VideoEffectManager.getInstance().deleteFilterAt(modelId);
    }

    @Override
    public void onChickenPressed(TrackView chikenView, int modelId) {
        // Egg state 0 is the one case where pressing leaves the egg alone; any other state hides
        // it.
        if (eggView.getEggState(modelId) != 0) {
            eggView.hideEgg(modelId);
        }

    }

    @Override
    public void onChickenReleased(TrackView chikenView, int modelId) {
        // Release unhighlights only when the egg state is 0, the complement of the press check.
        if (eggView.getEggState(modelId) == 0) {
            eggView.unhighlight(modelId);
        }
    }

    @Override
    public void onEggSelected(EggView eggView, int modelId) {
        // A non-zero chicken model state gets the flag, and the log then reads the state again
        // after that change.
        if (chickenView.getModelState(modelId) != 0) {
            chickenView.setModelFlag(modelId);
        }
        Logger.log("selectOneFromEeg == " + chickenView.getModelState(modelId));

        seekToModelBounds(modelId);
    }

    // Seeks into the model's time range when the current position lies outside it
    private void seekToModelBounds(int modelId) {
        int offset = 500;
        int position = VideoPlayerManager.getInstance().getPosition();
        Model model = ModelManager.getInstance().getModel(modelId);
        if (model != null) {
            Logger.log("---------near2Seek  2  " + model.getCurrTimeStart() + "  " + model.getCurrTimeEnd());
            // Example with start 2000, end 8000 and offset 500: position 1000 seeks to 2500,
            // position 9000 seeks to 7500, and 5000, 2000 or 8000 count as inside the range, so no
            // seek happens.
            if (!(position >= model.getCurrTimeStart() && position <= model.getCurrTimeEnd())) {
                if (position <= model.getCurrTimeStart()) {
                    VideoPlayerManager.getInstance().seekAndNotify((int) model.getCurrTimeStart() + offset);
                } else if (position >= model.getCurrTimeEnd()) {
                    VideoPlayerManager.getInstance().seekAndNotify((int) model.getCurrTimeEnd() - offset);
                }
            }
        }
    }

    @Override
    public void onEggDeselected(EggView eggView, int modelId) {
        // The chicken model is highlighted only when its state is 0.
        if (chickenView.getModelState(modelId) == 0) {
            chickenView.highlightModel(modelId);
        }
    }

    /**
     * Called from SubtitleFragmentPresenter.onProgress with the playback position, which is passed
     * to selectModel and refreshEgg; only the chicken view is null-checked.
     */
    public void clearSelection(int position) {
        if (chickenView != null) {
            chickenView.selectModel(position);
            eggView.refreshEgg(position);
        }
    }

    /**
     * The base version only swaps the views, and PrimaryTrackPresenter's override also removes the
     * model and its filter.
     */
    public void highlightSelected(int surfaceId) {
        chickenView.hideModel(surfaceId);
        eggView.showEgg(surfaceId);
    }
}
