/*
 * Builds a mosaic overlay from a layout holding a content image plus delete and zoom icons, and
 * implements selection, resizing, moving and touch classification for it. Each constructor calls
 * setupView, so the child views and iconHalfWidth are set before any other method runs. Selection
 * controls both visibility and whether touches reach the children. hitTest stays at 0 until
 * onLayout has run once.
 */
package com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.canvasview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tormelix.other.util.Logger;
import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.editor.UgcCache;

public abstract class MixtureViewMosaicImpl extends MixtureView {

    protected ImageView deleteButton;
    protected ImageView zoomButton;
    protected ImageView contentView;

    protected boolean firstInit = true;
    protected int iconHalfWidth = 0;

    /**
     * Starts true, so a new view accepts touches until it is first deselected.
     */
    boolean selected = true;

    public MixtureViewMosaicImpl(Context context) {
        super(context);
        setupView(context);
    }

    public MixtureViewMosaicImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public MixtureViewMosaicImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    @Override
    public void setupView(Context context) {

        // With this view as the root, inflate attaches the layout to this view, and the lookups
        // below search it.
        View content = inflate(context, R.layout.ugc_mosaic_layout, this);

        contentView = (ImageView) content.findViewById(R.id.iv_ugc_mosaic_content);
        deleteButton = (ImageView) content.findViewById(R.id.iv_ugc_mosaic_del);
        zoomButton = (ImageView) content.findViewById(R.id.iv_ugc_mosaic_zoom);

        // Half the icon size, read from a dimension resource; subclasses use it to offset stored
        // locations.
        iconHalfWidth = (int) getResources().getDimension(R.dimen.ugc_editor_mixture_ico_width_half);
    }

    @Override
    public void setSelectionState(boolean isSelected) {
        selected = isSelected;
        if (isSelected) {
            deleteButton.setVisibility(VISIBLE);
            zoomButton.setVisibility(VISIBLE);
            contentView.setVisibility(VISIBLE);
            bringToFront();
        } else {
            deleteButton.setVisibility(INVISIBLE);
            zoomButton.setVisibility(INVISIBLE);
            contentView.setVisibility(INVISIBLE);
        }
    }

    // 缩放接口
    @Override
    public void resize(float dx, float dy  ) {
        // The content image must have RelativeLayout parameters; the deltas are added to its
        // current width and height, e.g. 200 plus dx 30 gives 230.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)layoutParams;
        layoutParams1.width = (int)(layoutParams1.width + dx);
        layoutParams1.height = (int)(layoutParams1.height + dy);
        contentView.setLayoutParams(layoutParams);
    }

    // Hit codes: 0 before the first layout, 1 delete icon, 2 zoom icon, 4 anywhere else
    @Override
    public int hitTest(float x, float y) {

        Logger.log("touchWhereContent isFirstInit == " + firstInit );

        UgcCache.Placeholder placeholder;

        if (firstInit) {
            placeholder = UgcCache.getInstance().placeholder;
            return 0;
        } else {

            Rect rectDel = new Rect();
            Rect rectZoom = new Rect();

            deleteButton.getHitRect(rectDel);
            Logger.log("rectDel == " + rectDel.toString() );

            // getHitRect gives the icon's bounds in its parent's coordinates, and adding this
            // view's left and top shifts them by this view's offset, so x and y must be in the
            // canvas's coordinates. For example, an icon at 0,0,40,40 in a view at left 100 and
            // top 200 becomes 100,200,140,240.
            rectDel.top += getTop();
            rectDel.left += getLeft();
            rectDel.right += getLeft();
            rectDel.bottom += getTop();

            Logger.log("rectDel2 == " + rectDel.toString() );

            zoomButton.getHitRect(rectZoom);
            Logger.log("rectZoom == " + rectZoom.toString() );

            rectZoom.top += getTop();
            rectZoom.left += getLeft();
            rectZoom.right += getLeft();
            rectZoom.bottom += getTop();

            Logger.log("rectZoom2 == " + rectZoom.toString() );

            // Delete is tested before zoom, so a touch inside both rectangles returns 1.
            if (rectDel.contains((int) x, (int) y)) {
                placeholder = UgcCache.getInstance().placeholder;
                return 1;
            } else if (rectZoom.contains((int) x, (int) y)) {
                placeholder = UgcCache.getInstance().placeholder;
                return 2;
            } else {
                placeholder = UgcCache.getInstance().placeholder;
                return 4;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While unselected, no touch reaches the children, and returning false leaves the event to
        // the parent.
        if (selected)
            return super.dispatchTouchEvent(ev);
        return false;
    }

    // 移动接口
    @Override
    public void move(float dx, float dy  ) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)getLayoutParams();
        // dx and dy become absolute left and top margins rather than being added to the current
        // ones, and the parent must use RelativeLayout parameters.
        params.setMargins((int)(dx), (int)(dy), 0, 0);
        setLayoutParams(params);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Clearing firstInit here lets hitTest measure the icon rectangles, which are only
        // meaningful after layout.
        if (firstInit) {
            firstInit = false;
        }

        super.onLayout(changed, left, top, right, bottom);
    }
}
