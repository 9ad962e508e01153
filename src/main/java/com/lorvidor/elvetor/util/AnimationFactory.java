/*
 * Builds ready-to-start view animations: a centred scale with a caller's listener, a pop-in, and a
 * pair of vertical translations sized from the screen height. Each call returns a new Animation
 * object, so callers share no state between views.
 */
package com.lorvidor.elvetor.util;

import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {
    /**
     * Scales both axes together from full size to toScaleXY about the view's centre (pivot at 0.5
     * of its own width and height); for example 1.2 grows the view by a fifth.
     */
    public static ScaleAnimation createScaleAnimation(long duration, float toScaleXY, Animation.AnimationListener animationListener) {
        float fromScaleX = 1.0f;
        float fromScaleY = 1.0f;
        float toScaleX = toScaleXY;
        float toScaleY = toScaleXY;
        int pivotXType = ScaleAnimation.RELATIVE_TO_SELF;
        float pivotXValue = 0.5f;
        int pivotYType = ScaleAnimation.RELATIVE_TO_SELF;
        float pivotYValue = 0.5f;
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                fromScaleX, toScaleX, fromScaleY, toScaleY,
                pivotXType, pivotXValue, pivotYType, pivotYValue);
        scaleAnimation.setDuration(duration);
        // With fill-after off, the view shows its original size once the animation ends, so the
        // listener is the place to act on completion.
        scaleAnimation.setFillAfter(false);
        scaleAnimation.setAnimationListener(animationListener);
        return scaleAnimation;
    }

    public static Animation createPopInAnimation() {
        // Grows from nothing to full size around the centre over 300 ms, speeding up as it goes,
        // and keeps the final frame.
        Animation popInAnimation = new ScaleAnimation(
                0, 1, 0, 1, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f
        );
        popInAnimation.setDuration(300);
        popInAnimation.setInterpolator(new AccelerateInterpolator());
        popInAnimation.setFillEnabled(true);
        popInAnimation.setFillAfter(true);
        return popInAnimation;
    }

    public static Animation createSlideUpAnimation(Context context) {
        int screenHeight = ScreenUtils.getScreenHeight(context);
        // Moves the view from its place to a third of the screen height below it, since positive y
        // points down; integer division, so a 1920 px screen gives 640 px, and fill-after keeps
        // the view at that offset.
        Animation slideUpAnimation = new TranslateAnimation(
                0, 0, 0, screenHeight / 3);
        slideUpAnimation.setDuration(200);
        slideUpAnimation.setInterpolator(new LinearInterpolator());
        slideUpAnimation.setFillEnabled(true);
        slideUpAnimation.setFillAfter(true);
        return slideUpAnimation;
    }


    public static Animation createSlideDownAnimation(Context context) {
        int screenHeight = ScreenUtils.getScreenHeight(context);
        // Reverse of the translation above: starts a third of the screen height down and returns
        // to the view's own position.
        Animation slideDownAnimation = new TranslateAnimation(
                0, 0, screenHeight / 3, 0);
        slideDownAnimation.setDuration(200);
        slideDownAnimation.setInterpolator(new LinearInterpolator());
        slideDownAnimation.setFillEnabled(true);
        slideDownAnimation.setFillAfter(true);
        return slideDownAnimation;
    }

}
