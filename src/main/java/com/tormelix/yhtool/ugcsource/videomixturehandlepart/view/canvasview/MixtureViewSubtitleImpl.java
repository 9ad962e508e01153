/*
 * Builds a subtitle overlay from an inflated layout that holds a stroked text field, a line view,
 * and delete and zoom icons. The surrounding mixture code drives it through selection, resizing
 * and hit testing. setupView runs from every constructor, so the child views, the text paint and
 * the icon half-width are ready before any other method is called. setSelectionState shows or
 * hides the field, the line and the delete icon together. resize grows the text from a horizontal
 * drag distance, and hitTest turns a touch point into a result code. Colour presets are applied
 * later, by posting work to the text field.
 */
package com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.canvasview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.editor.UgcCache;
import com.tormelix.yhtool.ugcsource.view.StrokeEditText;

import me.yokeyword.fragmentation.SupportHelper;

public abstract class MixtureViewSubtitleImpl extends MixtureView {
    /**
     * The text field that the colour presets and resize act on; textPaint holds its paint.
     */
    protected StrokeEditText content;
    protected View lineView;
    protected ImageView deleteIcon;
    protected ImageView zoomIcon;
    protected String text;
    protected TextPaint textPaint;
    /**
     * While this is true, hitTest returns 0 for every point; the icon and view bounds are tested
     * only when it is false.
     */
    protected boolean editable = true;
    /**
     * Half the icon width in px, read from a dimension resource in setupView; it is 0 until then.
     */
    protected int iconHalfWidth = 0;

    /**
     * The last value given to setSelectionState; a new view starts out selected.
     */
    boolean selected = true;
    public MixtureViewSubtitleImpl(Context context) {
        super(context);
        setupView(context);
    }

    public MixtureViewSubtitleImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    @Override
    public void move(float dx, float dy) {
    }

