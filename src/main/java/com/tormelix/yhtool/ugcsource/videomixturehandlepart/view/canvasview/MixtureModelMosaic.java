/*
 * Binds a mosaic overlay view to a Model and a track id, and copies its on-screen position and
 * size into the model when it is deselected, resized or moved. Resize and move update the model
 * first, then ask ModelManager to move the model's rectangle, and only then let the base class
 * change the layout.
 */
package com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.canvasview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.tormelix.other.util.Logger;
import com.tormelix.yhtool.ugcsource.UgcEditActivity;
import com.tormelix.yhtool.ugcsource.model2.ModelManager;
import com.tormelix.yhtool.ugcsource.model.core.Model;

public class MixtureModelMosaic extends MixtureViewMosaicImpl  {

    int viewId = -1;
    Model model;

    public MixtureModelMosaic(Context context) {
        super(context);
    }

    public MixtureModelMosaic(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MixtureModelMosaic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void set_id(int id) {
        viewId = id;
    }

    @Override
    public Model getModel() {
        return model;
    }

    @Override
    public void setModel(Model model) {
        this.model = model;
    }
    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void setSelectionState(boolean isSelected) {
        if (!isSelected) {
            // The stored location is the view's position shifted by iconHalfWidth, and the stored
            // size is the content image's laid-out size; both are saved before the base class
            // hides the view.
            if ( contentView != null) {
                // 保存改变的值
                getModel().setCurrLocationY((int)getY() + iconHalfWidth);
                getModel().setCurrLocationX((int)getX() + iconHalfWidth);
                getModel().setCurrWidth(contentView.getWidth());
                getModel().setCurrHeight(contentView.getHeight());
            }
        }
        super.setSelectionState(isSelected);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void resize(float dx, float dy  ) {

        getModel().setCurrLocationX((int)(getX() + iconHalfWidth ));
        getModel().setCurrLocationY((int)(getY() + iconHalfWidth ));
        // The model gets the measured size plus the delta before the base class applies it, e.g. a
        // 200-pixel width with dx 30 is stored as 230.
        getModel().setCurrWidth((int)( contentView.getMeasuredWidth() + dx ));
        getModel().setCurrHeight((int)(contentView.getMeasuredHeight() + dy ));

        // getContext() must be a UgcEditActivity, or this cast throws.
        ModelManager.getInstance().moveRectForModel((UgcEditActivity) getContext(), viewId);

        super.resize( dx, dy  );
    }

    // 移动接口
    @Override
    public void move(float dx, float dy  ) {

        // dx and dy arrive as absolute top-left offsets, since the base move uses them as margins;
        // with dx 100 and iconHalfWidth 20 the model X is 120.
        getModel().setCurrLocationX((int)dx + iconHalfWidth);
        getModel().setCurrLocationY((int)dy + iconHalfWidth );

        ModelManager.getInstance().moveRectForModel((UgcEditActivity) getContext(), viewId);

        super.move(dx, dy  );
    }

    @Override
    public int hitTest(float x, float y) {
        Logger.log("touchWhereContent == " + x + " " + y );
        return super.hitTest(x, y);
    }
}
