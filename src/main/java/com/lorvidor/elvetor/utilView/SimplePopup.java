/*
 * Base for a full-screen PopupWindow showing a subclass layout with no animations. The constructor
 * inflates getLayoutId, builds the window and then calls onInit, and show opens it centered on the
 * parent's window. Closing goes through dismiss, which only closes the window, or
 * dismissAndNotify, which also clears the dismissing flag and calls the SimpleDismissListener. The
 * back key and clicks on the outside id both lead to dismissAndNotify when their settings allow
 * it.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lorvidor.elvetor.R;

public abstract class SimplePopup implements View.OnClickListener {

    //上下文
    protected Context context;
    //内容View
    private View contentView;
    //popup
    private PopupWindow popupWindow;
    //点击popup外是否可以消失
    private boolean outsideCancelable = false;
    private SimpleDismissListener dismissListener;
    //正在隐藏中，用于防止重复点击
    private boolean dismissing = false;

    /**
     * When true, a back key press closes the popup and notifies. The built-in handler consumes the
     * back key down event either way.
     */
    private boolean backKeyDismiss = false;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param width   宽度（未使用）
     * @param height  高度（未使用）
     */
    public SimplePopup(Context context, int width, int height) {
        this.context = context;
        // getLayoutId runs before the subclass constructor body, so it must not depend on fields
        // that constructor sets.
        contentView = LayoutInflater.from(this.context).inflate(getLayoutId(), null);
        //实例化PopupWindow
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        initPopup();
        onInit();
    }

    public SimplePopup(Context context) {
        this(context, 0, 0);
    }

    private void initPopup() {
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(0);
        // The content view is made focusable, including in touch mode, and its key listener below
        // handles the back key.
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (backKeyDismiss) {
                            // This path notifies dismissListener and resets dismissing.
                            dismissAndNotify();
                        }
                        // Returning true here consumes the back key down event whether or not
                        // backKeyDismiss is set.
                        return true;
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
        // This replaces the built-in back-key handler, so backKeyDismiss stops having any effect.
        contentView.setOnKeyListener(onKeyListener);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        // The cast is unchecked: the wrong view type throws ClassCastException where the result is
        // assigned, and an unknown id gives null.
        return (T) contentView.findViewById(id);
    }

    /**
     * 点击popup外面是否可以消失
     */
    public void setOutsideCancelable(boolean cancelable) {
        this.outsideCancelable = cancelable;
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
     * PopupWindow消失监听
     */
    public void setOnPopupDismissListener(SimpleDismissListener listener) {
        // This listener is called only from dismissAndNotify; dismiss alone skips it.
        this.dismissListener = listener;
    }

    /**
     * PopupWindow消失监听，代理PopupWindow.OnDismissListener
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        popupWindow.setOnDismissListener(onDismissListener);
    }

    public void show(View parent) {
        if (!isShowing()) {
            // Does nothing while the window is already showing.
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 直接dismiss
     */
    public void dismiss() {
        // Closes without clearing dismissing or calling dismissListener. The
        // PopupWindow.OnDismissListener still fires.
        popupWindow.dismiss();
    }

    /**
     * 直接dismiss
     */
    public void dismissAndNotify() {
        // A call while the window is hidden does nothing and sends no notification.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            dismissing = false;
            if (dismissListener != null) {
                dismissListener.onDismiss();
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
                // dismissing is set here and cleared by dismissAndNotify.
                if (outsideCancelable && !dismissing) {//可以点击外面退出
                    // This class never registers itself as a click listener, so a subclass must do
                    // so on the outside view for this case to run. The case falls into the empty
                    // default.
                    dismissing = true;
                    dismissAndNotify();
                }
            default:
        }
    }

    /**
     * 关闭的方法回调
     */
    public interface SimpleDismissListener {

        /**
         * 关闭popup后调用
         */
        public void onDismiss();

    }


}
