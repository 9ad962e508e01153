/*
 * Presents a share panel in two steps. The user first picks the content, an image with a QR code
 * or a web page, and then a target: WeChat chat, Moments or QQ. A tap on either option card sets
 * the private shareType field and moves the thicker highlight stroke to that card. Each target
 * button then reads shareType to choose between the image and URL variant of its
 * ShareWindowListener method. Stored client config decides which option cards are visible, and
 * callers fill the QR image and the texts through the view getters after onInit has bound them.
 */
package com.lorvidor.elvetor.utilView;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.share.QQShare;
import com.lorvidor.elvetor.share.WeChatShare;
import com.lorvidor.elvetor.util.AnimationFactory;
import com.lorvidor.elvetor.util.ClientConfigStore;
import com.lorvidor.elvetor.util.ViewUtils;
import com.lorvidor.elvetor.utilView.rlayout.RLayout;

public class MainBarSharePopup extends AnimatedPopup {
    /**
     * The content chosen for sharing. It starts as Image, so the target buttons share the image
     * until the URL card is tapped.
     */
    private enum ShareType {
        Image, webPage
    }
    RelativeLayout shareLayout;
    private CheckBox imageCheckBox;
    private CheckBox urlCheckBox;
    private RLayout qrCodeLayout;
    private RLayout urlLayout;
    private ImageView closeView;
    private TextView wechatView;
    private TextView momentsView;
    private TextView qqView;
    private ShareWindowListener listener;
    private ImageView qrCodeContainer;
    private TextView keyText;
    private TextView  shareText;
    /**
     * Written only by the two option card click handlers and read by the three target buttons.
     */
    private ShareType shareType = ShareType.Image;
    private final String tag = "MainBarShareWindow";

    /**
     * Each target has an image variant and a URL variant. onImageSelected fires only when the
     * image card is tapped while its checkbox is already checked.
     */
    public interface ShareWindowListener {
        void onShareImageToWeChat();
        void onShareUrlToWeChat();
        void onShareImageToMoments();
        void onShareUrlToMoments();
        void onShareImageToQq();
        void onShareUrlToQq();
        void onImageSelected();
    }

