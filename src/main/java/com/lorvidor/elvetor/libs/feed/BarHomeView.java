/*
 * Runs the full-screen home page of one category in the feed. It binds views out of the parent
 * layout, fills them from a CategoryData, plays the category's looping background video, and
 * handles the follow, author, UGC and share actions. Data comes from CategoryCache in loadCategory
 * or through onCategoryUpdated. updateInfoViews then posts the view refresh to a main-looper
 * handler and starts a worker thread that saves the video's first frame under the external cache
 * dir, which refreshBackground can show later. setActive marks entry and exit, and closeBar sets
 * pendingClose so the exit it has already logged is not logged again as a slide. Sharing captures
 * an offscreen card view and draws a QR code of shareUrl over it.
 */
package com.lorvidor.elvetor.libs.feed;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UGCHostActivity;
import com.lorvidor.elvetor.activity.MainFeedActivity;
import com.lorvidor.elvetor.ijk.IjkVideoView;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.param.log.AuthorPageClick;
import com.lorvidor.elvetor.param.log.BarHomeQuit;
import com.lorvidor.elvetor.param.log.BarShareEnter;
import com.lorvidor.elvetor.param.log.LightBarPageClickEvent;
import com.lorvidor.elvetor.param.log.LoginPage;
import com.lorvidor.elvetor.param.log.ShareBarClick;
import com.lorvidor.elvetor.param.log.UgcStart;
import com.lorvidor.elvetor.pip.ApiClient;
import com.lorvidor.elvetor.share.QQShare;
import com.lorvidor.elvetor.share.WeChatShare;
import com.lorvidor.elvetor.util.CacheManager;
import com.lorvidor.elvetor.util.CategoryCache;
import com.lorvidor.elvetor.util.ClientConfigStore;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.util.StringUtil;
import com.lorvidor.elvetor.util.UserPrefs;
import com.lorvidor.elvetor.util.ViewUtils;
import com.lorvidor.elvetor.utilView.BarCircleView;
import com.lorvidor.elvetor.utilView.LookImagePopup;
import com.lorvidor.elvetor.utilView.MainBarSharePopup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Driven from outside through setActive, resume, pause, setHolder and bindCategory. Since these
 * touch views, callers are expected to be on the main thread. The context must be an Activity,
 * because initViews casts it; follow, author, UGC and close actions only act when it is a
 * MainFeedActivity.
 */
public class BarHomeView {

    Context context;
    ApiClient pipManager;
    int categoryId;
    CategoryData categoryData;
    private TextView barNameView;
    private TextView cacheAnnounceView;
    private TextView cacheCreatorView;
    private TextView followInfoView;
    TextView barOverPercentView;
    TextView levelDescriptionView;
    RelativeLayout barTopLayout;
    TextView categoryTitleView;
    TextView creatorView;
    TextView announcementView;
    TextView followerVideoCountView;
    ImageView announcementIcon;
    View announcementLine;
    ImageView ugcEntranceIcon;
    TextView shareButton;
    RelativeLayout categoryMainLayout;
    RelativeLayout barCreatorLayout;
    RelativeLayout slideTipsLayout;
    ImageView backgroundImage;
    ImageView levelDiamondIcon;
    TextView levelHintView;
    TextView levelTitleView;
    TextView levelNameView;
    TextView followButton;
    ImageView slideTipsBackIcon;
    ImageView slideTipsCloseIcon;
    /**
     * Worker that runs cacheVideoFrame. updateInfoViews starts a new one only when none is alive,
     * so this instance never runs two frame grabs at once.
     */
    Thread loadThread;
    /**
     * Bound to the main looper, so Runnables posted from the frame-grab thread or a delayed close
     * run on the UI thread where views may be touched.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by closeBar after it logs a Click quit. The following setActive(false) sees it, skips
     * its own Slide quit event and clears it.
     */
    boolean pendingClose = false;
    ImageView shareImage;

    private View cacheView;

    /**
     * Wall-clock milliseconds of the last setActive(true); closeBar and setActive(false) subtract
     * it to log how many seconds the page was open.
     */
    long lastEnterTime = 0;

    ViewGroup parentView;
    private String categoryNameTemplate;
    /**
     * True between setActive(true) and setActive(false). It gates video start and pause, and
     * whether a freshly grabbed frame is pushed to the background image.
     */
    boolean visible = false;
    BarCircleView barCircleView;
    IjkVideoView videoView;

