/*
 * Base for a full-screen PopupWindow whose layout supplies two views: a background view that
 * catches taps outside the content, and a content view. Each view gets its own enter and exit view
 * animation from subclass hooks. The constructor inflates getLayoutId, sizes the content view,
 * builds the window and then calls onInit. show starts both enter animations. dismissWithAnimation
 * plays both exit animations and closes the window when the content's animation ends, and the
 * dismissing flag blocks repeated taps meanwhile. dismissAndNotify closes the window at once.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.util.ViewUtils;

/**
 * 用于支持观察动画的popup窗口，按照规范提供"出现"和"消失"两种动画，
 * 分别作用在外部背景和内容View上，一共四个动画。
 * 除了show和dismiss之外，其他的api和PopuWindow是对应的。
 *
 */
public abstract class AnimatedPopup implements View.OnClickListener {

  //外部背景View，用于监听点击popup外面
  View outsideView;
  //内容布局View，用于popup中间内容
  View animView;
  //上下文
  protected Context context;
  //popup
  PopupWindow popupWindow;
  //点击popup外是否可以消失
  private boolean clickOutsideToDismiss = false;
  //正在隐藏中，用于防止重复点击导致动画错乱
  boolean dismissing = false;

  /**
   * When true, a back key down event starts dismissWithAnimation. It is false by default, and then
   * the built-in handler returns false without consuming the key.
   */
  boolean backKeyDismiss = false;

  //内容View，包含outsideView和animView
  private View contentView;

  //消失监听
  PopupDismissListener popupDismissListener;

  /**
   * 构造函数
   *
   * @param context 上下文
   * @param width 宽度(dp) 如果不大于0，使用布局中的宽度
   * @param height 高度(dp) 如果不大于0，使用布局中的高度
   */
  public AnimatedPopup(Context context, int width, int height) {
    this.context = context;
    // The layout is inflated with no parent. getLayoutId runs before the subclass constructor
    // body, so it must not depend on fields that constructor sets.
    contentView = LayoutInflater.from(this.context).inflate(getLayoutId(), null);
    // The layout must contain both ids; if either is missing the field is null and the lines below
    // throw.
    outsideView = findView(R.id.id_popup_window_outside_view);
    animView = findView(R.id.id_popup_window_anim_view);
    ViewGroup.LayoutParams layoutParams = animView.getLayoutParams();
    // Sizes are given in dp and converted to pixels, while 0 or a negative value keeps the
    // layout's size; for example new AnimatedPopup(ctx, 300, 0) fixes only the width.
    if (width > 0) {
      layoutParams.width = ViewUtils.dpToPx(this.context, width);
    }
    if (height > 0) {
      layoutParams.height = ViewUtils.dpToPx(this.context, height);
    }
    animView.setLayoutParams(layoutParams);
    // The background view must be clickable to receive taps around the content. onClick reacts
    // only to its id, so taps on the content view fall through to the empty default.
    outsideView.setClickable(true);
    outsideView.setOnClickListener(this);
    animView.setOnClickListener(this);
    //实例化PopupWindow
    popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    // Window setup runs before onInit, so a subclass can change these popup settings in onInit.
    initPopup();
    onInit();
  }

  public AnimatedPopup(Context context) {
    this(context, 0, 0);
  }

