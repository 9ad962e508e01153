/*
 * Shows a confirmation popup for deleting a discussion. Its buttons, title and content views are
 * looked up in onInit through findView. Both buttons start dismissWithAnimation, and only the
 * confirm button then notifies the registered DeleteListener. The panel slides down in and slides
 * up out, while the outside area fades in over 300 ms and has no exit animation. setTitle and
 * setContent write into views bound in onInit, so they only work after that binding has run.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.util.AnimationFactory;

public class DiscussionDeletePopup extends AnimatedPopup {
    Button cancelButton;
    Button confirmButton;
    private Context context2;
    private DeleteListener deleteListener;
    private TextView titleView;
    private TextView contentView2;


    public DiscussionDeletePopup(Context context) {
        super(context);
        this.context2 = context;
    }

    /**
     * Sets the outside area's background to a color with alpha 0x00, so the area around the popup
     * draws no color of its own.
     */
    public void initPopup() {

        outsideView.setBackgroundColor(0x00FFFFFF);

    }

    @Override
    protected void onInit() {
        cancelButton = findView(R.id.discussion_popup_cancel);
        titleView = findView(R.id.title);
        contentView2 = findView(R.id.content);
        cancelButton.setClickable(true);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnimation();
            }
        });

        confirmButton = findView(R.id.discussion_popup_confirm);
        confirmButton.setClickable(true);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes whether or not a listener is set; with no listener, confirm
                // behaves exactly like cancel.
                dismissWithAnimation();
                if (deleteListener != null) {
                    deleteListener.onConfirm();
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView2.setText(content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_news_delete_layout;
    }

    @Override
    protected Animation getShowAnimation() {
        return AnimationFactory.createSlideDownAnimation(context2);
    }

    @Override
    protected Animation getExitAnimation() {
        return AnimationFactory.createSlideUpAnimation(context2);
    }

    @Override
    protected Animation getOutsideShowAnimation() {
        // Fades the outside area from alpha 0 to 1 over 300 ms; setFillAfter keeps it at full
        // alpha after the fade ends instead of snapping back.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        return alphaAnimation;
    }

    @Override
    protected Animation getOutsideExitAnimation() {
        return null;
    }

    /**
     * Called on confirm. It is held in a single field, so a second call to
     * setOnDiscussionDeleteListener replaces the first listener.
     */
    public interface DeleteListener {
        void onConfirm();
    }

    public void setOnDiscussionDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

}
