/*
 * Shows a bitmap enlarged in a popup that closes when the user taps outside it. The popup body and
 * the outside area both fade in over 200 ms. On close the body fades out over 200 ms and the
 * outside area has no exit animation. The image view is bound in onInit, and setBitmap fills it
 * later.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lorvidor.elvetor.R;

//点击图片之后的显示大图
public class LookImagePopup extends AnimatedPopup {
    Context context4;
    private ImageView imageView;

    public LookImagePopup(Context context) {
        super(context);
        this.context4 = context;
        setClickOutsideToDismiss(true);
    }

    @Override
    protected void onInit() {
        imageView = findView(R.id.iv_big_image);
    }

    /**
     * A null bitmap is ignored, so the view keeps whatever image it already shows. The view is
     * bound in onInit, so this must be called after that has run.
     */
    public void setBitmap(Bitmap imgFile) {
        if (null != imgFile) {
            imageView.setImageBitmap(imgFile);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popview_look_image;
    }

    @Override
    protected Animation getShowAnimation() {
        // setFillAfter keeps the final alpha of 1.0 once the 200 ms fade finishes.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setFillAfter(true);
        return alphaAnimation;
    }

    @Override
    protected Animation getExitAnimation() {
        AlphaAnimation exitAnimation = new AlphaAnimation(1.0f, 0f);
        exitAnimation.setDuration(200);
        exitAnimation.setFillAfter(true);
        return exitAnimation;
    }

    @Override
    protected Animation getOutsideShowAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setFillAfter(true);
        return alphaAnimation;
    }


    @Override
    protected Animation getOutsideExitAnimation() {
        return null;
    }
}