  private void initPopup() {
    // A focusable window takes key input, which the back-key handling below relies on. Animation
    // style 0 turns off window transitions so only the view animations play.
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(false);
    popupWindow.setAnimationStyle(0);
    contentView.setFocusable(false);
    contentView.setFocusableInTouchMode(false);
    contentView.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only a back key down event with backKeyDismiss set is consumed; every other event
        // returns false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
          if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backKeyDismiss) {
              dismissWithAnimation();
              return true;
            }
          }
        }
        return false;
      }
    });
  }


  /**
   * 监听Key事件
   */
  public void setOnKeyListener(View.OnKeyListener onKeyListener) {
    // This replaces the built-in back-key handler, so backKeyDismiss has no effect until
    // dismissWithAnimation installs its own handler.
    contentView.setOnKeyListener(onKeyListener);
  }

  @SuppressWarnings("unchecked")
  protected <T extends View> T findView(int id) {
    // The cast is unchecked: asking for the wrong view type throws ClassCastException where the
    // result is assigned, and an unknown id gives null.
    return (T) contentView.findViewById(id);
  }

  public void setClickOutsideToDismiss(boolean clickOutsideToDismiss) {
    this.clickOutsideToDismiss = clickOutsideToDismiss;
  }

  /**
   * 是否返回键退出显示
   */
  public void setBackKeyDismiss(boolean backKeyDismiss) {
    this.backKeyDismiss = backKeyDismiss;
  }

  /**
   * PopupWindow是否正在展示
   */
  public boolean isShowing() {
    return popupWindow.isShowing();
  }

  /**
   * 初始化函数，在构造函数的最后调用
   */
  protected abstract void onInit();

  /**
   * 返回布局文件的Id，在构造函数中初始化View
   */
  protected abstract int getLayoutId();


  /**
   * 弹出弹窗的动画
   */
  protected abstract Animation getShowAnimation();

  /**
   * 关闭弹窗的动画
   */
  protected abstract Animation getExitAnimation();

  /**
   * 弹出弹窗背景的动画
   */
  protected abstract Animation getOutsideShowAnimation();

  /**
   * 关闭弹窗背景的动画
   */
  protected abstract Animation getOutsideExitAnimation();


  /**
   * PopupWindow消失监听
   */
  public void setOnPopupDismissListener(PopupDismissListener listener) {
    // This listener is called only from dismissWithAnimation and dismissAndNotify. The one given
    // to setOnDismissListener is called by PopupWindow on every dismiss, including a direct
    // popupWindow.dismiss.
    this.popupDismissListener = listener;
  }

  /**
   * PopupWindow消失监听，代理PopupWindow.OnDismissListener
   */
  public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
    popupWindow.setOnDismissListener(onDismissListener);
  }

  public void show(View parent) {
    // A call while the window is up does nothing, so the enter animations never restart
    // mid-display. The background is made visible again because the animated dismiss path can hide
    // it.
    if (!isShowing()) {
      outsideView.setVisibility(View.VISIBLE);
      popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
      // Either enter animation may be null, and that view then appears without animation.
      if (getShowAnimation() != null) {
        animView.startAnimation(getShowAnimation());
      }
      if (getOutsideShowAnimation() != null) {
        outsideView.startAnimation(getOutsideShowAnimation());
      }
    }
  }

  /**
   * 带有退出动画的dismiss
   */
  public void dismissWithAnimation() {
    if (popupWindow != null && popupWindow.isShowing()) {
      dismissing = true;
      // Both exit animations start in this same call, so background and content animate together,
      // but only the content animation's end closes the window.
      Animation animation = getExitAnimation();
      // With no exit animation the window is dismissed at once. Otherwise dismissing is cleared
      // when that animation ends.
      if (animation != null) {
        // setAnimationListener replaces any listener already on the returned animation.
        animation.setAnimationListener(new BaseAnimationListener() {
          @Override
          public void onAnimationEnd(Animation animation) {
            //现在animView动画播放结束了才执行dismiss
            popupWindow.dismiss();
            // Clearing the flag only after the window has closed keeps the onClick guard shut for
            // the whole exit animation.
            dismissing = false;
            if (popupDismissListener != null) {
              popupDismissListener.onDismiss();
              // The background is hidden after closing; show makes it visible again.
              outsideView.setVisibility(View.GONE);
            }
          }
        });
        animView.startAnimation(animation);
      } else {
        // dismissAndNotify also clears dismissing and notifies popupDismissListener.
        dismissAndNotify();
      }
      Animation outsideExitAnimation = getOutsideExitAnimation();
      if (outsideExitAnimation != null) {
        outsideView.startAnimation(outsideExitAnimation);
      }
    }
    // Runs even when the popup is not showing. It installs a handler that ignores keys while
    // dismissing and otherwise handles the back key, replacing any custom one from then on.
    contentView.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (!dismissing && backKeyDismiss && event.getAction() == KeyEvent.ACTION_DOWN
            && keyCode == KeyEvent.KEYCODE_BACK) {
          dismissWithAnimation();
          return true;
        }
        return false;
      }
    });
  }

  /**
   * 直接dismiss
   */
  public void dismissAndNotify() {
    // This closes the window at once without the exit animations. A call while the window is
    // hidden does nothing and sends no notification.
    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
      dismissing = false;
      if (popupDismissListener != null) {
        popupDismissListener.onDismiss();
      }
    }
  }

  /**
   * 代理View.onClickListener，用来监听用户的点击事件
   */
  public void onClick(View v) {
    switch (v.getId()) {
      //外部View，用以监听是否点击popup外面
      case R.id.id_popup_window_outside_view:
        // dismissing is set before the call so a second tap during the exit animation is ignored.
        // The case then falls into the empty default.
        if (clickOutsideToDismiss && !dismissing) {//可以点击外面退出
          dismissing = true;
          dismissWithAnimation();
        }
      default:
    }
  }


  /***
   * 动画监听的空实现，只需重写对应方法即可
   */

  private abstract class BaseAnimationListener implements Animation.AnimationListener {

    /**
     * Only onAnimationEnd is left abstract, so each anonymous subclass must supply it.
     */
    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }
  }

  /**
   * 关闭的方法回调
   */
  public interface PopupDismissListener {

    /**
     * 关闭popup后调用
     */
    public void onDismiss();

  }
}
