/*
 * Item decoration that draws one drawable as a divider after RecyclerView children and reserves
 * room for it. getItemOffsets adds the divider's intrinsic height below each item (vertical) or
 * its intrinsic width to the right (horizontal). onDraw then paints into that gap according to
 * orientation and drawMode. Mode 1 draws after every visible child, the last one included; any
 * other mode skips the last visible child.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 支持多种类型divider绘制
 * Support multiple divider.
 */
public class MultiItemDivider extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    /**
     * 分割线item
     */
    private Drawable divider;
    /**
     * 方向
     */
    private int orientation;
    private int drawMode = 0; // 0:normal; 1:full
    /**
     * The divider argument is a drawable resource id. From Lollipop on, the Context overload loads
     * it; older versions go through Resources. setOrientation then validates the orientation and
     * throws on a bad value.
     */
    public MultiItemDivider(Context context, int orientation, int divider) {
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = context.getDrawable(divider);
        } else {
            drawable = context.getResources().getDrawable(divider);
        }
        initDivider(orientation, drawable);
    }

    private void initDivider(int orientation, Drawable divider) {
        this.divider = divider;
        setOrientation(orientation);
    }

    /**
     * Only LinearLayoutManager.HORIZONTAL or VERTICAL are accepted; anything else throws
     * IllegalArgumentException and leaves the old orientation in place.
     */
    public void setOrientation(int orientation) {
        if (orientation != LinearLayoutManager.HORIZONTAL
                && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }

        this.orientation = orientation;
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than VERTICAL is drawn horizontally; setOrientation ensures that
        // means HORIZONTAL.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Takes effect on the next draw; the offsets from getItemOffsets do not depend on the mode.
     */
    public void setDrawMode(int mode) {
        drawMode = mode;
    }

    /**
     * Dividers span the parent's width minus its padding. Each starts just below the child's
     * bottom margin: for a child with bottom 200, bottom margin 8 and a divider 2 px high, the
     * bounds run from 208 to 210.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);

            RecyclerView recyclerView = new RecyclerView(parent.getContext());
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // Full mode draws under every child, the last one too.
            if (drawMode == 1) {
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            } else if (drawMode == 1) {
                if (i == 0) {
                    int bottom = child.getTop() + params.bottomMargin;
                    int top = bottom - divider.getIntrinsicHeight();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            } else {
                // Normal mode gives the last visible child no line, though its offset is still
                // reserved.
                if (i < count - 1) {
                    int top = child.getBottom() + params.bottomMargin;
                    int bottom = top + divider.getIntrinsicHeight();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }
        }
    }

    /**
     * Horizontal counterpart: dividers span the parent's height minus its padding and sit right of
     * each child's right margin. With right 150, margin 4 and a divider 3 px wide, the divider
     * covers 154 to 157.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            if (drawMode == 1) {
                int left = child.getRight() + params.rightMargin;
                int right = left + divider.getIntrinsicWidth();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            } else if (drawMode == 1) {
                if (i == 0) {
                    int right = child.getRight() + params.rightMargin;
                    int left = right - divider.getIntrinsicWidth();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }

                int left = child.getRight() + params.rightMargin;
                int right = left + divider.getIntrinsicWidth();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);

            } else {
                if (i < count - 1) {
                    int left = child.getRight() + params.rightMargin;
                    int right = left + divider.getIntrinsicWidth();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }
        }
    }

    /**
     * Every item, the last one included, gets the gap whatever the drawMode, so in normal mode the
     * space after the last visible child stays blank.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