    public MixtureViewSubtitleImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    @Override
    public void setupView(Context context) {
        View view = inflate(context, R.layout.ugc_subtitle_layout, this);
        content = view.findViewById(R.id.iv_ugc_subtitle_content);
        lineView = view.findViewById(R.id.v_ugc_subtitle_line);
        deleteIcon = view.findViewById(R.id.iv_ugc_subtitle_del);
        zoomIcon = view.findViewById(R.id.iv_ugc_subtitle_zoom);
        // Copies the field's inflated text size into the paint it returns, so textPaint starts at
        // the same size as the field.
        textPaint = content.getPaint();
        textPaint.setTextSize(content.getTextSize());
        // The dimension resource is returned as a float and truncated to whole px.
        iconHalfWidth = (int)getResources().getDimension(R.dimen.ugc_editor_mixture_ico_width_half);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(MixtureViewSubtitleImpl.this.content!=null)
                {
                    MixtureViewSubtitleImpl.this.content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Applies one of eight colour presets by index. An index outside 1 to 8, or a null field,
     * changes nothing. Each preset is posted to the field's message queue, so the colours change
     * on a later UI pass rather than before this method returns. Preset 1 pairs its text colour
     * with a transparent outline and a shadow of radius 4 at offset (0, 2). Presets 2 and 3 use a
     * gray outline, and presets 4 to 8 reuse preset 1's text colour with an outline colour of
     * their own.
     */
    public void setContentTextColor(int index) {
        if (content != null) {
            switch (index) {
                case 1:
                    content.post(new Runnable() {
                        @Override
                        public void run() {
                            content.setTextAndHintColor(getResources().getColor(R.color.ugc_subtitle_item_newcolor_1), getResources().getColor(R.color.ugc_subtitle_item_newcolor_1));
                            content.setOutlineTextColor(getResources().getColor(R.color.transparent), getResources().getColor(R.color.transparent));
                            content.setShadowLayer(4, 0, 2, getResources().getColor(R.color.black_30_percent));
                        }
                    });
                    break;
                case 2:
                    content.post(new Runnable() {
                        @Override
                        public void run() {
                            content.setTextAndHintColor(getResources().getColor(R.color.ugc_subtitle_item_newcolor_2), getResources().getColor(R.color.ugc_subtitle_item_newcolor_2));
                            content.setOutlineTextColor(getResources().getColor(R.color.ugc_subtitle_item_newcolor_gray), getResources().getColor(R.color.ugc_subtitle_item_newcolor_gray));
                        }
                    });
                    break;
                case 3:
                    content.post(new Runnable() {
                        @Override
                        public void run() {
                            content.setTextAndHintColor(getResources().getColor(R.color.ugc_subtitle_item_newcolor_3), getResources().getColor(R.color.ugc_subtitle_item_newcolor_3));
                            content.setOutlineTextColor(getResources().getColor(R.color.ugc_subtitle_item_newcolor_gray), getResources().getColor(R.color.ugc_subtitle_item_newcolor_gray));
                        }
                    });
                    break;
                case 4:
                    content.post(new Runnable() {
                        @Override
                        public void run() {
                            content.setTextAndHintColor(getResources().getColor(R.color.ugc_subtitle_item_newcolor_1), getResources().getColor(R.color.ugc_subtitle_item_newcolor_1));
                            content.setOutlineTextColor(getResources().getColor(R.color.ugc_subtitle_item_newcolor_strok_4), getResources().getColor(R.color.ugc_subtitle_item_newcolor_strok_4));
                        }
                    });
                    break;
                case 5:
                    content.post(new Runnable() {
                        @Override
                        public void run() {
                            content.setTextAndHintColor(getResources().getColor(R.color.ugc_subtitle_item_newcolor_1), getResources().getColor(R.color.ugc_subtitle_item_newcolor_1));
                            content.setOutlineTextColor(getResources().getColor(R.color.ugc_subtitle_item_newcolor_strok_5), getResources().getColor(R.color.ugc_subtitle_item_newcolor_strok_5));
                        }
                    });
                    break;
                case 6:
                    content.post(new Runnable() {
                        @Override
                        public void run() {
                            content.setTextAndHintColor(getResources().getColor(R.color.ugc_subtitle_item_newcolor_1), getResources().getColor(R.color.ugc_subtitle_item_newcolor_1));
                            content.setOutlineTextColor(getResources().getColor(R.color.ugc_subtitle_item_newcolor_strok_6), getResources().getColor(R.color.ugc_subtitle_item_newcolor_strok_6));
                        }
                    });
                    break;
                case 7:
                    content.post(new Runnable() {
                        @Override
                        public void run() {
                            content.setTextAndHintColor(getResources().getColor(R.color.ugc_subtitle_item_newcolor_1), getResources().getColor(R.color.ugc_subtitle_item_newcolor_1));
                            content.setOutlineTextColor(getResources().getColor(R.color.ugc_subtitle_item_newcolor_strok_7), getResources().getColor(R.color.ugc_subtitle_item_newcolor_strok_7));
                        }
                    });
                    break;
                case 8:
                    content.post(new Runnable() {
                        @Override
                        public void run() {
                            content.setTextAndHintColor(getResources().getColor(R.color.ugc_subtitle_item_newcolor_1), getResources().getColor(R.color.ugc_subtitle_item_newcolor_1));
                            content.setOutlineTextColor(getResources().getColor(R.color.ugc_subtitle_item_newcolor_strok_8), getResources().getColor(R.color.ugc_subtitle_item_newcolor_strok_8));
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void setSelectionState(boolean selected) {
        this.selected = selected;
        if (selected) {
            deleteIcon.setVisibility(View.VISIBLE);
            content.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            bringToFront();
        } else {
            deleteIcon.setVisibility(View.INVISIBLE);
            content.setVisibility(View.INVISIBLE);
            lineView.setVisibility(View.INVISIBLE);
            hideKeyboard();
        }
    }

    @Override
    public void resize(float dx, float dy) {
        float textSize = content.getTextSize();
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + dx / 6);
    }

    /**
     * Returns 1 for the delete icon, 4 for a point outside this view, and 0 for every other case,
     * including the zoom icon and the view body. The branches are checked in order, so an icon
     * that lies inside the view's bounds wins over the body.
     */
    @Override
    public int hitTest(float px, float py) {
        Rect deleteIconHitRect;
        Rect zoomIconHitRect;
        Rect selfHitRect;
        int returnCode = 0;
        if (editable) {
            UgcCache.Placeholder phg = UgcCache.getInstance().placeholder;
        } else {
            deleteIconHitRect = new Rect();
            zoomIconHitRect = new Rect();
            selfHitRect = new Rect();

            // A child's hit rect is in this view's own coordinates, so adding getLeft and getTop
            // moves it into the parent's coordinates, where getHitRect(selfHitRect) also lies. px
            // and py must therefore be given in parent coordinates. Example: the view sits at left
            // 100, top 50, and the delete rect (0,0,40,40) becomes (100,50,140,90), so the point
            // (120,60) returns 1.
            deleteIcon.getHitRect(deleteIconHitRect);
            deleteIconHitRect.top += getTop();
            deleteIconHitRect.left += getLeft();
            deleteIconHitRect.right += getLeft();
            deleteIconHitRect.bottom += getTop();

            zoomIcon.getHitRect(zoomIconHitRect);
            zoomIconHitRect.top += getTop();
            zoomIconHitRect.left += getLeft();
            zoomIconHitRect.right += getLeft();
            zoomIconHitRect.bottom += getTop();

            getHitRect(selfHitRect);

            // Only the delete icon (1) and touches outside the view (4) yield a non-zero code
            if (deleteIconHitRect.contains((int) px, (int) py)) {
                UgcCache.Placeholder phg = UgcCache.getInstance().placeholder;
                returnCode = 1;
            } else if (zoomIconHitRect.contains((int) px, (int) py)) {
                UgcCache.Placeholder phg = UgcCache.getInstance().placeholder;
            } else if (selfHitRect.contains((int) px, (int) py)) {
                UgcCache.Placeholder phg = UgcCache.getInstance().placeholder;
            } else {
                UgcCache.Placeholder phg = UgcCache.getInstance().placeholder;
                returnCode = 4;
            }
        }

        return returnCode;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    public void hideKeyboard() {
        // The view's context must be an Activity; the null check covers only a null context. The
        // keyboard is hidden through the window's decor view.
        Activity activity = (Activity) getContext();
        if (activity != null) {
            SupportHelper.hideSoftInput(activity.getWindow().getDecorView());
        }
    }
}
