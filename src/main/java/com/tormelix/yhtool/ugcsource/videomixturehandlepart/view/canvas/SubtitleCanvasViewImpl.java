/*
 * Places subtitle overlay views on an editing canvas. When an id is attached and has no view yet,
 * it builds a subtitle view bound to that id's model from ModelManager and makes it the selected
 * view. It colours the view's text from the model and sets its starting position, then hands off
 * to the base canvas logic.
 */
package com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.canvas;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tormelix.yhtool.ugcsource.model2.ModelManager;
import com.tormelix.yhtool.ugcsource.model.SubtitleModel;
import com.tormelix.yhtool.ugcsource.model.core.Model;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.canvasview.MixtureModelSubtitle;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.canvasview.MixtureView;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.canvasview.MixtureViewSubtitleImpl;

public class SubtitleCanvasViewImpl extends MixtureCanvasViewImpl {
    public SubtitleCanvasViewImpl(Context context) {
        super(context);
    }

    public SubtitleCanvasViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubtitleCanvasViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showModel(int id) {
        super.showModel(id);
    }

    @Override
    protected void attachView(int id) {
        // A view is built only for ids that are not already tracked; the base attachView still
        // runs in both cases.
        if (getTrackView(id) == null) {

            MixtureView subtitleView = new MixtureModelSubtitle(getContext());
            subtitleView.set_id(id);
            Model model = ModelManager.getInstance().getModel(id);
            subtitleView.setModel(model);
            views.put(id, subtitleView);

            selectedView = subtitleView;
            selectedId = id;

            // The model for this id must be a SubtitleModel, or this cast throws; the view cast
            // below holds because MixtureModelSubtitle extends MixtureViewSubtitleImpl.
            SubtitleModel subtitleModel = (SubtitleModel) model;
            ((MixtureViewSubtitleImpl) subtitleView).setContentTextColor(subtitleModel.getColorType());

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Initial placement uses the canvas's measured size, e.g. 1080x1920 gives x = 54 and y
            // = 240; only y becomes a top margin, and the left margin stays 0.
            int x = getMeasuredWidth() / 20;
            int y = getMeasuredHeight() / 8;
            params.setMargins(0, y, 0, 0);
            model.setCurrLocationX(x );
            model.setCurrLocationY(y );

            selectedView.setLayoutParams(params);
        }

        super.attachView(id);
    }

    @Override
    protected void refreshLayout() {
        super.refreshLayout();
    }

}
