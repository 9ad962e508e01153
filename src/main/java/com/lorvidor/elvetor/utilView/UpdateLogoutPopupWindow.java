/*
 * Logout confirmation popup built on AnimatedPopup. It overrides hooks for the layout id, for view
 * setup in onInit, and for four animations: two for the content and two for the outside area. A
 * touch outside dismisses it. Cancel closes it with the exit animation, while what the confirm
 * button does is left to the touch listener passed in through setButtonTouchListener.
 */
package com.lorvidor.elvetor.utilView;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.util.AnimationFactory;

public class UpdateLogoutPopupWindow extends AnimatedPopup {

  private final String tag = "WEPopWindowUpdateLogout";

  private Button cancelLogoutButton;
  private Button sureLogoutButton;
  View.OnTouchListener touchListener;

  public UpdateLogoutPopupWindow(Activity context) {
    super(context);
    setClickOutsideToDismiss(true);
  }

  /**
   * The listener is stored, and it is applied right away only if onInit has already found the
   * confirm button.
   */
  public void setButtonTouchListener(View.OnTouchListener touchListener) {
    this.touchListener = touchListener;
    if (sureLogoutButton != null) {
      sureLogoutButton.setOnTouchListener(touchListener);
    }
  }

  @Override protected void onInit() {
    cancelLogoutButton = (Button) findView(R.id.btn_cancel_logout);
    cancelLogoutButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        dismissWithAnimation();
      }
    });
    sureLogoutButton = (Button) findView(R.id.btn_sure_logout);
  }

  @Override protected int getLayoutId() {
    return R.layout.popup_upate_logout;
  }

  @Override protected Animation getShowAnimation() {
    return AnimationFactory.createSlideDownAnimation(context);
  }

  @Override protected Animation getExitAnimation() {
    // Fades the content from fully opaque to transparent over 200 ms; fillAfter keeps it at alpha
    // 0 once the animation ends.
    AlphaAnimation animation = new AlphaAnimation(1,0);
    animation.setDuration(200);
    animation.setFillAfter(true);
    return animation;
  }

  @Override protected Animation getOutsideShowAnimation() {
    AlphaAnimation animation  = new AlphaAnimation(0,1);
    animation.setDuration(200);
    animation.setFillAfter(true);
    return animation;
  }

  @Override protected Animation getOutsideExitAnimation() {
    return null;
  }
}
