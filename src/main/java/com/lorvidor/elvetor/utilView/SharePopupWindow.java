/*
 * A plain PopupWindow share panel with close, WeChat, Moments and QQ buttons. Each share button
 * checks that its target app is available and then calls the matching ShareActionListener method.
 * All views are inflated and wired in the constructor, so the window is ready to show as soon as
 * it exists. It spans the full width, wraps its content in height and takes focus.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.share.QQShare;
import com.lorvidor.elvetor.share.WeChatShare;

public class SharePopupWindow extends PopupWindow {
    private Context context;
    private ShareActionListener listener;
    private View contentView;
    ImageView closeButton;
    private TextView wechatButton;
    private TextView momentsButton;
    private TextView qqButton;

    private final String tag = "InteractionShareWindow";

    // 分享页面动作回调
    public interface ShareActionListener {
        void onWeChatShare();

        void onMomentsShare();

        void onQqShare();

    }

    public SharePopupWindow(Context context, ShareActionListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        // The layout is inflated with a null parent, so the root's XML layout params are not
        // applied. The size comes from setWidth and setHeight below.
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popview_interaction_share, null);
        closeButton = contentView.findViewById(R.id.bar_share_close);
        wechatButton = contentView.findViewById(R.id.bar_share_wechat);
        momentsButton = contentView.findViewById(R.id.bar_share_moments);
        qqButton = contentView.findViewById(R.id.bar_share_qq);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup window receives key input, such as the back key.
        setFocusable(true);
        setAnimationStyle(R.style.SharePopupWindowAnimStyle);
        // 半透明黑色背景
        ColorDrawable dw = new ColorDrawable(0x99000000);
        this.setBackgroundDrawable(dw);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When WeChat is missing, isWeixinInstalled has already shown a toast, so the
                // click ends here. The Moments button uses the same check.
                if (isWeixinInstalled()) {
                    if (listener != null) {
                        listener.onWeChatShare();
                    }
                }
            }
        });

        momentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWeixinInstalled()) {
                    if (listener != null) {
                        listener.onMomentsShare();
                    }
                }
            }
        });

        qqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QQ is looked up by package name. If it is absent, a toast asks the user to
                // install QQ and the listener is not called.
                QQShare qqShare = QQShare.getInstance();
                if (qqShare.isAppInstalled(context, qqShare.qqPackageName)) {
                    listener.onQqShare();
                } else {
                    ToastUtil.showToast(context, "请先安装QQ");
                }
            }
        });

    }
    /**
     * Shows a toast asking the user to install WeChat and returns false when WeChatShare reports
     * it unavailable.
     */
    private boolean isWeixinInstalled() {
        WeChatShare wcShare = WeChatShare.getInstance();
        if (!wcShare.isAvailable()) {
            ToastUtil.showToast(context, "请安装微信");
            return false;
        }
        return true;
    }

}