    public MainBarSharePopup(Activity activity, ShareWindowListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void onInit() {
        shareLayout = findView(R.id.bar_share_layout);
        imageCheckBox = findView(R.id.cb_share_image);
        urlCheckBox = findView(R.id.cb_share_url);
        qrCodeLayout = findView(R.id.bar_share_qr_code_layout);
        urlLayout = findView(R.id.bar_share_url_layout);
        closeView =findView(R.id.bar_share_close);
        wechatView = findView(R.id.bar_share_wechat);
        momentsView = findView(R.id.bar_share_moments);
        qqView = findView(R.id.bar_share_qq);
        keyText=findView(R.id.tv_main_bar_key);
        shareText=findView(R.id.tv_main_bar_share_text);
        qrCodeContainer = findView(R.id.qr_code_container);
        setClickOutsideToDismiss(true);
        setBackKeyDismiss(true);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnimation();
            }
        });

        // A config value of 0 shows both cards, 1 shows only the image card, and any other value
        // shows only the URL card. INVISIBLE keeps the hidden card's space in the layout.
        if (ClientConfigStore.getCategoryIndexShareType(context) == 0) {
            qrCodeLayout.setVisibility(View.VISIBLE);
            urlLayout.setVisibility(View.VISIBLE);
        } else if (ClientConfigStore.getCategoryIndexShareType(context) == 1) {
            qrCodeLayout.setVisibility(View.VISIBLE);
            urlLayout.setVisibility(View.INVISIBLE);
        } else {
            qrCodeLayout.setVisibility(View.INVISIBLE);
            urlLayout.setVisibility(View.VISIBLE);
        }

        qrCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected card gets a 2 dp stroke in the style color and the other card goes
                // back to a 1 dp stroke in the plain color. dpToPx converts these widths for the
                // screen density.
                shareType = ShareType.Image;
                qrCodeLayout.setStrokeWidth(ViewUtils.dpToPx(context, 2.0F));
                qrCodeLayout.setStrokeColor(context.getResources().getColor(R.color.v8_style_color));
                urlLayout.setStrokeWidth(ViewUtils.dpToPx(context, 1.0F));
                urlLayout.setStrokeColor(context.getResources().getColor(R.color.voted_text_color));

                // The first tap only checks the image box and unchecks the URL box. A tap while
                // the image box is already checked reports onImageSelected instead.
                if (!imageCheckBox.isChecked()) {
                    imageCheckBox.setChecked(true);
                    urlCheckBox.setChecked(false);
                } else {
                    if (listener != null) {
                        listener.onImageSelected();
                    }
                }

            }
        });

        urlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps on the URL card reapply the same state and never notify the
                // listener.
                shareType = ShareType.webPage;

                urlCheckBox.setChecked(true);
                imageCheckBox.setChecked(false);
                urlLayout.setStrokeWidth(ViewUtils.dpToPx(context, 2.0F));
                urlLayout.setStrokeColor(context.getResources().getColor(R.color.v8_style_color));
                qrCodeLayout.setStrokeWidth(ViewUtils.dpToPx(context, 1.0F));
                qrCodeLayout.setStrokeColor(context.getResources().getColor(R.color.voted_text_color));
            }
        });

        wechatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When WeChat is unavailable, isWeixinInstalled has already shown a toast, so the
                // click ends here.
                if (isWeixinInstalled()) {
                    if (shareType == ShareType.Image) {
                        if (listener != null) {
                            listener.onShareImageToWeChat();
                        }
                    } else {
                        if (listener != null) {
                            listener.onShareUrlToWeChat();
                        }
                    }

                }
            }
        });

        // Same flow as the WeChat button, but it calls the Moments variant that matches the
        // current shareType.
        momentsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWeixinInstalled()) {
                    if (shareType == ShareType.Image) {
                        if (listener != null) {
                            listener.onShareImageToMoments();
                        }
                    } else {
                        if (listener != null) {
                            listener.onShareUrlToMoments();
                        }
                    }
                }
            }
        });

        qqView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QQ is checked by package name through QQShare. If it is missing, a toast asks
                // the user to install QQ and nothing is shared.
                QQShare qqShare = QQShare.getInstance();
                if (qqShare.isAppInstalled(context, qqShare.qqPackageName)) {
                    if (shareType == ShareType.Image) {
                        listener.onShareImageToQq();
                    } else {
                        listener.onShareUrlToQq();
                    }
                } else {
                    ToastUtil.showToast(context, "请先安装QQ");
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popview_mainbar_share;
    }

    @Override
    protected Animation getShowAnimation() {
        return AnimationFactory.createSlideDownAnimation(context);
    }

    @Override
    protected Animation getExitAnimation() {
        // Closing fades the panel to alpha 0 over 300 ms rather than sliding it back up the way it
        // came in.
        AlphaAnimation exitAnimation = new AlphaAnimation(1.0f, 0f);
        exitAnimation.setDuration(300);
        exitAnimation.setFillAfter(true);
        return exitAnimation;
    }

    @Override
    protected Animation getOutsideShowAnimation() {
        // The outside area fades in over 300 ms and keeps full alpha afterwards.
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
     * Returns false and shows a toast asking the user to install WeChat when WeChatShare reports
     * it unavailable. Both the WeChat and the Moments buttons use this check.
     */
    private boolean isWeixinInstalled() {
        WeChatShare wcShare = WeChatShare.getInstance();
        if (!wcShare.isAvailable()) {
            ToastUtil.showToast(context, "请安装微信");
            return false;
        }
        return true;
    }
    /**
     * Returns the QR code image view bound in onInit so the caller can set the code image. It
     * returns null before onInit has run and changes no state.
     */
    public ImageView initPopup(){
       return qrCodeContainer;
    }

    public TextView getKeyText() {
        return keyText;
    }

    public TextView getShareText() {
        return shareText;
    }
}
