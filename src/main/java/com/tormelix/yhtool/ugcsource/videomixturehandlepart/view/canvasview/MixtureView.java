/*
 * Declares the contract each canvas overlay item implements: building its child views, showing or
 * hiding its selection state, resizing and moving, classifying a touch with an integer code, and
 * holding a track id and a Model.
 */
package com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.canvasview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tormelix.yhtool.ugcsource.model.core.Model;

public abstract class MixtureView extends FrameLayout {
    public MixtureView(Context context) {
        super(context);
    }

    public MixtureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MixtureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setupView(Context context);

    public abstract void setSelectionState(boolean isSelected);

    public abstract void resize(float deltaWidth, float deltaHeight);

    public abstract void move(float deltaX, float deltaY);

    /**
     * Returns a code for the part of the view that a canvas touch hit; MixtureViewMosaicImpl uses
     * 0, 1, 2 and 4.
     */
    public abstract int hitTest(float touchX, float touchY);

    public abstract void set_id(int id);

    public abstract Model getModel();

    public abstract void setModel(Model model);

    public abstract View getContentView();

}