    /**
     * Share description: %d takes the follower count and %s the announcement, in that order, in
     * every share callback below.
     */
    private String followTextFormat = "已有%d人关注；%s";

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    /**
     * Feed page to return to on close. It is set by setPageIndex and reset to 1 by closeBar; 1
     * means the default page.
     */
    int pageIndex = 1;
    FeedColumnCategoryViewHolder holder;
    private MainBarSharePopup shareDialog;
    /**
     * Last composed share image from showShareDialog. It stays null until a composition succeeds
     * and keeps the previous image if a later one fails.
     */
    private Bitmap qrBitmap = null;
    /**
     * File path of qrBitmap written by CacheManager; the QQ image share is skipped while it is
     * empty.
     */
    private String qrImagePath = "";
    private View maskView;
    private String shareUrl;
    boolean slideTipsShown;

    public BarHomeView(Context context, ViewGroup parent, int categoryId) {
        this.context = context;
        this.pipManager = MainApplication.getInstance().getRequestManager();
        parentView = parent;
        this.categoryId = categoryId;
        this.categoryNameTemplate = ClientConfigStore.getCategoryIndexShareText(context);
        // Built from the constructor's category id; bindCategory updates it.
        this.shareUrl = String.format("http://www.barshare.example/category/?cid=%d", categoryId);
        initViews();
    }

    private void initViews() {
        barTopLayout = (RelativeLayout) parentView.findViewById(R.id.bar_top_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) barTopLayout.getLayoutParams();
        // Pushes the top bar down by the status bar height so it is not drawn under the status
        // bar; if the dimen cannot be found the margin is 0.
        layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);

