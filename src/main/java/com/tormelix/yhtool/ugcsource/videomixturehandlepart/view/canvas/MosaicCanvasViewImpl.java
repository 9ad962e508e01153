/*
 * Mosaic version of the canvas. The first time an id is shown, it builds a mosaic overlay view for
 * it, gives its model a default position, a default size and the full video duration, and makes it
 * the selection. It then adds the view through the parent's attachView.
 */
package com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.canvas;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tormelix.other.util.DisplayUtil;
import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.editor.UgcCache;
import com.tormelix.yhtool.ugcsource.model.core.Model;
import com.tormelix.yhtool.ugcsource.model2.ModelManager;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.canvasview.MixtureModelMosaic;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.canvasview.MixtureView;

public class MosaicCanvasViewImpl extends MixtureCanvasViewImpl {

    public MosaicCanvasViewImpl(Context context) {
        super(context);
    }

    public MosaicCanvasViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MosaicCanvasViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void showModel(int id) {
        super.showModel(id);
    }

    @Override
    protected void attachView(int id) {

        // getTrackView also selects the view when it exists. When nothing is stored for id, a new
        // mosaic view is built, stored and made the selection directly, with no listener
        // callbacks.
        if (getTrackView(id) == null) {
            MixtureView mixtureView = new MixtureModelMosaic(getContext());
            mixtureView.set_id(id);
            Model modelModel = ModelManager.getInstance().getModel(id);
            mixtureView.setModel(modelModel);
            views.put(id, mixtureView);

            selectedView = mixtureView;
            selectedId = id;

            // Example: a 1080×1920 player gives left 360 and top 240. The model's location adds
            // half an icon width to these, while the margins use the raw values.
            int left = UgcCache.getInstance().counters.playerWidth / 3;
            int top = UgcCache.getInstance().counters.playerHeight / 8;
            int iconHalf = (int)getResources().getDimension(R.dimen.ugc_editor_mixture_ico_width_half);
            modelModel.setCurrLocationX(left + iconHalf);
            modelModel.setCurrLocationY(top + iconHalf);


            // Default size is 100×50 dp, converted to pixels for this display.
            int tempWidth = DisplayUtil.dpToPx(getContext(), 100);
            int tempHeight = DisplayUtil.dpToPx(getContext(), 50);
            modelModel.setCurrWidth(tempWidth);
            modelModel.setCurrHeight(tempHeight);
            // Active for the whole video, from 0 to the cached duration, so capture and touch
            // selection accept it at any playback position.
            modelModel.setCurrTimeStart(0);
            modelModel.setCurrTimeEnd(UgcCache.getInstance().metrics.duration);


            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(left, top, 0, 0);
            selectedView.setLayoutParams(layoutParams);
        }

        // Runs for both new and existing ids. The parent brings selectedView to the front and adds
        // it to this layout.
        super.attachView(id);

    }
}