        levelDiamondIcon = (ImageView) parentView.findViewById(R.id.bar_level_diamond);
        levelHintView = (TextView) parentView.findViewById(R.id.bar_level_hint);
        levelTitleView = (TextView) parentView.findViewById(R.id.bar_level_title);
        levelNameView = (TextView) parentView.findViewById(R.id.bar_level_name);
        barOverPercentView = (TextView) parentView.findViewById(R.id.bar_over_percent);
        barCircleView = (BarCircleView) parentView.findViewById(R.id.bar_over_circle_view);
        levelDescriptionView = (TextView) parentView.findViewById(R.id.bar_level_description);
        followButton = (TextView) parentView.findViewById(R.id.bar_bulb_layout);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until category data has loaded, because the follow state to
                // toggle comes from categoryData.
                if (categoryData == null) {
                    return;
                }
                if (context instanceof MainFeedActivity) {
                    ((MainFeedActivity) context).showFollowGuide(false);
                    if (categoryData != null) {
                        // Logs the state the click switches to: OFF when the category is currently
                        // followed, ON otherwise.
                        if (categoryData.getIsFollowed())
                            LogReporter.getInstance(context).logEvent(new LightBarPageClickEvent(Constants.SwitchState.OFF, categoryId));
                        else
                            LogReporter.getInstance(context).logEvent(new LightBarPageClickEvent(Constants.SwitchState.ON, categoryId));
                    }
                    // When the client config value is 0 and the user is not logged in, a login
                    // dialog is shown instead of following. The button's look only changes later
                    // through setFollowed, which this listener does not call.
                    if (ClientConfigStore.getUnloginIsFollowCategory(context) == 0 && !UserPrefs.isLoggedIn(context)) {
                        LogReporter.getInstance(context).logEvent(new LoginPage(Constants.MessageType.light_barpage));
                        MainApplication.getInstance().setLoginType(Constants.MessageType.light_barpage);
                        ((MainFeedActivity) context).showLoginDialog(true);
                    } else
                        ((MainFeedActivity) context).followCategory(categoryId, !categoryData.getIsFollowed());
                }
            }
        });
        categoryMainLayout = (RelativeLayout) parentView.findViewById(R.id.category_main_layout);
        categoryTitleView = (TextView) parentView.findViewById(R.id.category_main_title);
        creatorView = (TextView) parentView.findViewById(R.id.category_main_creater);
        barCreatorLayout = (RelativeLayout) parentView.findViewById(R.id.bar_creater_layout);
        barCreatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (categoryData == null) {
                    return;
                }
                // The author id comes from the loaded data, so the click is dropped until
                // categoryData is set.
                long authorId = categoryData.getBarAuthorId();
                //埋点
                LogReporter.getInstance(context).logEvent(new AuthorPageClick(categoryId, authorId, Constants.PageType.BarPage));
                if (context instanceof MainFeedActivity) {
                    ((MainFeedActivity) context).openAuthorPage(authorId);
                }
            }
        });
        ViewUtils.expandTouchAreaTop(barCreatorLayout);
        announcementTipsView = (TextView) parentView.findViewById(R.id.bar_container_announce_tips);
        announcementView = (TextView) parentView.findViewById(R.id.category_main_announce);
        announcementIcon = (ImageView) parentView.findViewById(R.id.bar_announcement_icon);
        announcementLine = parentView.findViewById(R.id.bar_announcement_line);
        ugcEntranceIcon = (ImageView) parentView.findViewById(R.id.category_ugc_entrance);
        followerVideoCountView = (TextView) parentView.findViewById(R.id.bar_follower_video_count);
        slideTipsBackIcon = (ImageView) parentView.findViewById(R.id.left_slide_tips_back);
        slideTipsCloseIcon = (ImageView) parentView.findViewById(R.id.left_slide_tips_close);
        slideTipsLayout = (RelativeLayout) parentView.findViewById(R.id.left_slide_tips_layout);
        slideTipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSlideTips();
            }
        });
        backgroundImage = (ImageView) parentView.findViewById(R.id.category_main_bg);
        videoView = (IjkVideoView) parentView.findViewById(R.id.category_main_ijk_view);
        videoView.setKeepScreenOn(true);
        videoView.initPlayer();
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // Loops the background video by seeking to the start and playing again whenever
                // playback completes.
                iMediaPlayer.seekTo(0);
                iMediaPlayer.start();
            }
        });
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                if (iMediaPlayer instanceof IjkMediaPlayer) {
                    ((IjkMediaPlayer) iMediaPlayer).setSpeed(1f);
                }
                // Fades the still background image from opaque to transparent over 300 ms once the
                // video is ready, revealing the video under it. setActive(false) and
                // resetBackground set the alpha back to 1.
                ObjectAnimator.ofFloat(backgroundImage, "alpha", 1, 0).setDuration(300).start();
            }
        });
        ugcEntranceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUgcActivity();
            }
        });

        shareButton = (TextView) parentView.findViewById(R.id.bar_share_button);
        // The same listener switches on the view id, and only the share button id does anything.
        shareButton.setOnClickListener(shareClickListener);

        cacheView = parentView.findViewById(R.id.view_cache);
        barNameView = (TextView) cacheView.findViewById(R.id.tv_bar_name);
        followInfoView = (TextView) cacheView.findViewById(R.id.tv_bar_follow_info);
        cacheCreatorView = (TextView) cacheView.findViewById(R.id.tv_category_main_creater);
        cacheAnnounceView = (TextView) cacheView.findViewById(R.id.tv_announce_tips);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        maskView = new View(context);
        // Half-transparent black (alpha 128 of 255) overlay, created hidden. showMask and hideMask
        // toggle it around the share popup and the image preview.
        maskView.setBackgroundColor(Color.argb(128, 00, 00, 00));
        maskView.setVisibility(View.GONE);
        ((Activity) context).getWindow().addContentView(maskView, params);
        shareDialog = new MainBarSharePopup((Activity) context, new MainBarSharePopup.ShareWindowListener() {
            @Override
            public void onShareImageToWeChat() {
                //分享到微信好友-图片
                LogReporter.getInstance(context).logEvent(new ShareBarClick(Constants.ShareChannel.wechat, "pic"));
                shareDialog.dismissWithAnimation();
                if (categoryData != null) {
                    // In every share callback the title is the config template with "{}" replaced
                    // by the category name, and the description is followTextFormat with follower
                    // count and announcement. Image shares send qrBitmap, which showShareDialog
                    // fills in.
                    WeChatShare.getInstance().shareImage(qrBitmap, categoryNameTemplate.replace("{}",
                            categoryData.getCategory()), String.format(followTextFormat,
                            categoryData.getFollower(), categoryData.getAnnouncement()),
                            WeChatShare.ShareScene.SCENESESSION, new WeChatShare.ShareResultCallback() {
                                @Override
                                public void onResult(boolean isSuccess) {

                                }
                            });
                }
            }

            @Override
            public void onShareUrlToWeChat() {
                //分享到微信好友-链接
                LogReporter.getInstance(context).logEvent(new ShareBarClick(Constants.ShareChannel.wechat, "url"));
                shareDialog.dismissWithAnimation();
                if (categoryData != null) {
                    // Link shares send shareUrl, with a capture of the popup's key text view as
                    // the thumbnail bitmap.
                    WeChatShare.getInstance().shareWebpage(shareUrl, categoryNameTemplate.replace("{}",
                            categoryData.getCategory()), String.format(followTextFormat,
                            categoryData.getFollower(), categoryData.getAnnouncement()),
                            captureView(shareDialog.getKeyText()), WeChatShare.ShareScene.SCENESESSION,
                            new WeChatShare.ShareResultCallback() {
                                @Override
                                public void onResult(boolean isSuccess) {

                                }
                            }, context);
                }
            }

            @Override
            public void onShareImageToMoments() {
                //分享到微信朋友圈-图片
                LogReporter.getInstance(context).logEvent(new ShareBarClick(Constants.ShareChannel.moment, "pic"));
                shareDialog.dismissWithAnimation();
                if (categoryData != null) {
                    WeChatShare.getInstance().shareImage(qrBitmap, categoryNameTemplate.replace("{}",
                            categoryData.getCategory()), String.format(followTextFormat,
                            categoryData.getFollower(), categoryData.getAnnouncement()),
                            WeChatShare.ShareScene.SCENETIMELINE, new WeChatShare.ShareResultCallback() {
                                @Override
                                public void onResult(boolean isSuccess) {

                                }
                            });
                }
            }

            @Override
            public void onShareUrlToMoments() {
                //分享到微信朋友圈-链接
                LogReporter.getInstance(context).logEvent(new ShareBarClick(Constants.ShareChannel.moment, "url"));
                shareDialog.dismissWithAnimation();
                if (categoryData != null) {
                    WeChatShare.getInstance().shareWebpage(shareUrl, categoryNameTemplate.replace("{}",
                            categoryData.getCategory()), String.format(followTextFormat,
                            categoryData.getFollower(), categoryData.getAnnouncement()),
                            captureView(shareDialog.getKeyText()), WeChatShare.ShareScene.SCENETIMELINE,
                            new WeChatShare.ShareResultCallback() {
                                @Override
                                public void onResult(boolean isSuccess) {

                                }
                            }, context);
                }
            }

            @Override
            public void onShareImageToQq() {
                //分享到QQ好友-图片
                LogReporter.getInstance(context).logEvent(new ShareBarClick(Constants.ShareChannel.qq, "pic"));
                shareDialog.dismissWithAnimation();
                // The QQ image share takes a file path rather than a bitmap, so it also needs the
                // saved qrImagePath from showShareDialog.
                if (categoryData != null && !TextUtils.isEmpty(qrImagePath)) {
                    QQShare.getInstance().shareImageToQQ((Activity) context, qrImagePath, categoryNameTemplate.replace("{}",
                            categoryData.getCategory()), String.format(followTextFormat,
                            categoryData.getFollower(), categoryData.getAnnouncement()),
                            shareUrl, "V8实拍");
                }
            }

            @Override
            public void onShareUrlToQq() {
                //分享到QQ好友-链接
                LogReporter.getInstance(context).logEvent(new ShareBarClick(Constants.ShareChannel.qq, "url"));
                shareDialog.dismissWithAnimation();
                if (categoryData != null) {
                    QQShare.getInstance().shareLinkToQQ((Activity) context, shareUrl, "", categoryNameTemplate.replace("{}",
                            categoryData.getCategory()), String.format(followTextFormat,
                            categoryData.getFollower(), categoryData.getAnnouncement()),
                            "V8实拍");
                }
            }

            @Override
            public void onImageSelected() {
                //查看大图
                if (qrBitmap != null && shareDialog != null && shareDialog.isShowing() == true) {
                    LookImagePopup lookImagePopup = new LookImagePopup(context);
                    lookImagePopup.setBitmap(qrBitmap);
                    lookImagePopup.show(parentView);
                    showMask();
                }
            }
        });
        shareDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal of the share popup, animated or not, removes the dim overlay.
                hideMask();
            }
        });
    }

    public void dismissSlideTips() {
        closeBar(false);
    }

    public void closeBar(boolean isJump) {
        if (holder != null) {
            // A category page with no videos is not returned to through the pager; the feed is
            // refreshed and the bar page hidden instead.
            if (holder.feedData.getVideoCount() == 0) {
                if (context instanceof MainFeedActivity) {
                    ((MainFeedActivity) context).refreshFeed();
                    ((MainFeedActivity) context).hideBarHome();
                }
            } else {
                if (context instanceof MainFeedActivity) {
                    ((MainFeedActivity) context).hideBarHome();
                }

                pause();
                // Marks this exit as already logged so the matching setActive(false) does not log
                // a second, Slide-type quit.
                pendingClose = true;
                holder.onBarClosed(isJump);
                // Returns to the page recorded by setPageIndex, or to pager item 1 with a smooth
                // scroll; pageIndex is then reset so the next close defaults to 1.
                if (pageIndex > 1) {
                    holder.scrollToPage(pageIndex);
                } else {
                    holder.getViewPager().setCurrentItem(1, true);
                }
                pageIndex = 1;
                // Whole seconds are subtracted after dividing each time, e.g. entered at 10 500 ms
                // and closed at 13 200 ms gives 13 − 10 = 3.
                int duration = (int) (System.currentTimeMillis()/1000 - lastEnterTime/1000);
                LogReporter.getInstance(context).logEvent(new BarHomeQuit(Constants.OpenMethod.Click, categoryId, duration));
                // Restores the back-arrow tip and hides the close icon, the reverse of what
                // setPageIndex shows.
                slideTipsBackIcon.setVisibility(View.VISIBLE);
                slideTipsCloseIcon.setVisibility(View.GONE);
            }
        }
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        // Recording a return page switches the slide tip from the back arrow to the close icon.
        slideTipsShown = true;
        slideTipsBackIcon.setVisibility(View.GONE);
        slideTipsCloseIcon.setVisibility(View.VISIBLE);
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the system dimen by name; getIdentifier returns 0 when it does not exist, and
        // the height then stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void openUgcActivity() {
        // The bar page is closed 800 ms later as a jump, whether or not the UGC screen starts
        // below.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeBar(true);
            }
        }, 800);

        // The UGC screen needs the category name, so it is only opened after data has loaded; it
        // receives the id, the name and the source "bar".
        if (categoryData != null) {
            Intent intent = new Intent(context, UGCHostActivity.class);
            LogReporter.getInstance(context).logEvent(new UgcStart(Constants.FeedOrigin.Bar, categoryId));
            intent.putExtra("category_id", categoryId);
            intent.putExtra("category", categoryData.getCategory());
            intent.putExtra("source", "bar");
            context.startActivity(intent);
        }
    }

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bar_share_button:
                    LogReporter.getInstance(context).logEvent(new BarShareEnter());
                    showShareDialog();
                    break;
                default:
                    break;
            }
        }
    };

    private void showShareDialog() {
        // The popup must be shown before initPopup, which returns the ImageView the composed image
        // goes into. The mask goes up first so it fades in with the popup.
        showMask();
        shareDialog.show(parentView);
        shareImage = shareDialog.initPopup();
        if (categoryData != null) {
            String shareText = "";
            if (!TextUtils.isEmpty(categoryData.getCategory())) {
                // Re-reads the share template from config rather than using the one cached in the
                // constructor.
                shareText = ClientConfigStore.getCategoryIndexShareText(context).replace("{}", categoryData.getCategory());
                shareDialog.getShareText().setText(shareText);
            }

            if (!TextUtils.isEmpty(categoryData.getLogo())) {
                shareDialog.getKeyText().setText(categoryData.getLogo());
            }
        }
        // Captures the offscreen card whose name, follow info, creator and announcement texts
        // updateInfoViews fills. If any step below returns null, the previous qrBitmap and path
        // stay in place.
        Bitmap bitmap = captureView(cacheView);
        if (bitmap != null) {
            // Builds a 120 dp square QR code of shareUrl, converted to pixels for the current
            // density.
            Bitmap qrcode = createQrCode(shareUrl, ViewUtils.dpToPx(context, 120f), ViewUtils.dpToPx(context, 120f));
            if (qrcode != null) {
                Bitmap rst = overlayBitmaps(bitmap, qrcode);
                if (rst != null) {
                    shareImage.setImageBitmap(rst);
                    qrBitmap = rst;
                    // Saved to a file so the QQ image share, which works from a path, can use the
                    // same picture.
                    qrImagePath = CacheManager.saveShareImage(qrBitmap);
                }
            }
        }
    }

    private void showMask() {
        maskView.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.f, 1.f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        maskView.setAnimation(alphaAnimation);
    }

    private void hideMask() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.f, 0.f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        // The fade-out animation is attached, but visibility is set to GONE right after it.
        maskView.setAnimation(alphaAnimation);
        maskView.setVisibility(View.GONE);
    }

    private Bitmap captureView(View view) {
        view.clearFocus();
        view.setPressed(false);

        // Temporarily turns on the drawing cache with a transparent background, remembering the
        // old flag and color so both can be restored on every return path.
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);
        // A cache built with a non-zero background color is discarded so it is rebuilt with the
        // transparent one.
        if (color != 0) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            view.setWillNotCacheDrawing(willNotCache);
            view.setDrawingCacheBackgroundColor(color);
            return null;
        }

        // The bitmap is copied before destroyDrawingCache releases the view's own cache, so the
        // returned bitmap outlives it.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

    public Bitmap createQrCode(String url, int width, int height) {
        try {
            // Null or empty input returns null, as does a WriterException from the encoder.
            if (url != null && !"".equals(url)) {
                // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放，这样会模糊导致识别失败
                Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                //设置二维码的纠错等级为高
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                hints.put(EncodeHintType.MARGIN, 1);
                BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hints);

                // Row-major ARGB buffer, index y·width + x: for width 360, pixel (5, 2) is 725.
                // Set modules become opaque black and the rest opaque white.
                int[] pixels = new int[width * height];

                for (int y = 0; y < height; y++) {

                    for (int x = 0; x < width; x++) {

                        if (matrix.get(x, y)) {

                            pixels[y * width + x] = 0xff000000;

                        } else {
                            pixels[y * width + x] = 0xffffffff;
                        }
                    }
                }

                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                return bitmap;
            } else {
                return null;
            }
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap overlayBitmaps(Bitmap cache, Bitmap qr) {
        Bitmap bitmap = null;
        int cacheWidth = cache.getWidth();
        int cacheHeight = cache.getHeight();
        int qrWidth = qr.getWidth();
        int qrHeight = qr.getHeight();
        // Any zero dimension returns null, so showShareDialog keeps its previous image.
        if (cacheWidth == 0 || cacheHeight == 0 || qrWidth == 0 || qrHeight == 0) {
            return null;
        }

        bitmap = Bitmap.createBitmap(cacheWidth, cacheHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(cache, 0, 0, null);
            // x centers the QR horizontally; y is computed with integer division. For a 1080×1400
            // card, a 360 px QR and 46 dp = 138 px, x = 360 and y = 1400 − 180 − 200 − 138 = 882.
            // The card is drawn first so the QR lies on top.
            canvas.drawBitmap(qr, (cacheWidth - qrWidth)/ 2,
                    (cacheHeight - qrHeight / 2 -cacheHeight / 7 - ViewUtils.dpToPx(context, 46f)),
                    null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            e.getStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    public void loadCategory() {
        // Shows cached data at once if it exists, then asks the activity to load the category
        // info.
        categoryData = CategoryCache.getInstance().getCategory(categoryId);
        if (categoryData != null) {
            updateInfoViews();
        }
        if (context instanceof MainFeedActivity) {
            ((MainFeedActivity) context).loadCategoryInfo(categoryId);
        }
    }

    private void updateInfoViews() {
        // The view refresh reads categoryData when it runs on the main thread, not when it is
        // posted, so it shows the latest data.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (categoryData == null)
                    return;
                updateBackgroundColor();
                categoryTitleView.setText(categoryData.getCategory());
                barNameView.setText(categoryData.getCategory());
                if (TextUtils.isEmpty(categoryData.getNickName())) {
                    barCreatorLayout.setVisibility(View.INVISIBLE);
                } else {
                    barCreatorLayout.setVisibility(View.VISIBLE);
                    creatorView.setText(categoryData.getNickName());
                    cacheCreatorView.setText(categoryData.getNickName());
                }
                String follower = StringUtil.formatCount(categoryData.getFollower());
                String video = StringUtil.formatCount(categoryData.getVideo());
                //设置关注者和视频的字段颜色
                String content = String.format("关注者：%s    视频：%s", follower, video);
                SpannableString sContent = new SpannableString(content);
                ForegroundColorSpan colorVSpan = new ForegroundColorSpan(context.getResources().
                        getColor(R.color.v8_style_color));
                ForegroundColorSpan colorSSpan = new ForegroundColorSpan(context.getResources().
                        getColor(R.color.v8_style_color));
                // The label before the follower count is 4 characters, so the follower span covers
                // [4, 4 + length). The video count is the last video.length characters. E.g.
                // follower "120" is colored at 4..7.
                sContent.setSpan(colorVSpan, 4, follower.length() + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                sContent.setSpan(colorSSpan, content.length() - video.length(), content.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                updateLevelIcon();

                followerVideoCountView.setText(sContent);
                // The offscreen share card gets the raw counts, not the formatted ones.
                followInfoView.setText(String.format("关注者：%d    视频：%d", categoryData.getFollower(), categoryData.getVideo()));

                levelHintView.setText(ClientConfigStore.getCategoryLevelTitleDescription(context));
                levelTitleView.setText(categoryData.getLevelTitle());
                levelNameView.setText(categoryData.getLevelName());
                barOverPercentView.setText(categoryData.getBarPercent() + "%");
                barCircleView.setProgress(categoryData.getBarPercent());
                levelDescriptionView.setText(categoryData.getLevelDescription());

                // The announcement text, icon, line and tips label are hidden or shown together.
                // INVISIBLE keeps their space in the layout.
                if (TextUtils.isEmpty(categoryData.getAnnouncement())) {
                    announcementTipsView.setVisibility(View.INVISIBLE);
                    announcementView.setVisibility(View.INVISIBLE);
                    announcementIcon.setVisibility(View.INVISIBLE);
                    announcementLine.setVisibility(View.INVISIBLE);
                } else {
                    announcementTipsView.setVisibility(View.VISIBLE);
                    announcementView.setVisibility(View.VISIBLE);
                    announcementIcon.setVisibility(View.VISIBLE);
                    announcementLine.setVisibility(View.VISIBLE);
                }
                announcementView.setText(categoryData.getAnnouncement());
                cacheAnnounceView.setText(categoryData.getAnnouncement());
                videoView.setVisibility(View.VISIBLE);
                setFollowed(categoryData.getIsFollowed());
                // Video is only started when the page is active; otherwise setActive(true) later
                // reaches here again through loadCategory.
                if (visible) {
                    playBackgroundVideo();
                }
            }
        });
        // The first-frame cache runs off the main thread, because MediaMetadataRetriever reads the
        // remote video.
        if (loadThread == null || !loadThread.isAlive()) {
            loadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    cacheVideoFrame();
                }
            });
            loadThread.start();
        }
    }

    private void updateLevelIcon() {
        String level = categoryData.getBarLevel();
        // An empty level or "1" maps to the first diamond and "2" to "4" to the others; any other
        // value leaves the icon as it was.
        if (TextUtils.isEmpty(level) || "1".equals(level)) {
            levelDiamondIcon.setImageDrawable(context.getResources().
                    getDrawable(R.drawable.bar_home_icon_diamond1));
        } else if ("2".equals(level)) {
            levelDiamondIcon.setImageDrawable(context.getResources().
                    getDrawable(R.drawable.bar_home_icon_diamond2));
        } else if ("3".equals(level)) {
            levelDiamondIcon.setImageDrawable(context.getResources().
                    getDrawable(R.drawable.bar_home_icon_diamond3));
        } else if ("4".equals(level)) {
            levelDiamondIcon.setImageDrawable(context.getResources().
                    getDrawable(R.drawable.bar_home_icon_diamond4));
        }
    }

    TextView announcementTipsView;

    public void setFollowed(boolean isFollowed) {
        // Writes the flag into categoryData, so categoryData must be set before this is called.
        categoryData.setIsFollowed(isFollowed);
        if (isFollowed) {
            followButton.setText("已关注");
            followButton.setTextColor(context.getResources().getColor(R.color.v8_style_color));
            followButton.setBackgroundDrawable(context.getResources().
                    getDrawable(R.drawable.bar_button_bg_selected));
        } else {
            followButton.setText("关注");
            followButton.setTextColor(context.getResources().getColor(R.color.white));
            followButton.setBackgroundDrawable(context.getResources().
                    getDrawable(R.drawable.bar_button_bg));
        }
        setTitleShadow(isFollowed);
    }

    private void setTitleShadow(boolean show) {
        if (show) {
            // Shadow radius and both offsets are the same 2 dp in pixels. Not followed clears the
            // shadow with a zero radius.
            int shadowRadius = ViewUtils.dpToPx(context, 2);
            categoryTitleView.setShadowLayer(shadowRadius, shadowRadius, shadowRadius, 0xffff9f00);
        } else {
            categoryTitleView.setShadowLayer(0, 0, 0, 0);
        }
    }

    private void updateBackgroundColor() {
        if (categoryData == null || categoryData.getBackgroundColor() == null)
            return;
        // A cached frame already shown as a bitmap is not replaced by a flat color.
        if (backgroundImage.getDrawable() instanceof BitmapDrawable) {
            return;
        }
        String color = categoryData.getBackgroundColor();
        // Only 8-character values are used; the "#" prefix makes parseColor read them as AARRGGBB,
        // e.g. "80FF0000" is half-transparent red. Other lengths leave the image unchanged.
        if (color.length() == 8) {
            backgroundImage.setImageDrawable(new ColorDrawable(Color.parseColor("#" + color)));
        }
    }

    private void playBackgroundVideo() {
        // With no background video, the default drawable is shown and no video is started.
        if (categoryData.getBackground() == null) {
            backgroundImage.setImageDrawable(context.getResources().
                    getDrawable(R.drawable.bar_home_default));
        } else {
            com.danikula.videocache.HttpProxyCacheServer proxy = getVideoProxy();
            // With no object returned, the raw background string is played; otherwise the string
            // returned by getProxyUrl() for it is played.
            if (proxy == null) {
                videoView.setVideoPath(categoryData.getBackground());
            } else {
                String proxyUri = proxy.getProxyUrl(categoryData.getBackground());
                videoView.setVideoPath(proxyUri);
            }
            videoView.start();
        }
    }

    private com.danikula.videocache.HttpProxyCacheServer getVideoProxy() {
        return MainApplication.getImageLoader(context);
    }

    public void onCategoryUpdated(CategoryData categoryData) {
        // Updates for other categories are ignored, which keeps a rebound view from showing
        // another category's data.
        if (categoryData.getCategoryId() != categoryId) {
            return;
        }
        this.categoryData = categoryData;
        if (categoryData != null) {
            updateInfoViews();
        }
    }

    public ViewGroup getParentView() {
        return parentView;
    }

    public void setActive(boolean visible) {
        this.visible = visible;
        if (this.visible) {
            lastEnterTime = System.currentTimeMillis();
            loadCategory();
        } else {
            // Without a preceding closeBar the exit is logged as a Slide quit with the seconds
            // since entry.
            if (!pendingClose) {
                int duration = (int) (System.currentTimeMillis()/1000 - lastEnterTime/1000);
                LogReporter.getInstance(context).logEvent(new BarHomeQuit(Constants.OpenMethod.Slide, categoryId, duration));
            } else {
                pendingClose = false;
            }
            videoView.stopPlayback();
            // Hiding the video and making the still image opaque again is posted, so the next
            // entry starts from the picture until the video is prepared and fades it out.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    videoView.setVisibility(View.GONE);
                    backgroundImage.setAlpha(1.f);
                }
            });
        }
    }

    public void resume() {
        // Both resume and pause only touch the player while the page is active.
        if (visible) {
            videoView.start();
        }
    }

    public void deactivate() {
        setActive(false);
    }

    public void pause() {
        if (visible) {
            videoView.pause();
        }
    }

    public void refreshBackground() {
        // Prefers the cached first frame on disk and falls back to the configured background
        // color.
        Bitmap bitmap = loadBitmap(getCachePath());
        if (bitmap != null) {
            backgroundImage.setImageBitmap(bitmap);
        } else if (categoryData != null) {
            updateBackgroundColor();
        }
    }

    // Grabs the first frame of the remote background video and caches it on disk.
    private void cacheVideoFrame() {
        final CategoryData data = categoryData;
        final String cachePath = getCachePath();
        // Snapshots categoryData first. The path check makes sure the file name matches the
        // snapshot's id, because getCachePath uses the categoryId field, which bindCategory can
        // change; an empty path from a failed getCachePath also fails it. An existing file is
        // never re-fetched.
        if (data != null && cachePath.endsWith("/bar/" + data.getCategoryId()) && !new File(cachePath).exists()) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            if (data != null) {
                String background = data.getBackground();
                try {
                    // Only http and https backgrounds are fetched; other values leave the cache
                    // empty.
                    if (background != null && (background.startsWith("http://") || background.startsWith("https://"))) {
                        mmr.setDataSource(background, new HashMap<String, String>());
                        // Takes the sync frame closest to time 0, which is cheaper than an exact
                        // frame decode.
                        final Bitmap bitmap = mmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        // The frame is pushed to the screen only if the page is still active; it
                        // is saved to disk either way.
                        if (visible) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    backgroundImage.setImageBitmap(bitmap);
                                }
                            });
                        }
                        saveBitmap(cachePath, bitmap);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        mmr.release();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    private String getCachePath() {
        String cachePath = "";
        try {
            // Cache files live at <external cache dir>/bar/<categoryId>, and the bar directory is
            // created on demand.
            File cacheFile = new File(context.getExternalCacheDir() + "/bar/" + categoryId);
            if (!cacheFile.getParentFile().exists()) {
                cacheFile.getParentFile().mkdirs();
            }
            cachePath = cacheFile.toString();
        } catch (Exception e) {
        }
        // An empty string means the path could not be built. loadBitmap then finds no file, and
        // cacheVideoFrame's suffix check fails.
        return cachePath;
    }

    private void saveBitmap(String path, Bitmap bmp) {
        FileOutputStream fOut = null;
        File f = new File(path);
        try {
            fOut = new FileOutputStream(f);
            // JPEG at quality 70. On failure a partly written file is deleted, so later exists()
            // checks do not treat it as cached.
            bmp.compress(Bitmap.CompressFormat.JPEG, 70, fOut);
        } catch (Exception ex) {
            if (f.exists()) {
                f.delete();
            }
        } finally {
            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    private Bitmap loadBitmap(String path) {
        FileInputStream fIn = null;
        Bitmap bmp = null;
        try {
            File f = new File(path);
            // A missing file returns null without logging, and refreshBackground then falls back
            // to the color.
            if (!f.exists()) {
                return bmp;
            }
            fIn = new FileInputStream(f);
            bmp = BitmapFactory.decodeStream(fIn);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (fIn != null) {
                    fIn.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return bmp;
    }

    public void resetBackground() {
        backgroundImage.setAlpha(1.f);
        // Shows the plain default bar color at full opacity, dropping any cached frame or category
        // color.
        backgroundImage.setImageDrawable(new ColorDrawable(context.getResources().getColor(R.color.bar_bg_color)));
    }

    public void setHolder(FeedColumnCategoryViewHolder holder) {
        this.holder = holder;
    }

    public void bindCategory(int categoryId) {
        categoryData = null;
        this.categoryId = categoryId;
        // Replaces everything after the last '=' with the new id, e.g. "...?cid=5" bound to 12
        // becomes "...?cid=12".
        shareUrl = shareUrl.substring(0, shareUrl.lastIndexOf('=') + 1) + categoryId;
        // Stops the old category's video before the texts are cleared; the new data only appears
        // after loadCategory or onCategoryUpdated.
        videoView.stopPlayback();

        categoryTitleView.setText("");
        setTitleShadow(false);
        creatorView.setText("");
        followerVideoCountView.setText("");
        announcementTipsView.setVisibility(View.INVISIBLE);
        announcementView.setText("");
    }

    public int getCategoryId() {
        return categoryId;
    }
}
