/*
 * Runs the full-screen vertical video player: a MyVerticalViewPager whose pages are
 * VideoCategoryView objects held in the shared categoryViews list, with currentIndex and
 * previousIndex tracking the selected page. Pages come from intent extras at creation and from
 * loadVideoFeed, which appends pages as the user nears the end. Single videos (push or h5) and
 * category feeds insert a page right after the current one and rebuild the adapter. Around the
 * pager it drives a bottom bar (favorite, share popup, comment-count toggle, comment input), a
 * category picker on the title and a left drawer. Lifecycle callbacks, the drawer listener and a
 * network Handler start and stop playback on the current page, and each request is Gson-serialized
 * and answered through an RspCall callback.
 */
package com.lorvidor.elvetor;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.EnableReceiveNotifyMsgHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvidor.elvetor.activity.GuideActivity;
import com.lorvidor.elvetor.activity.MainFeedActivity;
import com.lorvidor.elvetor.adapter.VideoCategoryPagerAdapter;
import com.lorvidor.elvetor.event.CommentSubmitEvent;
import com.lorvidor.elvetor.event.LegacyEnabledState;
import com.lorvidor.elvetor.event.PlayPageClosedEvent;
import com.lorvidor.elvetor.event.RedPointEvent;
import com.lorvidor.elvetor.glide.GlideHelper;
import com.lorvidor.elvetor.network.app.CheckLatestReq;
import com.lorvidor.elvetor.network.app.CheckLatestRsp;
import com.lorvidor.elvetor.network.category.FollowCategoryReq;
import com.lorvidor.elvetor.network.collect.CollectVideoToggleReq;
import com.lorvidor.elvetor.network.comment.FeedCommentAddReq;
import com.lorvidor.elvetor.network.download.VideoSaveToAlbum;
import com.lorvidor.elvetor.network.report.ReportCateGoryReq;
import com.lorvidor.elvetor.network.user.UserInfo;
import com.lorvidor.elvetor.network.user.UserInfoReq;
import com.lorvidor.elvetor.network.video.feed.VideoCategoryFeedReq;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.network.video.feed.VideoFeedReq;
import com.lorvidor.elvetor.network.video.one.VideoOneReq;
import com.lorvidor.elvetor.network.video.share.VideoShare;
import com.lorvidor.elvetor.network.video.view.VideoDownRsp;
import com.lorvidor.elvetor.network.video.view.VideoViewReq;
import com.lorvidor.elvetor.param.AppData;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.param.CollectData;
import com.lorvidor.elvetor.param.CommentData;
import com.lorvidor.elvetor.param.ReportItemData;
import com.lorvidor.elvetor.param.log.AppExit;
import com.lorvidor.elvetor.param.log.ClientShow;
import com.lorvidor.elvetor.param.log.CommentClick;
import com.lorvidor.elvetor.param.log.CommentInput;
import com.lorvidor.elvetor.param.log.CommentSend;
import com.lorvidor.elvetor.param.log.Favorite;
import com.lorvidor.elvetor.param.log.LoginPage;
import com.lorvidor.elvetor.param.log.PageLoadEmpty;
import com.lorvidor.elvetor.param.log.PageLoadFailed;
import com.lorvidor.elvetor.param.log.PageLoadSuccess;
import com.lorvidor.elvetor.param.log.SelectBarEvent;
import com.lorvidor.elvetor.param.log.ShareClick;
import com.lorvidor.elvetor.param.log.ShareFail;
import com.lorvidor.elvetor.param.log.ShareSuccess;
import com.lorvidor.elvetor.param.log.SideEnter;
import com.lorvidor.elvetor.param.log.SideFavorite;
import com.lorvidor.elvetor.param.log.SideFeedback;
import com.lorvidor.elvetor.param.log.SideMoment;
import com.lorvidor.elvetor.param.log.SideNotice;
import com.lorvidor.elvetor.param.log.SideSettings;
import com.lorvidor.elvetor.param.log.SwitchBarEvent;
import com.lorvidor.elvetor.param.log.UpdateEvent;
import com.lorvidor.elvetor.param.log.VideoDislike;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;
import com.lorvidor.elvetor.pip.network.NetworkUtils;
import com.lorvidor.elvetor.share.QQShare;
import com.lorvidor.elvetor.share.WeChatShare;
import com.lorvidor.elvetor.util.AppLifecycleMonitor;
import com.lorvidor.elvetor.util.CategoryManager;
import com.lorvidor.elvetor.util.ClientConfigStore;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.util.NetworkMonitor;
import com.lorvidor.elvetor.util.PrefsHelper;
import com.lorvidor.elvetor.util.PushGuideHelper;
import com.lorvidor.elvetor.util.SoftKeyboardListener;
import com.lorvidor.elvetor.util.StringUtil;
import com.lorvidor.elvetor.util.SystemInfo;
import com.lorvidor.elvetor.util.ThumbnailCache;
import com.lorvidor.elvetor.util.UserPrefs;
import com.lorvidor.elvetor.util.ViewUtils;
import com.lorvidor.elvetor.utilView.MyVerticalViewPager;
import com.lorvidor.elvetor.utilView.NumberPickerDialog;
import com.lorvidor.elvetor.utilView.SharePopupWindow2;
import com.lorvidor.elvetor.utilView.ToastUtil;
import com.lorvidor.elvetor.utilView.UpdateAppDialog;
import com.lorvidor.elvetor.utilView.VideoCategoryView;
import com.lorvidor.elvetor.utilView.bar.CategoryBarView;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * The activity is its own page-change listener: initCategoryList registers it on the pager, so
 * onPageSelected and onPageScrollStateChanged below decide which page plays and when more of the
 * feed is requested.
 */
public class PlayVideoNewActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, ViewPager.OnPageChangeListener{
    private static String TAG = "PlayVideoNewActivity";
    LottieAnimationView blankRefreshLottie;
    /**
     * Match-parent params used once, in initViews, to add maskView over the whole window content.
     */
    private LinearLayout.LayoutParams fullLayoutParams;
    /**
     * Half-transparent black overlay, added with addContentView so it sits above the layout;
     * showMask fades it in when the share popup opens and the popup's dismiss listener fades it
     * out.
     */
    private View maskView;
    /**
     * Created in onCreate before setContentView, so its dismiss listener can only run after
     * initViews has assigned categoryTitleSwitcher, which it makes visible again.
     */
    private NumberPickerDialog pickerDialog;
    /**
     * Down-arrow icon drawn after the category name; onCreate sets its bounds once and wraps it in
     * arrowSpan, which setCategoryTitle reuses for every title.
     */
    private Drawable arrowDrawable;
    private ImageSpan arrowSpan;

    private DrawerLayout drawerLayout;
    private LinearLayout leftDrawerLayout;

    private RoundedImageView leftUserHead;  //用户头像
    private RelativeLayout leftLoginTop;    //登录与未登录背景
    private RelativeLayout myBlogsLayout;   //帖吧
    private RelativeLayout myDynamicLayout; //动态
    private RelativeLayout navCollectLayout; //收藏
    private RelativeLayout navFeedbackLayout; //反馈
    private RelativeLayout navSettingLayout;  //设置
    private TextView nickNameText; //昵称
    private TextView dynamicBubbleText; //气泡
    private TextView myMsgText;
    private TextView myDynamicText;
    private TextView myCollectText;
    private TextView feedbackText;
    private TextView settingText;
    private TextView msgBubbleText;
    private TextView loginText;

    private RelativeLayout rootLayout;
    private RelativeLayout titleLayout;
    private RelativeLayout videoTitleArea;
    private TextView redCornerText;
    private RelativeLayout leftOpenLayout;
    private RelativeLayout ugcLayout;
    private AudioManager audioManager;
    /**
     * Read from the music stream in initViews and read again after each volume-key press in
     * onKeyDown.
     */
    private int volume = 0;    //当前音量
    private TextSwitcher categoryTitleSwitcher;
    private ImageView categoryFollowIcon;
    private TextView categoryFollowNum;
    private RelativeLayout categoryFollowLayout;

    private RelativeLayout detailLayout; // 底部栏

    private RelativeLayout collectLayout;
    private ImageView collectImage;
    private LottieAnimationView collectLottie;
    private LottieAnimationView loadingProgressBar;
    private RelativeLayout shareLayout;
    private ImageView shareImage;
    private TextView bottomCommentText;     //未评论时的提示
    private RelativeLayout commentNumLayout;
    private TextView commentNumText;        //评论数
    private ImageView commentNumBg;
    private RelativeLayout commentAddLayout;    //评论输入栏
    private RoundedImageView commentUserImage;  //我的评论头像
    private EditText commentEdit;
    private ImageButton commentSubmitButton;
    private RelativeLayout commentRoot;//评论面板

    /**
     * Watches commentRoot for the soft keyboard; when it reports the keyboard closed,
     * onKeyboardHidden collapses the comment panel.
     */
    private SoftKeyboardListener softKeyboardListener;
    PopupWindow commentTipPopup;
    PopupWindow guidePopup;

    /**
     * Assigned at the end of onCreate; showCategoryPicker reads the category list from it, so the
     * picker cannot be used before onCreate finishes.
     */
    CategoryManager categoryManager;

    /**
     * Creation time in milliseconds; the back-twice exit logs the session length as whole seconds,
     * e.g. start 10999 ms and exit 15001 ms give 15 - 10 = 5.
     */
    long startTime;
    /**
     * Created in onCreate after the pager list exists and registered with NetworkMonitor; it
     * ignores every message while the screen is locked, the app is in the background, the activity
     * is paused or the list is empty.
     */
    Handler playHandler;

    RelativeLayout emptyLayout;
    RelativeLayout blankLayout;
    TextView refreshText;
    TextView guideTipsText;
    private final String wechatActivity = "com.tencent.mm.ui.tools.ShareImgUI";
    private final String qqActivity = "com.tencent.mobileqq.activity.JumpActivity";
    /**
     * Request code for the login screen that opens when a user who is not logged in taps the
     * comment send button.
     */
    private final int loginRequestCode = 1011;

    /**
     * Local record of followed categories keyed by category id; toggleFollowCategory uses an
     * entry's presence to decide whether the next request follows or unfollows.
     */
    ThumbnailCache thumbnailCache = ThumbnailCache.getInstance();

    /**
     * Share/report/dislike menu; its row touches go to shareMenuTouchListener and its dismissal
     * hides maskView over 160 ms.
     */
    private SharePopupWindow2 sharePopup;

    private MyVerticalViewPager viewPager;
    private VideoCategoryPagerAdapter pagerAdapter;

    private ImageView ugcImage;

    /**
     * One VideoCategoryView per pager page; the pager adapter is built over this same list, and
     * pagerAdapter.setPages or a new adapter must follow each change so that pager positions keep
     * matching list indices.
     */
    private ArrayList<VideoCategoryView> categoryViews;

    /**
     * Written only in onPageSelected; comparing it with currentIndex gives the scroll direction
     * that picks the title animation and the ActionSource passed to playback.
     */
    private int previousIndex;
    private int currentIndex;

    /**
     * Video id from the last push intent, -1 until one arrives; getActionSource labels playback as
     * Push when the current video's id equals it.
     */
    private Long pushVid;
    /**
     * Screen size in pixels, used by the comment panel's touch handler to find the line above
     * which releasing a touch hides the keyboard.
     */
    private Point screenSize;
    /**
     * When set, onResume deletes this content URI through the content resolver and clears it, so
     * each URI is deleted at most once.
     */
    private Uri tempUri;

    /**
     * Set during a drag and during settling; reset when the next drag starts. On idle,
     * onPageScrollStateChanged checks both flags before requesting more feed.
     */
    boolean settling = false;
    boolean dragging = false;

    /**
     * Time the category picker opened; picker log events report the time it was open in whole
     * seconds.
     */
    private long pickerOpenTime = 0;

    /**
     * Main-thread handler for delayed one-shot UI: what 1001 shows the comment tip and what 1002
     * shows the left-drawer guide, both sent with a one-second delay. The tips' own five-second
     * auto-dismiss runnables are posted here too, so onDestroy can clear all of them at once.
     */
    Handler delayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    showCommentTip();
                    break;

                case 1002:
                    showGuideLeftPopup();
                    break;
            }
        }
    };

    /**
     * Set by onNewIntent for a push intent and read by onResume, which then fetches the pushed
     * video; onPause clears it unless a goto intent is pending.
     */
    private boolean fromPush = false;
    /**
     * Defaults to 1 px when the system status-bar dimension cannot be found; it becomes the top
     * padding of the title bar under the transparent status bar.
     */
    private int statusBarHeight = 1;
    private boolean exitRequested = false;
    private Integer selectCount = 0;
    /**
     * Two back presses within backInterval (2000 ms) exit: presses at t=0 and t=1500 ms exit;
     * presses at t=0 and t=2500 ms only show the toast again and restart the window.
     */
    private long lastBackTime = 0;
    private long backInterval = 2000;
    /**
     * Toggled by LegacyEnabledState events; when false, showLeftTipIfNeeded never schedules the
     * drawer guide.
     */
    private boolean showLeftTip = true;
    /**
     * Set only by toggleDrawer just before opening, and cleared in onDrawerOpened, so the
     * SideEnter log tells a button tap (Click) from a swipe (Slide).
     */
    private boolean drawerOpenedByClick = false;
    /**
     * Y of the last ACTION_DOWN on the guide overlay; a release above this point counts as an
     * upward swipe.
     */
    private int touchStartY = 0;

    /**
     * Set just before handleGotoIntent starts its nested activity. While it is set, onResume skips
     * playback and the next onPause leaves the video state alone and clears it, so only one pause
     * is skipped.
     */
    boolean gotoPending = false;
    /**
     * Set when a feed response comes back empty, and cleared by the next non-empty one; while set,
     * idle scroll states stop requesting more feed.
     */
    boolean noMoreVideos = false;
    /**
     * Set in onPause and cleared in onResume; playHandler drops its messages while it is true.
     */
    boolean paused = false;

    /**
     * Starts the Intent carried in the "goto" extra, but only when it resolves to an activity in
     * this app's own package; when nothing resolves, or the target belongs to another package, the
     * method returns without starting anything.
     */
    private void handleGotoIntent(Intent intent) {
        Intent intent1 = intent.getParcelableExtra("goto");
        if (intent1 != null) {
            ComponentName target = intent1.resolveActivity(getPackageManager());
            if (target == null || !getPackageName().equals(target.getPackageName())) {
                return;
            }
            // Clears the read, write, persistable and prefix URI-grant flags so the started
            // activity receives no URI permissions from the nested intent's flags.
            intent1.setFlags(intent1.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            // The flag is set before startActivity so that the onPause this launch causes sees it
            // and keeps the current video untouched.
            gotoPending = true;
            startActivity(intent1);
        }
    }

    /**
     * Runs only on EMUI devices: it connects the HMS agent, asks for a push token and enables
     * notification messages, and each callback only logs its result code.
     */
    private void initHuaweiPush() {
        MainApplication application = (MainApplication) getApplication();
        if (SystemInfo.isEmui(this)) {

            HMSAgent.connect(this, new ConnectHandler() {
                @Override
                public void onConnect(int rst) {
                    Log.i("kin", "HSM connect r = " + rst);
                }
            });

            HMSAgent.Push.getToken(new GetTokenHandler() {
                @Override
                public void onResult(int rst) {
                    Log.i("kin", "HSM getToken r = " + rst);
                }
            });

            HMSAgent.Push.enableReceiveNotifyMsg(true, new EnableReceiveNotifyMsgHandler() {
                @Override
                public void onResult(int rst) {
                    Log.i("kin", "HSM enableReceiveNotifyMsg r = " + rst);
                }
            });
        }
    }

    /**
     * Order matters here: the layout must be set before handleGotoIntent and initViews, initViews
     * must assign viewPager before initCategoryList attaches the adapter, and initViews also
     * builds the comment panel that showCurrentVideoUi reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pickerDialog = new NumberPickerDialog(PlayVideoNewActivity.this);
        arrowDrawable = getResources().getDrawable(R.drawable.nav_icon_arrow_down);
        // Bounds shift the arrow up so it sits near the text's vertical middle when the span is
        // baseline-aligned.
        arrowDrawable.setBounds(6, -26, 52, 20);
        // The title switcher is hidden while the picker is open elsewhere; this listener makes
        // sure any dismissal shows it again.
        pickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                categoryTitleSwitcher.setVisibility(View.VISIBLE);
            }
        });
        arrowSpan = new ImageSpan(arrowDrawable, ImageSpan.ALIGN_BASELINE);

        initHuaweiPush();
        startTime = System.currentTimeMillis();

        // Resize mode lets the window shrink when the keyboard opens; adjustForKeyboard measures
        // that shrink to scroll the comment panel up.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // From Lollipop on, the content is laid out under a transparent status bar; older versions
        // use a translucent status bar flag instead. Either way the title bar later gets
        // statusBarHeight as top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以上系统状态栏透明
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            // 设置状态栏透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_play_video_new);

        handleGotoIntent(getIntent());

        screenSize = getScreenSize();
        // Reads the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found and the default of 1 px stays.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        // Start on page 0 with no pushed video; getActionSource compares pushVid, so -1 means no
        // video matches.
        previousIndex = 0;
        currentIndex = 0;
        pushVid = -1L;

        // Asks for external-storage write permission at start; onRequestPermissionsResult handles
        // the reply under request code 11.
        requestStoragePermission();
        initViews();
        initPlaceholder();

        // Builds the pages from intent extras before showCurrentVideoUi fills the bottom bar from
        // the current video.
        initCategoryList();
        showCurrentVideoUi();

        // Either opens the first-run guide or, once the guide is done, tries the push guide and a
        // version check.
        checkGuideAndUpdate();

        playHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The pager can sit one position past the list, so that position is rejected
                // before any list access.
                final int curPos = viewPager.getCurrentItem();
                if (curPos >= categoryViews.size()) {
                    return;
                }

                if (isScreenLocked()
                        || isAppInBackground(PlayVideoNewActivity.this)
                        || paused
                        || categoryViews.size() < 1) {
                    return;
                }
                switch (msg.what) {
                    // What 1 resumes the current page, or loads the feed if there are no pages
                    // yet.
                    case 1:
                        playCurrent();
                        break;
                    case 2:
                        // What 2 plays only if the "allow_4g_download" preference is on; otherwise
                        // it stops the current holder and shows its no-wifi dialog.
                        if (!isAllow4gDownload()) {
                            categoryViews.get(curPos).getCurrentHolder().stop();
                            categoryViews.get(curPos).getCurrentHolder().showNoWifiDialog();
                        } else {
                            playCurrent();
                        }
                        break;
                }
            }
        };

        // Network changes arrive at playHandler through this registration; onDestroy removes it
        // again.
        NetworkMonitor.getInstance().addListener(playHandler);

        // Registers the @Subscribe methods below (comment submit, red point, left tip); onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        categoryManager = CategoryManager.getInstance();
    }

    /**
     * With no pages it falls back to the feed request; otherwise it resumes the current page's
     * holder and then calls releaseCurrent on that page, skipping both when there is no holder.
     */
    private void playCurrent() {
        if (categoryViews.size() == 0) {
            loadVideoFeed();
        } else {
            if (categoryViews.get(currentIndex).getCurrentHolder() != null) {
                categoryViews.get(currentIndex).getCurrentHolder().resume();
                categoryViews.get(currentIndex).releaseCurrent();
            }
        }
    }

    private boolean isAllow4gDownload() {
        // Defaults to false, so a missing preference counts as not allowed.
        return preferences.getBoolean("allow_4g_download", false);
    }

    /**
     * Builds the adapter over the shared list and fills it from the launching intent: an h5 launch
     * adds its single video and also requests the feed to follow it; any other launch adds every
     * video in the "videoList" extra.
     */
    private void initCategoryList() {
        categoryViews = new ArrayList<>();
        pagerAdapter = new VideoCategoryPagerAdapter(this, categoryViews);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        Intent inputIntent = getIntent();
        String from = inputIntent.getStringExtra("from");
        if (from != null && from.equals("h5")) {
            VideoData video = (VideoData) inputIntent.getParcelableExtra("video");
            if (video != null) {
                addVideo(video);
                loadVideoFeed();
            }
        } else {
            List<VideoData> list = inputIntent.getParcelableArrayListExtra("videoList");
            if (list != null) {
                for (VideoData videoData : list) {
                    addVideo(videoData);
                }
            }
        }
        // The pages are passed to the adapter once after all adds; the title is set only when at
        // least one page exists.
        pagerAdapter.setPages(categoryViews);
        if (categoryViews.size() > 0) { //防止有视频为空
            setCategoryTitle(categoryViews.get(currentIndex).getCategoryName());
        }
    }

    /**
     * Schedules the comment-count tip at most once: only when the count text is not empty, the
     * first-run guide is finished and the tip flag is unset. The flag is written at once, so later
     * calls, even within the one-second delay, do nothing.
     */
    private void maybeShowCommentTip() {
        String numStr = commentNumText.getText().toString();
        if (!TextUtils.isEmpty(numStr)) {
             if (preferences.getBoolean("guide_page", true)) {
                 return;
             }
             if (!preferences.getBoolean("COMMENT_TIP_SHOW", false)) {
                 delayHandler.sendEmptyMessageDelayed(1001, 1000);
                 preferences.edit().putBoolean("COMMENT_TIP_SHOW", true).apply();
             }
        }
    }

    /**
     * Wraps one video in its own VideoCategoryView and appends it to the list; callers must call
     * pagerAdapter.setPages afterwards for the pager to see it.
     */
    private void addVideo(VideoData videoData) {
        //初始化VideoCategoryView，并将其加入到列表中
        List<VideoData> videos = new ArrayList<>();
        videos.add(videoData);
        VideoCategoryView videoCategoryView = new VideoCategoryView(this, videos, preferences,
                udid);
        categoryViews.add(videoCategoryView);
    }

    /**
     * Example: with pages 0..4 and currentIndex 2, the current page is reset, the new page goes in
     * at 3 and the old pages 3 and 4 move to 4 and 5.
     */
    private void handleVideoLoaded(VideoData videoData) {
        List<VideoData> list = new ArrayList<>();
        list.add(videoData);
        // An h5 or pushed video is inserted right after the current page, or at index 0 when
        // the list is empty. The adapter is then rebuilt and the pager jumps to it.
        VideoCategoryView videoCategoryView = new VideoCategoryView(this, list, preferences,
                udid);
        // Resets the page being left so that its playback does not continue behind the inserted
        // page.
        if (currentIndex < categoryViews.size()) {
            categoryViews.get(currentIndex).resetToMain();
        }
        int position = 0;
        if (categoryViews.size() > 0) {
            position = currentIndex + 1;
        }
        categoryViews.add(position, videoCategoryView);
        // A fresh adapter is built, not setPages, so the pager drops its old views after the
        // insert.
        pagerAdapter = new VideoCategoryPagerAdapter(this, categoryViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        setCategoryTitle(videoData.getCategory());
    }

    /**
     * Playback resumes only when the screen is on and no goto launch is pending.
     */
    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (isScreenOn() && !gotoPending) { //屏幕打开且不在跳转中
            // Removes the temporary content entry left behind since the last resume.
            if (tempUri != null) {
                getApplicationContext().getContentResolver().delete(tempUri, null, null);
                tempUri = null;
            }
            // A push takes priority: the pushed video is fetched and inserted; otherwise the
            // current page plays if there are pages, or the feed loads if there are none.
            if (isFromPush()) {
                requestVideoById();
            } else if (!categoryViews.isEmpty()) {
                // Plays only after the first-run guide is finished (the key exists and is false)
                // and while the drawer is closed.
                if (preferences.contains("guide_page") && !preferences.getBoolean("guide_page", true)
                        && !drawerLayout.isDrawerOpen(leftDrawerLayout)) {
                    // If the pager rests past the list, the last page plays instead.
                    if (viewPager.getCurrentItem() >= categoryViews.size()) {
                        categoryViews.get(categoryViews.size() - 1).playCurrentVideo(null);
                    } else {
                        if (categoryViews.size() > 0) {
                            categoryViews.get(viewPager.getCurrentItem()).playCurrentVideo(null);
                            VideoData videoData = categoryViews.get(viewPager.getCurrentItem()).getCurrentVideo();
                            if (videoData != null) {
                                // The video played on resume is no longer counted as a pushed
                                // video.
                                videoData.setIsPush(false);
                            }
                        }
                    }
                }
            } else {
                loadVideoFeed();
            }
            // Refreshes the drawer header and comment avatar on every resume, so a login on
            // another screen shows on return.
            refreshUserInfo();
        }
    }

    /**
     * Requests the next batch of the main feed and appends one page per returned video. Only the
     * first batch, when the list was empty, starts playback and sets the title; later batches just
     * extend the pager.
     */
    private void loadVideoFeed() {
        Gson gson = new Gson();
        VideoFeedReq req = new VideoFeedReq(this);

        String str = gson.toJson(req);

        Call<BaseRsp> call = apiClient.getApi().getVideoFeed(str);

        RspCall rspCall = new RspCall(VideoData[].class) {
            @Override
            public void onReturn(Object obj) {
                handleResponse((RealRsp<VideoData[]>) obj);
            }

            public void handleResponse(RealRsp<VideoData[]> rsp) {
                // The blank loading view is hidden before the response is examined, whatever the
                // response holds.
                hideBlankLoading();

                LogReporter logReporter = LogReporter.getInstance(PlayVideoNewActivity.this.context);
                // In this handler a response code found in Constants.supportedCodes is a failure:
                // only a PageLoadFailed event is logged and no pages are added.
                if (Constants.supportedCodes.contains(rsp.code)) {
                    logReporter.logEvent(new PageLoadFailed(Constants.DragSource.Down));
                } else {
                    // The size before appending tells the first load apart: e.g. size 0 with 6 new
                    // videos starts page 0; size 8 with 6 new ones only grows the list to 14.
                    int size = categoryViews.size();
                    VideoData[] videoData = rsp.data;
                    if (videoData != null && videoData.length != 0) {
                        noMoreVideos = false;
                        logReporter.logEvent(new PageLoadSuccess(Constants.DragSource.Down));
                        for (VideoData data1 : videoData) {
                            addVideo(data1);
                        }
                        pagerAdapter.setPages(categoryViews);
                        if (size == 0 && categoryViews.size() > 0) { //第一次加载逻辑
                            categoryViews.get(currentIndex).playCurrentVideo(getActionSource());
                            setCategoryTitle(categoryViews.get(currentIndex).getCategoryName());
                        }
                    } else {
                        // An empty batch blocks further idle-scroll requests until a non-empty
                        // batch arrives.
                        noMoreVideos = true;
                        ToastUtil.showToast(context, "没有更多视频了");
                        logReporter.logEvent(new PageLoadEmpty(Constants.DragSource.Down));
                    }
                }
                // Afterwards the screen shows either the content or the empty state, depending
                // only on whether any page exists.
                if (categoryViews.size() > 0) {
                    showBlankContent();
                } else {
                    showEmptyState();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed request shows the empty state when there are no pages; the retry toast
                // appears only when the error message is "0".
                showEmptyState();
                if ("0".equals(throwable.getMessage())) {
                    ToastUtil.showToast(context, "加载失败，请重试");
                }
                hideBlankLoading();
                Log.i(TAG, throwable.toString());
            }
        };

        apiClient.sendRequest(call, rspCall);
    }


    /**
     * Shows stored account data right away when logged in; otherwise it asks the server for user
     * info and fills the drawer header and comment avatar from the reply.
     */
    private void refreshUserInfo() {
        // 已登录则显示本地用户信息
        if (UserPrefs.isLoggedIn(this)) {
            // 显示
            GlideHelper.getRequestManager(context)
                    .load(UserPrefs.getIcon(this))
                    .placeholder(R.drawable.default_avatar_unlogined)
                    .into(leftUserHead);
            GlideHelper.getRequestManager(context)
                    .load(UserPrefs.getIcon(this))
                    .placeholder(R.drawable.default_avatar_unlogined)
                    .into(commentUserImage);
            // The logged-in look hides the login button and switches the header background.
            loginText.setVisibility(View.GONE); //登录后的界面与未登录的有所不同
            leftLoginTop.setBackgroundResource(R.drawable.leftbar_login_background_logined);
            // 名字如果本地有，显示
            String nickName = UserPrefs.getNickName(this);
            if (!TextUtils.isEmpty(nickName)) {
                nickNameText.setText(nickName);
            }
        } else {
            // 去拉数据
            Gson gson = new Gson();
            UserInfoReq reqData = new UserInfoReq();
            String req = gson.toJson(reqData);
            Call<BaseRsp> call = apiClient.getApi().getUserInfo(req); //拉取用户信息

            RspCall rspCall = new RspCall(UserInfo.class) {
                @Override
                public void onReturn(Object obj) {
                    handleResponse((RealRsp<UserInfo>) obj);
                }

                public void handleResponse(RealRsp<UserInfo> rsp) {
                    // A code outside Constants.supportedCodes means success here; the header then
                    // shows the returned icon and name but keeps the login button and the
                    // not-logged-in background.
                    if (!Constants.supportedCodes.contains(rsp.code)) {
                        // 显示
                        GlideHelper.getRequestManager(context).load(rsp.data.getIcon()).placeholder(R.drawable.default_avatar_unlogined).into(leftUserHead);
                        GlideHelper.getRequestManager(context).load(rsp.data.getIcon()).placeholder(R.drawable.default_avatar_unlogined).into(commentUserImage);
                        loginText.setVisibility(View.VISIBLE);    //登录后的界面与未登录的有所不同
                        leftLoginTop.setBackgroundResource(R.drawable.leftbar_login_background_unlogined);
                        nickNameText.setText(rsp.data.getNickName());
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    Log.i(TAG, throwable.toString());
                }
            };
            apiClient.sendRequest(call, rspCall);
        }
    }

    /**
     * Sends the favorite toggle; when the reply says a comment was generated, it is added to the
     * holder of the page current when the reply arrives, which may differ from the page that was
     * tapped.
     */
    private void sendCollectToggle(CollectVideoToggleReq req) {
        Gson gson = new Gson();
        String str = gson.toJson(req);
        Call<BaseRsp> call = apiClient.getApi().toggleCollect(str);
        RspCall rspCall = new RspCall(CollectData.class) {
            @Override
            public void onReturn(Object obj) {
                handleResponse((RealRsp<CollectData>) obj);
            }

            // The reply's data is read without a null check, so a reply must carry data.
            public void handleResponse(RealRsp<CollectData> rsp) {
                CollectData collectData = rsp.data;
                if (collectData.isGenerated()) {
                    categoryViews.get(viewPager.getCurrentItem()).getCurrentHolder().addHotComment(collectData.getComment());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Log.i(TAG, throwable.toString());
            }
        };

        apiClient.sendRequest(call, rspCall);
    }

    /**
     * Fetches report categories (request argument 0) and, when the list is non-empty, opens
     * UserReportActivity with the list and the current video's id.
     */
    private void requestReportItems() {
        Gson gson = new Gson();

        ReportCateGoryReq req = new ReportCateGoryReq(0);
        String str = gson.toJson(req);
        Call<BaseRsp> call = apiClient.getApi().getReportCategory(str);
        RspCall rspCall = new RspCall(ReportItemData[].class) {
            @Override
            public void onReturn(Object obj) {
                handleResponse((RealRsp<ReportItemData[]>) obj);
            }

            public void handleResponse(RealRsp<ReportItemData[]> rsp) {
                ReportItemData[] collectData = rsp.data;
                // The array is copied into an ArrayList so it can be put into the Bundle as a
                // parcelable list.
                List list = new ArrayList<>(Arrays.asList(collectData));
                if (list != null && list.size() > 0) {
                    Intent intent = new Intent(PlayVideoNewActivity.this, UserReportActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("category", (ArrayList) list);
                    bundle.putLong("vid", getCurrentVideo().getVid());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }

            @Override
            public void onError(Throwable throwable) {
                Log.i(TAG, throwable.toString());
            }
        };
        apiClient.sendRequest(call, rspCall);
    }

    /**
     * Fetches the pushed video by pushVid, inserts it after the current page through
     * handleVideoLoaded and logs a ClientShow with the Push action.
     */
    private void requestVideoById() {
        Gson gson = new Gson();

        VideoOneReq req = new VideoOneReq(pushVid);
        String str = gson.toJson(req);

        Call<BaseRsp> call = apiClient.getApi().getVideoOne(str);

        RspCall rspCall = new RspCall(VideoData.class) {
            @Override
            public void onReturn(Object obj) {
                handleResponse((RealRsp<VideoData>) obj);
            }

            public void handleResponse(RealRsp<VideoData> rsp) {
                VideoData videoData = rsp.data;
                handleVideoLoaded(videoData);
                LogReporter.getInstance(context).logEvent(new ClientShow(videoData, Constants.PlayAction.Push, Constants.CollectState.normal));
            }

            @Override
            public void onError(Throwable throwable) {
                Log.i(TAG, throwable.toString());
            }
        };

        apiClient.sendRequest(call, rspCall);
    }

    /**
     * Sends the follow or unfollow request and ignores the result; the caller has already changed
     * the local follow record.
     */
    private void sendFollowCategory(FollowCategoryReq req) {
        Gson gson = new Gson();
        String str = gson.toJson(req);
        Call<BaseRsp> call = apiClient.getApi().followCategory(str);
        RspCall rspCall = new RspCall(Object.class) {
            @Override
            public void onReturn(Object obj) {
                handleResponse((RealRsp<Object>) obj);
            }

            public void handleResponse(RealRsp<Object> rsp) {
            }

            @Override
            public void onError(Throwable throwable) {
            }
        };
        apiClient.sendRequest(call, rspCall);
    }

    /**
     * Asks the server for the video's download URL and, if the reply has data, passes the URL to
     * downloadVideo for the current video.
     */
    private void requestDownloadUrl(VideoData videoData) {
        Gson gson = new Gson();

        VideoViewReq req = new VideoViewReq(videoData);
        String str = gson.toJson(req);

        Call<BaseRsp> call = apiClient.getApi().videoView(str);

        RspCall rspCall = new RspCall(VideoDownRsp.class) {
            @Override
            public void onReturn(Object obj) {
                handleResponse((RealRsp<VideoDownRsp>) obj);
            }

            public void handleResponse(RealRsp<VideoDownRsp> rsp) {
                VideoDownRsp videoDownRsp = rsp.data;

                if (videoDownRsp != null) {
                    downloadVideo(videoDownRsp.getDownUrl());
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }
        };

        apiClient.sendRequest(call, rspCall);
    }

    /**
     * Checks for a newer version at most every few days: gap is whole days since the stored
     * timestamp, by integer division, so 3.9 days gives 3 and checks, while 2.9 days gives 2 and
     * skips.
     */
    private void checkLatestVersion() {
        //做版本检测
        long nowTime = System.currentTimeMillis();
        // The stored value is a millisecond timestamp kept as a string.
        String localTimeStr = PrefsHelper.getAppVersionChannel(this);
        long local = Long.valueOf(localTimeStr);
        long gap = (nowTime - local) / (1000 * 60 * 60 * 24);
        if (gap >= 3) {
            Gson gson = new Gson();
            CheckLatestReq req = new CheckLatestReq(MainApplication.getInstance().getChannelName(), null);

            String str = gson.toJson(req);

            Call<BaseRsp> call = apiClient.getApi().checkLatest(str);

            RspCall rspCall = new RspCall(CheckLatestRsp.class) {
                @Override
                public void onReturn(Object obj) {
                    handleResponse((RealRsp<CheckLatestRsp>) obj);
                }

                public void handleResponse(RealRsp<CheckLatestRsp> rsp) {
                    CheckLatestRsp checkLatestRsp = rsp.data;

                    if (checkLatestRsp == null) {
                        return;
                    }
                    String suggestVersion = checkLatestRsp.getSuggestVersion();

                    // A dialog appears only when the suggested version is not supported; its
                    // cancel is logged as an UpdateEvent.
                    if (!StringUtil.isVersionSupported(context, suggestVersion)) {
                        UpdateAppDialog dialog = new UpdateAppDialog(PlayVideoNewActivity.this, checkLatestRsp);
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                LogReporter.getInstance(PlayVideoNewActivity.this).logEvent(new UpdateEvent(Constants.DialogResult.Cancel));
                            }
                        });
                        dialog.show();

                        // The timestamp is saved only when the dialog was shown, so while the app
                        // is current, every later call past the gap asks the server again.
                        PrefsHelper.saveAppVersionChannel(PlayVideoNewActivity.this, String.valueOf(System.currentTimeMillis()));
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                }
            };
            apiClient.sendRequest(call, rspCall);
        }
    }

    /**
     * Posts a new comment. On success it marks whether the comment came from this device, shows
     * the configured success text, increments the right video's count and floats the text across
     * the screen.
     */
    private void sendComment(FeedCommentAddReq req) {
        Gson gson = new Gson();

        String str = gson.toJson(req);

        Call<BaseRsp> call = apiClient.getApi().addComment(str);
        RspCall rspCall = new RspCall(CommentData.class) {
            @Override
            public void onReturn(Object obj) {
                handleResponse((RealRsp<CommentData>) obj);
            }

            public void handleResponse(RealRsp<CommentData> rsp) {
                CommentData commentData = rsp.data;
                if (commentData != null) {
                    // The comment counts as from this device when its udid equals this device's
                    // udid.
                    if (udid.equals(commentData.getUdid())) {
                        commentData.setThisDevice(true);
                    } else {
                        commentData.setThisDevice(false);
                    }

                    ToastUtil.showToast(PlayVideoNewActivity.this, ClientConfigStore.getCommentAddSucc(PlayVideoNewActivity.this));

                    VideoData videoData = getCurrentVideo();
                    // When the current video is the one commented on, its count and the bottom bar
                    // update together; otherwise the count is increased on the first matching
                    // video in any page, without touching the bar.
                    if (videoData != null && videoData.getCid() == commentData.getCid()) {
                        videoData.setCommentNum(videoData.getCommentNum() + 1);
                        setCommentNum(videoData.getCommentNum());
                    } else {
                        increaseCommentNum(commentData);
                    }

                    showCommentFloat(commentData);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // The failure text is shown only when the error message is "0"; other errors are
                // silent.
                if ("0".equals(throwable.getMessage())) {
                    ToastUtil.showToast(PlayVideoNewActivity.this, ClientConfigStore.getCommentAddFail(PlayVideoNewActivity.this));
                }
            }
        };

        apiClient.sendRequest(call, rspCall);
    }

    /**
     * True while the keyguard restricts input, i.e. the lock screen is up.
     */
    private boolean isScreenLocked() {
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        return km.inKeyguardRestrictedInputMode();
    }

    /**
     * Checks the display's power state; onResume uses it to avoid starting playback with the
     * screen off.
     */
    private boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        return powerManager.isScreenOn();
    }

    /**
     * Unless a goto launch is pending, this clears the push flag and stops the current page; a
     * pending goto only clears its flag so the video stays as it was.
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (gotoPending) {
            //有跳转，停留在跳转页面
            gotoPending = false;
        } else {
            fromPush = false;
            if (!categoryViews.isEmpty()) {
                pauseVideo();
                int curPos = viewPager.getCurrentItem();
                // Guards against a pager position past the list before stopping that page.
                if (curPos < categoryViews.size() && categoryViews.size() != 0) {
                    categoryViews.get(curPos).stopCurrent();
                }
            }
        }
    }

    /**
     * Dismisses any showing tips, resets and releases every page, and unhooks the pager, EventBus
     * and network listener before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        if (commentTipPopup != null && commentTipPopup.isShowing()) {
            commentTipPopup.dismiss();
        }
        if (guidePopup != null && guidePopup.isShowing()) {
            guidePopup.dismiss();
        }
        // A tip or guide still waiting for its second would show on the closed window.
        delayHandler.removeCallbacksAndMessages(null);
        // The current page is reset before the release loop releases all pages.
        int curPos = viewPager.getCurrentItem();
        if (curPos < categoryViews.size()) {
            categoryViews.get(curPos).resetToMain();
        }
        // The closed event is posted before unregistering, so other subscribers learn that the
        // player page is gone.
        EventBus.getDefault().post(new PlayPageClosedEvent());
        EventBus.getDefault().unregister(this);
        if (playHandler != null) {
            NetworkMonitor.getInstance().removeListener(playHandler);
        }
        for (VideoCategoryView videoCategoryView : categoryViews) {
            videoCategoryView.release();
        }
        categoryViews.clear();
        viewPager.setOnPageChangeListener(null);
        pagerAdapter = null;
        super.onDestroy();
    }

    /**
     * A push intent only records pushVid and sets fromPush; the fetch happens in the onResume that
     * follows. An h5 intent with a video inserts it at once after the current page.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            handleGotoIntent(intent);
            String from = intent.getStringExtra("from");
            if (from != null) {
                if (from.equals("Push")) {
                    // The "vid" extra is a numeric string; it becomes the id that requestVideoById
                    // and getActionSource use.
                    pushVid = Long.valueOf(intent.getStringExtra("vid"));
                    fromPush = true;
                } else if (from.equals("h5")) {
                    VideoData videoData = (VideoData) intent.getParcelableExtra("video");
                    if (videoData != null) {
                        handleVideoLoaded(videoData);
                    }
                }
            }
        }
    }

    /**
     * Shows the name followed by two spaces, and the arrow span covers those spaces: "Cats"
     * becomes "Cats  " with the span over characters 4 to 6. A null or empty name clears the
     * title.
     */
    private void setCategoryTitle(String cateName) {
        if (cateName != null && cateName.length() >= 1) {
            String src = cateName.toString();
            SpannableString spannableString = new SpannableString(src + "  ");
            spannableString.setSpan(arrowSpan, src.length(), src.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            categoryTitleSwitcher.setText(spannableString);
        } else {
            categoryTitleSwitcher.setText("");
        }
    }

    /**
     * Back closes the drawer if open; on a page whose inner pager is at item 0 it asks the
     * category bar to quit; elsewhere it needs a second press within backInterval to exit. It
     * always consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout.isDrawerOpen(leftDrawerLayout)) {
                drawerLayout.closeDrawers();
                return true;
            } else {
                if (isFirstPage()) {
                    CategoryBarView picker = categoryViews.get(currentIndex).getPlayerState();
                    if (picker != null) {
                        picker.onBarQuit();
                    }
                } else {
                    if ((System.currentTimeMillis() - lastBackTime) > backInterval) {
                        ToastUtil.showToast(this, "再按一次退出V8实拍");
                        lastBackTime = System.currentTimeMillis();
                    } else {
                        exitRequested = true;
                        // Session length in whole seconds, each time truncated to seconds before
                        // subtracting.
                        int duration = (int) (System.currentTimeMillis() / 1000 - startTime / 1000);
                        LogReporter.getInstance(this).logEvent(new AppExit(Constants.BackBehavior.BackTwice,
                                duration, MainApplication.getInstance().getStartMode()));
                        // Tells the lifecycle monitor not to record its own exit, since this path
                        // has just logged an AppExit.
                        AppLifecycleMonitor.getInstance().setSkipExitRecord(true);
                        // The temp directory is deleted only if it exists; File.delete removes a
                        // directory only when it is empty.
                        File file = new File(Constants.tempDir);
                        if (file.exists()) {
                            file.delete();
                        }
                        super.onBackPressed();
                    }
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Volume keys keep their default handling; the new music-stream level is then stored
            // in volume.
            boolean consume = super.onKeyDown(keyCode, keyEvent);
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            return  consume;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            boolean consume = super.onKeyDown(keyCode, keyEvent);
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            return consume;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * True when the current page's inner pager is on item 0; any exception, such as an empty list
     * or a missing inner pager, gives false.
     */
    private boolean isFirstPage() {
        try {
            return categoryViews.get(currentIndex).getViewPager().getCurrentItem() == 0;
        } catch (Exception e) {
            return false;
        }
    }

    private void initPlaceholder() {
    }

    /**
     * Adds one to the first video anywhere in the list whose cid matches, then stops, so
     * duplicates in other pages keep their count.
     */
    private void increaseCommentNum(CommentData commentData) {
        for (VideoCategoryView videoCategoryView : categoryViews) {
            for (VideoData video : videoCategoryView.getVideos()) {
                if (video.getCid() == commentData.getCid()) {
                    video.setCommentNum(video.getCommentNum() + 1);
                    return;
                }
            }
        }
    }

    /**
     * Only shown when no pages exist; hides the bottom bar and the UGC button behind the empty
     * view.
     */
    private void showEmptyState() {
        if (categoryViews.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            ugcLayout.setVisibility(View.INVISIBLE);
            detailLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reverses showEmptyState, and only when pages exist and the empty view is actually showing.
     */
    private void showBlankContent() {
        if (categoryViews.size() > 0 && emptyLayout.isShown()) {
            emptyLayout.setVisibility(View.GONE);
            ugcLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.VISIBLE);
            categoryTitleSwitcher.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes the mask visible and fades it from transparent to opaque over the given time;
     * fill-after keeps the final alpha.
     */
    private void showMask(long durationMillis) {
        maskView.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(durationMillis);
        alphaAnimation.setFillAfter(true);
        maskView.setAnimation(alphaAnimation);
    }

    /**
     * Visibility is set to GONE immediately after the animation is attached.
     */
    private void hideMask(long durationMillis) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(durationMillis);
        alphaAnimation.setFillAfter(true);
        maskView.setAnimation(alphaAnimation);
        maskView.setVisibility(View.GONE);
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
        super.onProvideKeyboardShortcuts(data, menu, deviceId);
    }


    /**
     * Finds and wires every view of the layout, builds the drawer content, the share popup and the
     * comment panel, and sets the refresh button to reload the feed.
     */
    private void initViews() {
        fullLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        maskView = new View(this);
        // Alpha 128 of 255 gives roughly half-transparent black.
        maskView.setBackgroundColor(Color.argb(128, 0, 0, 0));
        maskView.setVisibility(View.GONE);
        getWindow().addContentView(maskView, fullLayoutParams);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.addDrawerListener(drawerListener);
        leftDrawerLayout = (LinearLayout) findViewById(R.id.layout_left_relative);
        leftDrawerLayout.setFitsSystemWindows(true);
        initLeftDrawer();
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        videoTitleArea = (RelativeLayout) findViewById(R.id.video_title_area);
        titleLayout = (RelativeLayout) findViewById(R.id.layout_video_title);
        // Moves the title bar below the status bar, which the content draws under.
        titleLayout.setPadding(0, statusBarHeight, 0, 0);
        videoTitleArea.bringToFront();
        categoryTitleSwitcher = (TextSwitcher) findViewById(R.id.category_title);

        // The title's touch area grows by 100 so the small category name is easier to hit.
        ViewUtils.expandTouchAreaBy(categoryTitleSwitcher, 100);
        categoryTitleSwitcher.setOnTouchListener(titleTouchListener);
        // Each view the switcher swaps in is a shadowed text view, so titles stay readable on
        // bright video.
        categoryTitleSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return ViewUtils.createShadowTextView(PlayVideoNewActivity.this);
            }
        });
        categoryFollowLayout = (RelativeLayout)findViewById(R.id.category_follow_layout);
        categoryFollowLayout.setOnClickListener(followClickListener);
        categoryFollowIcon = (ImageView)findViewById(R.id.category_follow_icon);
        categoryFollowNum = (TextView)findViewById(R.id.category_follow_num);

        leftOpenLayout = (RelativeLayout) findViewById(R.id.layout_left_drawable_open);
        leftOpenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDrawer();
            }
        });
        ViewUtils.expandTouchArea(leftOpenLayout);
        redCornerText = (TextView) findViewById(R.id.play_tv_red_corner);
        ugcLayout = (RelativeLayout) findViewById(R.id.layout_ugc);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Initial music-stream level; volume keys refresh it later.
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        ugcLayout.setOnClickListener(bottomClickListener);

        detailLayout = (RelativeLayout) findViewById(R.id.layout_video_detail);
        detailLayout.bringToFront();
        // Fully transparent so the bottom bar floats over the video.
        detailLayout.setBackgroundColor(0x00000000);

        collectLayout = (RelativeLayout) findViewById(R.id.layout_video_collect);
        collectImage = (ImageView) findViewById(R.id.video_collect_img);
        collectLottie = (LottieAnimationView) findViewById(R.id.video_collect_lottie_img);
        loadingProgressBar = (LottieAnimationView) findViewById(R.id.video_loading_progess_bar);
        // The touch listener only dims the icon on press and returns false, so the click listener
        // still runs and restores the alpha.
        collectLayout.setOnTouchListener(actionTouchListener);
        collectLayout.setOnClickListener(bottomClickListener);
        bottomCommentText = (TextView) findViewById(R.id.bottom_comment_text);
        bottomCommentText.setHint(ClientConfigStore.getCommentPlaceholder(this));   //初始化控件字样
        bottomCommentText.setOnClickListener(bottomClickListener);
        commentNumLayout = (RelativeLayout) findViewById(R.id.bottom_comment_num_layout);
        commentNumLayout.setOnClickListener(bottomClickListener);
        commentNumText = (TextView) findViewById(R.id.bottom_comment_num_text);
        commentNumBg = (ImageView) findViewById(R.id.bottom_comment_num_bg);

        sharePopup = new SharePopupWindow2(this, shareMenuTouchListener);
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideMask(160);
            }
        });
        shareLayout = (RelativeLayout) findViewById(R.id.layout_video_share);
        shareLayout.setOnTouchListener(actionTouchListener);
        shareLayout.setOnClickListener(bottomClickListener);
        shareImage = (ImageView) findViewById(R.id.video_share_img);
        viewPager = (MyVerticalViewPager) findViewById(R.id.video_view_pager);
        ugcImage = (ImageView) findViewById(R.id.img_play_video_ugc);

        initCommentPanel();

        emptyLayout = (RelativeLayout) findViewById(R.id.layout_empty);
        guideTipsText = (TextView) findViewById(R.id.index_guide_tips);
        guideTipsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        blankLayout = (RelativeLayout) findViewById(R.id.feed_blank_lottie_layout);
        blankRefreshLottie = (LottieAnimationView) findViewById(R.id.feed_blank_refresh_lottie);
        blankRefreshLottie.loop(true);
        refreshText = (TextView) findViewById(R.id.feed_refresh);
        // Dims the refresh text on press; on release it restores it and, unless a load is already
        // showing, starts the loading animation and requests the feed. It consumes all events.
        refreshText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        refreshText.setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_UP:
                        refreshText.setAlpha(1f);
                        if (!blankLayout.isShown()) {
                            showBlankLoading();
                            loadVideoFeed();
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Restarts the looping loading animation from its start each time it is shown.
     */
    private void showBlankLoading() {
        blankLayout.setVisibility(View.VISIBLE);
        blankRefreshLottie.setProgress(0);
        blankRefreshLottie.playAnimation();
    }

    /**
     * Cancels the animation and hides the view, but only when it is showing.
     */
    private void hideBlankLoading() {
        if (blankLayout.isShown()) {
            blankRefreshLottie.cancelAnimation();
            blankLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Drawer labels come from ClientConfigStore. The head, nickname, login text and the horde row
     * get touch listeners here.
     */
    private void initLeftDrawer() {
        // The drawer content is inflated without a parent and appended to leftDrawerLayout at the
        // end of this method.
        View view = getLayoutInflater().inflate(R.layout.view_left_drawer_layout, null);

        leftUserHead = (RoundedImageView)view.findViewById(R.id.leftbar_user_head);
        leftUserHead.setOnTouchListener(drawerItemTouchListener);
        nickNameText = (TextView)view.findViewById(R.id.login_user_nick_name);
        nickNameText.setOnTouchListener(drawerItemTouchListener);

        //获取云端配置
        myMsgText = (TextView)view.findViewById(R.id.leftbar_my_msg);
        // Each sidebar label takes its text from the remote client configuration.
        myMsgText.setText(ClientConfigStore.getMyMessageSideBar(this).getText());

        myDynamicText = (TextView)view.findViewById(R.id.leftbar_tv_my_dynamic);
        myDynamicText.setText(ClientConfigStore.getMyActivitySideBar(this).getText());

        myCollectText = (TextView)view.findViewById(R.id.leftbar_tv_my_cellect);
        myCollectText.setText(ClientConfigStore.getMyFavoriteSideBar(this).getText());

        feedbackText = (TextView)view.findViewById(R.id.leftbar_tv_my_feed_back);
        feedbackText.setText(ClientConfigStore.getFeedbackSideBar(this).getText());

        settingText = (TextView)view.findViewById(R.id.leftbar_tv_my_setting);
        settingText.setText(ClientConfigStore.getSettingsSideBar(this).getText());

        loginText = (TextView)view.findViewById(R.id.leftbar_tv_login);
        loginText.setOnTouchListener(loginTouchListener);

        nickNameText.getPaint().setFakeBoldText(true);
        leftLoginTop = (RelativeLayout)view.findViewById(R.id.leftbar_layout_login_top);

        myBlogsLayout = (RelativeLayout)view.findViewById(R.id.leftbar_rl_my_blogs);
        myBlogsLayout.setOnTouchListener(drawerItemTouchListener);

        // No listener is attached to these rows here; sideBarClic switches on their ids.
        myDynamicLayout = (RelativeLayout)view.findViewById(R.id.leftbar_rl_my_dynmaic);

        navCollectLayout = (RelativeLayout)view.findViewById(R.id.layout_navigation_collect);

        navFeedbackLayout = (RelativeLayout)view.findViewById(R.id.layout_navigation_feed_back);

        navSettingLayout = (RelativeLayout)view.findViewById(R.id.layout_navigation_setting);

        msgBubbleText = (TextView)view.findViewById(R.id.leftbar_tv_my_msg_bubble);
        dynamicBubbleText = (TextView)view.findViewById(R.id.leftbar_tv_my_dynamic_bubble);

        leftDrawerLayout.addView(view);
    }

    /**
     * Handles a tap on a sidebar row by its id: each case closes the drawer and opens its screen,
     * and every case except feedback logs a sidebar event first.
     */
    public void sideBarClic(View v){
        switch (v.getId()){
            case R.id.layout_navigation_collect:
                LogReporter.getInstance(this).logEvent(new SideFavorite());
                drawerLayout.closeDrawers();
                openCollectedPreview();
                break;

            case R.id.layout_navigation_feed_back:
                drawerLayout.closeDrawers();
                Intent intent1 = new Intent(this, FeedbackActivity.class);
                startActivity(intent1);
                break;
            case R.id.layout_navigation_setting:
                LogReporter.getInstance(this).logEvent(new SideSettings());
                drawerLayout.closeDrawers();
                Intent intent = new Intent(this, UserSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.leftbar_rl_my_dynmaic:
                LogReporter.getInstance(this).logEvent(new SideMoment(Constants.EntryType.Click));
                drawerLayout.closeDrawers();
                openUserVideos();
                break;
            case R.id.leftbar_rl_my_messages:
                LogReporter.getInstance(this).logEvent(new SideNotice(Constants.EntryType.Click));
                drawerLayout.closeDrawers();
                openMessages();
                break;
        }
    }

    /**
     * Closes the drawer and opens the account center when logged in, or the login screen
     * otherwise, recording whether the name or the avatar led there.
     */
    private void onNickClick(int viewId) {
        drawerLayout.closeDrawers();
        if (!UserPrefs.isLoggedIn(this)) {
            LogReporter.getInstance(context).logEvent(new LoginPage(viewId == R.id.login_user_nick_name
                    ? Constants.MessageType.Name : Constants.MessageType.Head));
            MainApplication.getInstance().setLoginType(viewId == R.id.login_user_nick_name
                    ? Constants.MessageType.Name : Constants.MessageType.Head);
        }
        // Login state is read again here, after the logging step.
        Intent intent = new Intent(this, UserPrefs.isLoggedIn(this)
                ? AccountCenterActivity.class : LoginActivity.class);
        startActivity(intent);
    }

    private void openMessages() {
        Intent intent = new Intent(this, MyMsgActivity.class);
        startActivity(intent);
    }

    private void openHorde() {
        Intent intent = new Intent(this, MyHordeActivity.class);
        startActivity(intent);
    }

    private void openUserVideos() {
        Intent intent = new Intent(this, UserVideosActivity.class);
        startActivity(intent);
    }


    /**
     * Flips the follow state of the current page's category: a cached entry sends an unfollow and
     * removes it, otherwise a follow is sent and the id and name are cached.
     */
    private void toggleFollowCategory() {
        Integer categoryId = categoryViews.get(currentIndex).getCategoryId4();
        String categoryName = categoryViews.get(currentIndex).getCategoryName();
        if (thumbnailCache.hasEntry(categoryId)) {
            sendFollowCategory(new FollowCategoryReq(categoryId.intValue(), false));
            thumbnailCache.removeEntry(categoryId);
        } else {
            sendFollowCategory(new FollowCategoryReq(categoryId.intValue(), true));
            thumbnailCache.putEntry(categoryId, categoryName);
        }
    }

    private void checkFollowed(Integer categoryId) {
        if (thumbnailCache.hasEntry(categoryId)) {
        }
    }

    /**
     * Opening through this button marks the drawer as opened by click for the open log.
     */
    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(leftDrawerLayout)) {
            drawerLayout.closeDrawer(leftDrawerLayout);
        } else {
            drawerOpenedByClick = true;
            drawerLayout.openDrawer(leftDrawerLayout);
        }
    }

    /**
     * With Constants.autoPlay on, the icon reflects the count; with it off, the closed icon hides
     * the number. The formatted count is set either way, and a positive count may schedule the
     * one-time tip.
     */
    public void setCommentNum(int commentNum) {
        if (Constants.autoPlay) {
            showCommentIcon(commentNum);
        } else {
            closeCommentIcon();
        }
        commentNumText.setText(StringUtil.formatCount(commentNum));
        if (commentNum > 0) {
            maybeShowCommentTip();
        }
    }

    /**
     * Flips the global Constants.autoPlay switch: turning it off shows the closed icon and
     * detaches the current holder; turning it on shows the count icon and attaches it. Then it
     * logs the click with the new state.
     */
    private void onCommentButtonClick() {
        if (currentIndex < categoryViews.size()) {
            int cmNum = categoryViews.get(currentIndex).getCurrentHolder().getCommentNum();
            if (Constants.autoPlay) {
                Constants.autoPlay = false;
                closeCommentIcon();
                categoryViews.get(currentIndex).getCurrentHolder().detach();

            } else {
                Constants.autoPlay = true;
                showCommentIcon(cmNum);
                categoryViews.get(currentIndex).getCurrentHolder().attach();
            }
            reportCommentClick();
        }
    }

    private void reportCommentClick() {
        VideoData videoData = getCurrentVideo();
        if (videoData != null) {
            LogReporter.getInstance(context).logEvent(new CommentClick(videoData, Constants.autoPlay));
        }
    }

    /**
     * Picks the icon by count: 0 uses the zero icon, 7 the under-ten icon, 10 or more the ten-plus
     * icon.
     */
    private void showCommentIcon(int cmNum) {
        if (cmNum >= 10) {
            commentNumBg.setImageDrawable(getResources().getDrawable(R.drawable.player_icon_comment_more_10));
        } else if (cmNum > 0) {
            commentNumBg.setImageDrawable(getResources().getDrawable(R.drawable.player_icon_comment_less_10));
        } else {
            commentNumBg.setImageDrawable(getResources().getDrawable(R.drawable.player_icon_comment_zero));
        }

        commentNumText.setVisibility(View.VISIBLE);
    }

    private void closeCommentIcon() {
        commentNumBg.setImageDrawable(getResources().getDrawable(R.drawable.player_icon_comment_close));
        commentNumText.setVisibility(View.GONE);
    }

    /**
     * Sends the current page back to its home view, if the index is inside the list.
     */
    private void onUgcClick() {
        if (categoryViews.size() > currentIndex) {
            categoryViews.get(currentIndex).moveToHome();
        }
    }

    /**
     * Starts saving the current video to the album from the given URL; the video is read again at
     * this point, not when the request was sent.
     */
    private void downloadVideo(String downUrl) {
        VideoSaveToAlbum videoSaveToAlbum = new VideoSaveToAlbum(this);

        VideoData videoData = getCurrentVideo();

        videoSaveToAlbum.startToDownVideo(videoData, downUrl, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void onReportClick() {
        requestReportItems();
    }

    /**
     * Updates the icon first, then flips the video's favorite flag, logs it and sends the toggle
     * with the new value; nothing happens without a current video.
     */
    public void onCollectClick() {
        if (categoryViews.size() >= 1) {
            VideoData videoData = getCurrentVideo();
            if (videoData == null) {
                return;
            } else {
                if (!videoData.getFavorite()) {
                    collectImage.setImageResource(R.drawable.video_button_collect_is);
                    playCollectAnimation();
                } else {
                    collectLottie.cancelAnimation();
                    collectImage.setImageResource(R.drawable.video_button_collect_non);
                }
            }
            videoData.setFavorite(!videoData.getFavorite());
            LogReporter.getInstance(context).logEvent(new Favorite(videoData, "icon"));
            CollectVideoToggleReq req = new CollectVideoToggleReq(videoData.getVid(), videoData.getFavorite());
            sendCollectToggle(req);
        }
    }

    public void onRefresh() {

    }

    /**
     * Shows the overlay animation from frame 0 and hides it again when it ends or is cancelled.
     */
    private void playCollectAnimation() {
        collectLottie.setVisibility(View.VISIBLE);
        collectLottie.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                collectLottie.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                collectLottie.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        collectLottie.setProgress(0);
        collectLottie.playAnimation();
    }

    private void openCollectedPreview() {
        Intent intent = new Intent(context, CollectedPreviewActivity.class);
        startActivity(intent);
    }

    /**
     * Returns when currentIndex equals the list size, a position with no page behind it. On idle
     * it pauses the current page and, unless both drag and settle flags are set, requests more
     * feed, except on page 0 or after an empty batch.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
        if (currentIndex == categoryViews.size()) {
            return;
        }
        if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
            dragging = true;
            settling = false;
        }

        if (arg0 == ViewPager.SCROLL_STATE_SETTLING) {
            settling = true;
        }

        if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
            categoryViews.get(currentIndex).pauseCurrent();
            if (!settling || !dragging) {
                if (currentIndex == 0) {
                    return;
                }
                if (noMoreVideos) {
                    return;
                }
                loadVideoFeed();
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Records the old and new index, animates the title by direction, prefetches near the end and
     * logs the show; the page UI is then hidden on the position past the list or refreshed for a
     * real page.
     */
    @Override
    public void onPageSelected(int arg0) {
        previousIndex = currentIndex;
        currentIndex = arg0;

        // The position past the list has no category, so the title becomes empty.
        String currCateName = arg0 < categoryViews.size() ? categoryViews.get(arg0).getCategoryName() : "";
        if (previousIndex < currentIndex) {
            setCategoryTitle(currCateName, false);
        } else if (previousIndex > currentIndex) {
            setCategoryTitle(currCateName, true);
        }
        // Prefetches once the selection is within three of the end: with 10 pages, selecting 7
        // gives 10 >= 10 and loads.
        if ((currentIndex + 3) >= categoryViews.size()) {
            loadVideoFeed();
        }

        // The reset of the old page and the start of the new one are posted to the main thread,
        // on the two indices of this selection.
        final int previous = previousIndex;
        final int current = currentIndex;
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                if (previous >= 0 && previous < categoryViews.size()) {
                    categoryViews.get(previous).resetToMain();
                }

                selectCount = 0;
                if (current < categoryViews.size()) {
                    categoryViews.get(current).playCurrentVideo(getActionSource());
                }
            }
        });

        reportClientShow();
        if(currentIndex == categoryViews.size()){
            hideBottomBar();
        } else {
            showCurrentVideoUi();
        }
    }

    /**
     * Hides the UGC button and the bottom bar without touching the title.
     */
    public void hideBottomBar(){
        ugcLayout.setVisibility(View.INVISIBLE);
        detailLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Logs a ClientShow with the Down action only when paging forward and a current video exists.
     */
    private void reportClientShow() {
        VideoData video = getCurrentVideo();

        if (video != null && previousIndex <= currentIndex && previousIndex < currentIndex) {
            LogReporter.getInstance(this).logEvent(new ClientShow(video, Constants.PlayAction.Down,
                    Constants.CollectState.normal));
        }
    }

    private void onPermissionGranted() {
    }

    /**
     * Request code 11 ties this request to the check in onRequestPermissionsResult.
     */
    public void requestStoragePermission() {
        int res = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (res != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    11);
        } else {
            onPermissionGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only a grant of the storage permission under code 11 counts; a denial is only logged.
        if (requestCode == 11
                && permissions.length > 0 && grantResults.length > 0
                && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "request permission granted");
            onPermissionGranted();
        }

        Log.i(TAG, "request permission");
    }


    /**
     * Tells the server the current video was shared; the reply and any error are ignored.
     */
    private void requestShareVideo() {
        VideoData videoData = getCurrentVideo();
        if (videoData != null) {
            VideoShare videoShare = new VideoShare(videoData);

            Gson gson = new Gson();
            String str = gson.toJson(videoShare);

            Call<BaseRsp> call = apiClient.getApi().shareVideo(str);

            RspCall rspCall = new RspCall(Object.class) {
                @Override
                public void onReturn(Object obj) {
                    handleResponse((RealRsp<Object>) obj);
                }

                public void handleResponse(RealRsp<Object> rsp) {

                }

                @Override
                public void onError(Throwable throwable) {

                }
            };
            apiClient.sendRequest(call, rspCall);
        }
    }

    /**
     * Wraps the base context so the audio service comes from the application context, while all
     * other services come from the normal context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    /**
     * Without the share app installed it shows a toast; otherwise it tells the current holder it
     * was shared and reports the share to the server.
     */
    private void shareToWeChat(final WeChatShare.ShareScene scene) {
        boolean available = WeChatShare.getInstance().isAvailable();

        if (!available) {
            ToastUtil.showToast(this, "请安装微信");
        } else {
            WeChatShare.ShareResultCallback callback = new WeChatShare.ShareResultCallback() {
                @Override
                public void onResult(boolean success) {
                    Log.e("_share_", "onShareResult: " + success);
                    if (success) {
                        if (getCurrentVideo() != null)
                            LogReporter.getInstance(context).logEvent(
                                    new ShareSuccess(getCurrentVideo(), Constants.ShareTarget.WeChat));
                        else
                            LogReporter.getInstance(context).logEvent(
                                    new ShareFail(getCurrentVideo(), Constants.ShareTarget.WeChat, "cancel"));
                    }
                }
            };

            categoryViews.get(viewPager.getCurrentItem()).getCurrentHolder().onShared();

            requestShareVideo();
        }
    }

    /**
     * Fills the share URL template in this order: vid, vName, vApp, ab, pcId, cid, impression id
     * and the URL-encoded sharer name.
     */
    private String buildShareUrl() {
        VideoData videoData = getCurrentVideo();
        String vidStr = String.valueOf(videoData.getVid());
        String vname = AppData.getInstance(this).getvName();
        String vapp = AppData.getInstance(this).getvApp();
        String ab = videoData.getAb();
        String pcId = AppData.getInstance(this).getPcId();
        String cid = String.valueOf(videoData.getCid());
        String velementId = videoData.getImpressionId();
        String shareUrl = Constants.getShareUrl(false);

        String uname = getShareUserName();
        return String.format(shareUrl, vidStr, vname, vapp, ab, pcId, cid, velementId,
                URLEncoder.encode(uname));
    }

    public boolean isFromPush() {
        return fromPush;
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
    }

    /**
     * Uses the video's own logo when it has one and a fixed logo URL otherwise; the share needs
     * the QQ app, and the server share report is sent whether or not it is installed.
     */
    private void shareToQQ() {
        String logoUrl = "https://mmbiz.qlogo.cn/mmbiz_png/zmzDV9syRQcfUbKqJKqcmwgJHesYfJOegfcyAqy5koJDnzUUVbqRibK0u9Lu8LpG8Hev3vCEhGL7ZscM07Eos7w/0?wx_fmt=png";
        // 判断logo是否为空
        boolean empty = TextUtils.isEmpty(getCurrentVideo().getLogo());
        if (!empty) {
            logoUrl = getCurrentVideo().getLogo();
        }
        QQShare qqShare = QQShare.getInstance();
        boolean isQQInstalled = QQShare.isAppInstalled(this, qqShare.qqPackageName);
        if (isQQInstalled) {
            qqShare.shareVideoToQQ(this, buildShareUrl(), "你的好友"+getShareUserName()+
                    "在V8实拍发现了一个精彩视频，快看看吧",
                    "意想不到的实拍小视频，全部都是真实的。", logoUrl, "V8实拍",
                    getCurrentVideo());
        } else {
            ToastUtil.showToast(this, "请先安装QQ");
        }

        requestShareVideo();
    }

    /**
     * Clamps a position past the list to the last page, then labels playback: no video gives null,
     * the pushed vid gives Push, a move backwards gives Up and anything else gives Down.
     */
    private Constants.ActionSource getActionSource() {
        int indexPage = viewPager.getCurrentItem();
        if (indexPage >= categoryViews.size()) {
            indexPage = categoryViews.size() - 1;
        }
        VideoData videoData = categoryViews.get(indexPage).getCurrentVideo();
        if (videoData == null) {
            return null;
        } else if (pushVid.longValue() == videoData.getVid()) {
            return Constants.ActionSource.Push;
        } else if (previousIndex > viewPager.getCurrentItem()) {
            return Constants.ActionSource.Up;
        } else {
            return Constants.ActionSource.Down;
        }
    }

    private void pauseVideo() {

    }

    /**
     * Shows the bottom bar and title background, closes the keyboard if the comment panel is up,
     * and fills the count, favorite icon and follow state from the current video.
     */
    private void showCurrentVideoUi() {
        ugcLayout.setVisibility(View.VISIBLE);
        videoTitleArea.setBackgroundDrawable(getResources().getDrawable(R.drawable.play_top_background));
        if (commentRoot.isShown()) {
            hideKeyboard();
        }

        detailLayout.setVisibility(View.VISIBLE);
        if (categoryViews.size() >= 1) {
            int curPos = viewPager.getCurrentItem();
            if (curPos < categoryViews.size()) {
                VideoData videoData = categoryViews.get(curPos).getCurrentVideo();
                if (videoData != null) {
                    setCommentNum(videoData.getCommentNum());
                    updateCollectIcon(videoData);
                    checkFollowed(Integer.valueOf(videoData.getCategoryId()));
                    onRefresh();
                    // The current position decides whether the one-time drawer tip is due.
                    showLeftTipIfNeeded(curPos);
                    if (pickerDialog != null) {
                    }
                }
            }
        }
    }

    /**
     * Once the guide is finished, a shown push guide replaces the version check; otherwise the
     * version check runs. Before that, the guide screen opens.
     */
    private void checkGuideAndUpdate() {
        if (preferences.contains("guide_page") && !preferences.getBoolean("guide_page", true)) {
            PushGuideHelper pushGuideHelper = new PushGuideHelper();
            boolean showed = pushGuideHelper.showPushGuide(this);
            if (!showed) {
                checkLatestVersion();
            }
        } else {
            Intent guideIntent = new Intent(this, GuideActivity.class);
            startActivity(guideIntent);
        }
    }

    /**
     * Sets the favorite icon from the video's flag without animation, for page changes.
     */
    public void updateCollectIcon(VideoData videoData) {
        if (videoData.getFavorite()) {
            collectImage.setImageResource(R.drawable.video_button_collect_is);
        } else {
            collectImage.setImageResource(R.drawable.video_button_collect_non);
        }
    }

    /**
     * Schedules the drawer guide once the user reaches page VIDEO_LEFT_TIP_INDEX (default 3):
     * position 2 skips and position 3 shows. The stored -100 then stops it for good.
     */
    private void showLeftTipIfNeeded(int pos) {
        int count = preferences.getInt("VIDEO_LEFT_TIP_INDEX", 3);
        if (!showLeftTip || count <= 0 || count > pos) {
            return;
        }
        delayHandler.sendEmptyMessageDelayed(1002, 1000);
        preferences.edit().putInt("VIDEO_LEFT_TIP_INDEX", -100).apply();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

        }
    }

    /**
     * Acts only when the picker settles on its middle row: with a show count of 5, that is row 2.
     */
    private void handlePickerPosition(int position) {
        if (position == pickerDialog.picker.getShowCount() / 2) {
            // tag的key为选中项的raw索引加固定id偏移
            int tagKey = pickerDialog.picker.getPickedIndexRelativeToRaw() + 2131297112;
            // The tag holds a category id, or the placeholder text shown when there are no
            // categories; only an id switches category and logs the selection.
            if (!"没有吧信息".equals(pickerDialog.picker.getTag(tagKey).toString())) {
                switchCategory(((Integer) pickerDialog.picker.getTag(tagKey)).intValue());
                LogReporter.getInstance(this).logEvent(
                        new SelectBarEvent(Constants.ConfirmAction.Bar,
                                ((Integer) pickerDialog.picker.getTag(tagKey)).intValue(),
                                (int) (System.currentTimeMillis() / 1000 - pickerOpenTime / 1000)));
            }
        }
    }

    /**
     * A release higher than the press counts as an upward swipe: it marks the guide finished and
     * plays the current page.
     */
    private View.OnTouchListener guideTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartY = (int)motionEvent.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (touchStartY > (int)motionEvent.getY()) {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("guide_page", false);
                        editor.commit();
                        categoryViews.get(viewPager.getCurrentItem()).playCurrentVideo(null);
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Shows the pressed background on down; on release of the login button it closes the drawer,
     * logs and records the login type, restores the background and opens the login screen.
     */
    private View.OnTouchListener loginTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    loginText.setBackgroundResource(R.drawable.login_in_system_down_style);
                    break;
                case MotionEvent.ACTION_UP:
                    switch (view.getId()) {
                        case R.id.leftbar_tv_login:
                            drawerLayout.closeDrawers();
                            LogReporter.getInstance(context).logEvent(new LoginPage(Constants.MessageType.Login));
                            loginText.setBackgroundResource(R.drawable.leftbar_login_style);
                            Intent intent = new Intent(PlayVideoNewActivity.this, LoginActivity.class);
                            MainApplication.getInstance().setLoginType(Constants.MessageType.Login);
                            PlayVideoNewActivity.this.startActivity(intent);
                    }
            }
            return true;
        }
    };

    /**
     * Handles only the listed drawer ids: rows turn grey on press and white on release or cancel,
     * the avatar and name keep their background, and the release opens the matching screen.
     */
    private View.OnTouchListener drawerItemTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (view.getId() == R.id.layout_navigation_collect
                    || view.getId() == R.id.layout_navigation_share_app
                    || view.getId() == R.id.leftbar_rl_my_messages
                    || view.getId() == R.id.leftbar_rl_my_blogs
                    || view.getId() == R.id.leftbar_rl_my_dynmaic
                    || view.getId() == R.id.layout_navigation_feed_back
                    || view.getId() == R.id.layout_navigation_setting
                    || view.getId() == R.id.leftbar_user_head
                    || view.getId() == R.id.login_user_nick_name) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (view.getId() != R.id.leftbar_user_head && view.getId() != R.id.login_user_nick_name) {
                            // Each listed id other than the avatar and name is assumed to be a
                            // RelativeLayout, since the cast would fail otherwise.
                            RelativeLayout fullLayout1 = (RelativeLayout) view;
                            fullLayout1.setBackgroundColor(getResources().getColor(R.color.gray_E0E0E0));
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        switch (view.getId()) {
                            //收藏页
                            case R.id.layout_navigation_collect:
                                LogReporter.getInstance(PlayVideoNewActivity.this).logEvent(new SideFavorite());
                                PlayVideoNewActivity.this.drawerLayout.closeDrawers();
                                openCollectedPreview();
                                break;

                            //反馈页
                            case R.id.layout_navigation_feed_back:
                                LogReporter.getInstance(PlayVideoNewActivity.this).logEvent(new SideFeedback());
                                PlayVideoNewActivity.this.drawerLayout.closeDrawers();
                                Intent intent = new Intent(PlayVideoNewActivity.this, FeedbackActivity.class);
                                PlayVideoNewActivity.this.startActivity(intent);
                                break;

                            //设置页
                            case R.id.layout_navigation_setting:
                                LogReporter.getInstance(PlayVideoNewActivity.this).logEvent(new SideSettings());
                                PlayVideoNewActivity.this.drawerLayout.closeDrawers();
                                Intent intent2 = new Intent(PlayVideoNewActivity.this, UserSettingActivity.class);
                                PlayVideoNewActivity.this.startActivity(intent2);
                                break;

                            //我的消息
                            case R.id.leftbar_rl_my_messages:
                                LogReporter.getInstance(PlayVideoNewActivity.this).logEvent(new SideNotice(Constants.EntryType.Click));
                                PlayVideoNewActivity.this.drawerLayout.closeDrawers();
                                openMessages();
                                break;

                            //我的帖吧
                            case R.id.leftbar_rl_my_blogs:
                                PlayVideoNewActivity.this.drawerLayout.closeDrawers();
                                openHorde();
                                break;

                            //我的动态
                            case R.id.leftbar_rl_my_dynmaic:
                                LogReporter.getInstance(PlayVideoNewActivity.this).logEvent(new SideMoment(Constants.EntryType.Click));
                                PlayVideoNewActivity.this.drawerLayout.closeDrawers();
                                openUserVideos();
                                break;

                            // The avatar and the name share onNickClick, which logs which of the
                            // two was tapped.
                            case R.id.leftbar_user_head:
                            case R.id.login_user_nick_name:
                                onNickClick(view.getId());
                                break;
                        }

                        if (view.getId() != R.id.leftbar_user_head && view.getId() != R.id.login_user_nick_name) {
                            RelativeLayout fullLayout1 = (RelativeLayout) view;
                            fullLayout1.setBackgroundColor(PlayVideoNewActivity.this.getResources().getColor(R.color.white));
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        if (view.getId() != R.id.leftbar_user_head && view.getId() != R.id.login_user_nick_name) {
                            RelativeLayout fullLayout1 = (RelativeLayout) view;
                            fullLayout1.setBackgroundColor(PlayVideoNewActivity.this.getResources().getColor(R.color.white));
                        }
                        break;
                }
            }
            return true;
        }
    };

    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(PlayVideoNewActivity.this, LoginActivity.class);
            PlayVideoNewActivity.this.startActivity(intent);
        }
    };

    /**
     * Opening the drawer logs how it was opened and stops the current page; closing it restarts
     * that page's video.
     */
    private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(View drawerView) {
            if (drawerOpenedByClick) {
                LogReporter.getInstance(PlayVideoNewActivity.this).logEvent(
                        new SideEnter(Constants.EntryType.Click));
                drawerOpenedByClick = false;
            } else {
                LogReporter.getInstance(PlayVideoNewActivity.this).logEvent(
                        new SideEnter(Constants.EntryType.Slide));
            }

            int categoryPos = viewPager.getCurrentItem();
            if (categoryPos < categoryViews.size()) {
                VideoCategoryView categoryView = categoryViews.get(categoryPos);
                categoryView.stopCurrent();
            }
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            int categoryPos = viewPager.getCurrentItem();
            if (categoryPos < categoryViews.size()) {
                VideoCategoryView categoryView = categoryViews.get(categoryPos);
                categoryView.playCurrentVideo(null);
            }
        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    };

    /**
     * Dims the favorite or share icon on press and returns false, so the click still reaches
     * bottomClickListener, which restores full alpha.
     */
    private View.OnTouchListener actionTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    switch (v.getId()) {
                        case R.id.layout_video_collect:
                            collectImage.setAlpha(0.6f);
                            break;
                        case R.id.layout_video_share:
                            shareImage.setAlpha(0.6f);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Shows a pressed overlay on down; on release it dismisses the popup and runs the chosen
     * action. The video is read before the popup closes, so the action gets the video that was
     * current when the menu was used.
     */
    private View.OnTouchListener shareMenuTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            VideoData videoData = getCurrentVideo();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    switch (v.getId()) {
                        case R.id.layout_share_wechat:
                            sharePopup.wechatShareGoneImage.setVisibility(View.VISIBLE);
                            break;
                        case R.id.layout_share_qq_moments:
                            sharePopup.qqMomentsGoneImage.setVisibility(View.VISIBLE);
                            break;
                        case R.id.layout_share_down_moments:
                            sharePopup.downMomentsGoneImage.setVisibility(View.VISIBLE);
                            break;
                        case R.id.layout_report:
                            sharePopup.reportGoneImage.setVisibility(View.VISIBLE);
                            break;
                        case R.id.layout_share_dislike:
                            sharePopup.dislikeGoneImage.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    sharePopup.dismiss();
                    switch (v.getId()) {
                        case R.id.layout_share_wechat:
                            sharePopup.wechatShareGoneImage.setVisibility(View.GONE);
                            LogReporter.getInstance(context).logEvent(
                                    new ShareClick(videoData, Constants.ShareTarget.WeChat));
                            shareToWeChat(WeChatShare.ShareScene.SCENESESSION);
                            break;

                        case R.id.layout_share_qq_moments:
                            sharePopup.qqMomentsGoneImage.setVisibility(View.GONE);
                            LogReporter.getInstance(context).logEvent(
                                    new ShareClick(videoData, Constants.ShareTarget.QQ));
                            shareToQQ();
                            break;

                        case R.id.layout_share_down_moments:
                            // Saving needs a network connection; without one only a toast appears
                            // and the overlay stays visible.
                            if (NetworkUtils.isNetworkConnected(context)) {
                                sharePopup.downMomentsGoneImage.setVisibility(View.GONE);
                                requestDownloadUrl(videoData);
                                LogReporter.getInstance(PlayVideoNewActivity.this).logEvent(
                                        new ShareClick(videoData, Constants.ShareTarget.Gallery));
                                sharePopup.dismiss();
                            } else {
                                ToastUtil.showToast(context, "没有网络连接，请检查网络");
                            }
                            break;
                        case R.id.layout_report:
                            sharePopup.reportGoneImage.setVisibility(View.GONE);
                            onReportClick();
                            sharePopup.dismiss();
                            break;

                        case R.id.layout_share_dislike:
                            sharePopup.dislikeGoneImage.setVisibility(View.GONE);
                            LogReporter.getInstance(context).logEvent(new VideoDislike(videoData));
                            ToastUtil.showToast(PlayVideoNewActivity.this, "操作成功，将减少推荐相似内容");
                            sharePopup.dismiss();
                            break;
                        case R.id.layout_cancel:
                            sharePopup.dismiss();
                            break;
                        default:
                            break;
                    }

                    // Every menu row is assumed to be a LinearLayout; cancel returns to light grey
                    // and the others to white.
                    if (v.getId() != R.id.layout_cancel) {
                        LinearLayout fullLayout = (LinearLayout) v;
                        fullLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    } else {
                        LinearLayout fullLayout = (LinearLayout) v;
                        fullLayout.setBackgroundColor(getResources().getColor(R.color.light_grey));
                    }
                    break;

                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Opens the picker below the title only when a current video and a loaded category list exist,
     * records the open time and logs the switch-bar event; an empty list shows a loading toast
     * instead.
     */
    private void showCategoryPicker() {
        if (pickerDialog != null) {
            VideoData videoData = getCurrentVideo();
            if (videoData != null) {
                List<CategoryData> categoryData = categoryManager.getCategories2();
                if (categoryData != null && categoryData.size() > 0) {
                    pickerDialog.setData(pickerTouchListener, videoData.getCategory(),
                            pickerCallback,
                            categoryTitleSwitcher.getTop(), categoryTitleSwitcher.getLeft());
                    pickerDialog.setCancelable(true);
                    pickerDialog.setCanceledOnTouchOutside(true);
                    pickerDialog.getWindow().setDimAmount(0.7f);
                    pickerDialog.show();
                    pickerOpenTime = System.currentTimeMillis();
                    LogReporter.getInstance(this).logEvent(
                            new SwitchBarEvent(videoData.getVid(), videoData.getCategoryId()));
                } else {
                    ToastUtil.showToast(this, "吧信息加载中，请稍后再试");
                }
            }
        }
    }

    /**
     * Chooses the reverse animations when moving back a page and the forward ones otherwise, then
     * sets the text.
     */
    private void setCategoryTitle(String newTitle, boolean animateBack) {
        if (animateBack) {
            categoryTitleSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.anim_title_text_in_reverse));
            categoryTitleSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.anim_title_text_out_reverse));
        } else {
            categoryTitleSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.anim_title_text_in));
            categoryTitleSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.anim_title_text_out));
        }

        setCategoryTitle(newTitle);
    }

    /**
     * Consumes every touch on the title and opens the picker on release.
     */
    private View.OnTouchListener titleTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    showCategoryPicker();
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    private View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.category_follow_layout:
                    toggleFollowCategory();
                    break;
                case R.id.category_title:
                    showCategoryPicker();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Tracks whether the send button is in its enabled state, so the icon is reset only when the
     * state changes.
     */
    private boolean sendEnabled = false;

    /**
     * Routes bottom-bar clicks: favorite, open comment input, comment-count toggle, share menu
     * (only with a current video) and the UGC button.
     */
    private View.OnClickListener bottomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_video_collect:
                    collectImage.setAlpha(1.0f);
                    onCollectClick();
                    break;
                case R.id.bottom_comment_text:
                    openComment();
                    break;
                case R.id.bottom_comment_num_layout:
                    onCommentButtonClick();
                    break;
                case R.id.layout_video_share:
                    VideoData videoData = getCurrentVideo();

                    shareImage.setAlpha(1.0f);
                    if (videoData != null) {
                        sharePopup.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        showMask(200);
                    }
                    break;
                case R.id.layout_ugc:
                    onUgcClick();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Enables the send button for any non-empty text and disables it for empty text; past 100
     * characters it shows the length warning on every change, but input is not cut.
     */
    private TextWatcher commentTextWatcher = new TextWatcher() {
        private CharSequence b;

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            b = s;
            if (b != null && b.length() > 0) {
                if (!sendEnabled) {
                    sendEnabled = true;
                    commentSubmitButton.setImageResource(R.drawable.btn_comment_send_normal);
                    commentSubmitButton.setEnabled(true);
                }
            } else {
                sendEnabled = false;
                commentSubmitButton.setImageResource(R.drawable.btn_comment_send_disabled);
                commentSubmitButton.setEnabled(false);
            }

            if (s != null && s.length() > 100) {
                ToastUtil.showToast(PlayVideoNewActivity.this,
                        ClientConfigStore.getCommentLengthOver(PlayVideoNewActivity.this));
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Shows the cursor and logs a CommentInput when the comment field itself is clicked.
     */
    private View.OnClickListener commentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == commentEdit.getId()) {
                commentEdit.setCursorVisible(true);
                VideoData videoData = getCurrentVideo();
                if (videoData != null) {
                    CommentInput commentInput = new CommentInput(videoData);
                    LogReporter.getInstance(PlayVideoNewActivity.this).logEvent(commentInput);
                }
            }
        }
    };

    /**
     * On release it rejects blank input with a toast, submits when logged in, and otherwise logs
     * and opens login for a result. It returns false so the button's normal handling still runs.
     */
    private View.OnTouchListener submitTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (StringUtil.isEmpty(commentEdit.getText().toString().trim())) {
                    ToastUtil.showToast(PlayVideoNewActivity.this, "请输入评论内容");
                } else {
                    // 如果没有登陆，就启动登陆
                    if (UserPrefs.isLoggedIn(PlayVideoNewActivity.this)) {
                        submitComment();
                    } else {
                        LogReporter.getInstance(PlayVideoNewActivity.this).logEvent(
                                new LoginPage(Constants.MessageType.Comment));
                        MainApplication.getInstance().setLoginType(Constants.MessageType.Comment);
                        openLoginForResult();
                    }
                }
            }
            return false;
        }
    };

    /**
     * On release it logs a cancel for the background or the cancel button, switches category for
     * confirm, shows the title again for the title id, and always dismisses the picker.
     */
    private View.OnTouchListener pickerTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    switch (v.getId()) {
                        case R.id.dialog_horde_npv_root:
                            LogReporter.getInstance(PlayVideoNewActivity.this).logEvent(
                                    new SelectBarEvent(Constants.ConfirmAction.Cancel,
                                            getCurrentVideo().getCategoryId(),
                                            (int) (System.currentTimeMillis() / 1000 - pickerOpenTime / 1000)));
                            break;
                        case R.id.horde_num_picker_cancel:
                            LogReporter.getInstance(PlayVideoNewActivity.this).logEvent(
                                    new SelectBarEvent(Constants.ConfirmAction.Cancel,
                                            getCurrentVideo().getCategoryId(),
                                            (int) (System.currentTimeMillis() / 1000 - pickerOpenTime / 1000)));
                            break;
                        case R.id.horde_num_picker_sure: {
                            // tag的key为选中项的raw索引加固定id偏移
                            int tagKey = pickerDialog.picker.getPickedIndexRelativeToRaw() + 2131297112;
                            if (!"没有吧信息".equals(pickerDialog.picker.getTag(tagKey).toString())) {
                                switchCategory(((Integer) pickerDialog.picker.getTag(tagKey)).intValue());
                                LogReporter.getInstance(PlayVideoNewActivity.this).logEvent(
                                        new SelectBarEvent(Constants.ConfirmAction.Confirm,
                                                ((Integer) pickerDialog.picker.getTag(tagKey)).intValue(),
                                                (int) (System.currentTimeMillis() / 1000 - pickerOpenTime / 1000)));
                            }
                            break;
                        }
                        case R.id.horde_num_picker_tv_title:
                            Log.e("7685", "0");
                            categoryTitleSwitcher.setVisibility(View.VISIBLE);
                            Log.e("7685", "1");
                            break;
                        default:
                            break;
                    }
                    pickerDialog.dismiss();
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Receives the settled picker position from the dialog and hands it to handlePickerPosition.
     */
    private MainFeedActivity.IntCallback pickerCallback = new MainFeedActivity.IntCallback() {
        @Override
        public void onSettled(int position) {
            handlePickerPosition(position);
        }
    };


    /**
     * Wires the comment panel: touches above the input hide the keyboard, a closed keyboard
     * collapses the panel, and the input lifts above the keyboard.
     */
    private void initCommentPanel() {
        commentRoot = (RelativeLayout) findViewById(R.id.play_comment_root);
        commentRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Example: screen height 1920, panel scroll 600, input bar 120 and offset 40 give
                // 1920 - 600 - 120 - 40 = 1160; a release above raw y 1160 hides the keyboard.
                int offset = 40;
                int commentSendY = screenSize.y - commentRoot.getScrollY() -
                        commentAddLayout.getHeight() - offset;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (event.getRawY() < commentSendY) {

                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (event.getRawY() < commentSendY) {
                            hideKeyboard();
                        }
                        break;
                }
                return true;
            }
        });
        // When the keyboard closes, onKeyboardHidden hides the panel and copies the draft to the
        // bottom text.
        softKeyboardListener = new SoftKeyboardListener(commentRoot);
        softKeyboardListener.setOnSoftKeyBoardStateChangeListener(new SoftKeyboardListener.KeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(boolean isOpen, int keyboardHeight) {
                if (!isOpen) {
                    onKeyboardHidden();
                }
            }
        });

        commentAddLayout = (RelativeLayout) findViewById(R.id.layout_comment_add);
        commentUserImage = (RoundedImageView) findViewById(R.id.comment_user_image);
        commentEdit = (EditText) findViewById(R.id.comment_submit_edit);
        commentEdit.setHint(ClientConfigStore.getCommentPlaceholder(this));
        commentEdit.addTextChangedListener(commentTextWatcher);
        commentEdit.setOnClickListener(commentClickListener);
        commentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v.equals(commentEdit) && hasFocus) {
                    LogReporter.getInstance(context).logEvent(new CommentInput(getCurrentVideo()));
                }
            }
        });
        commentSubmitButton = (ImageButton) findViewById(R.id.comment_submit_button);
        commentSubmitButton.setImageResource(R.drawable.btn_comment_send_disabled);
        commentSubmitButton.setOnTouchListener(submitTouchListener);

        // The panel scrolls so that the input bar stays above the keyboard.
        adjustForKeyboard(commentRoot, commentAddLayout);
    }

    /**
     * Login opens for a result under loginRequestCode; onActivityResult does not act on it.
     */
    private void openLoginForResult() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, loginRequestCode);
    }

    /**
     * Clears the field, cursor, draft text and keyboard before posting, so a second tap finds an
     * empty field; nothing happens without a current video or with blank text.
     */
    private void submitComment() {
        VideoData videoData = getCurrentVideo();
        if (videoData != null) {
            String text = commentEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                commentEdit.setText("");
                commentEdit.setCursorVisible(false);
                bottomCommentText.setText("");
                inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);

                CommentSend commentSend = new CommentSend(videoData);
                LogReporter.getInstance(context).logEvent(commentSend);

                postComment(text, videoData);
                commentSubmitButton.setImageResource(R.drawable.btn_comment_send_disabled);
            }
        }
    }

    /**
     * On each layout pass it compares the window's visible bottom with the root height; a gap over
     * 100 px counts as an open keyboard and scrolls the root so the target's bottom meets the
     * visible bottom; otherwise the root scrolls back to 0.
     */
    protected void adjustForKeyboard(final View viewToPositionAbove, final View viewToMove) {
        final View root = viewToPositionAbove;
        final View target = viewToMove;

        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //确定root view的可视区域
                root.getWindowVisibleDisplayFrame(r);
                int heightDiff = root.getRootView()
                        .getHeight() - r.bottom;
                if (heightDiff > 100) {
                    //软键盘可见
                    //底部控件在root view中的y坐标
                    int[] location = new int[2];
                    target.getLocationInWindow(location);
                    // Example: target bottom at 1800 with visible bottom 1100 gives 700; once
                    // scrolled by 700 the target reads 1100, giving 0, and adding the current
                    // scroll keeps it at 700.
                    int distance = location[1] + target.getHeight() - r.bottom;
                    int scrollY = root.getScrollY();
                    if (scrollY != 0) {
                        distance += root.getScrollY();
                    }
                    root.scrollTo(0, distance);
                } else {
                    //软键盘不可见
                    root.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * Shows the panel and waits for its next layout before focusing, so the keyboard opens on a
     * laid-out field; the bottom bar is hidden while typing.
     */
    private void openComment() {
        if (getCurrentVideo() != null) {
            commentRoot.setVisibility(View.VISIBLE);
            commentRoot.bringToFront();
            commentRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself so the focus runs once per opening.
                    commentRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    focusCommentInput();
                }
            });

            detailLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Makes the field focusable, focuses it and asks the input method to show the keyboard.
     */
    private void focusCommentInput() {
        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        commentEdit.requestFocus();
        commentEdit.setCursorVisible(true);
        ViewUtils.expandTouchArea(commentSubmitButton);
        inputMethodManager.showSoftInput(commentEdit, 0);
    }

    /**
     * Hides the keyboard and the cursor only when the input method is active.
     */
    public void hideKeyboard() {
        if (this.inputMethodManager.isActive()) {
            this.inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
            commentEdit.setCursorVisible(false);
        }
    }

    /**
     * Copies the unsent text to the bottom prompt so the draft stays visible after the panel
     * closes.
     */
    private void onKeyboardHidden() {
        detailLayout.setVisibility(View.VISIBLE);
        commentRoot.setVisibility(View.GONE);
        bottomCommentText.setText(commentEdit.getText().toString());
    }

    private void postComment(String comment, VideoData videoData) {
        FeedCommentAddReq commentAddReq = new FeedCommentAddReq(videoData.getCid(), comment);
        sendComment(commentAddReq);
    }

    /**
     * Returns null when the pager position is past the list, which callers use to skip actions.
     */
    private VideoData getCurrentVideo() {
        if (viewPager.getCurrentItem() < categoryViews.size()) {
            VideoCategoryView categoryView = categoryViews.get(viewPager.getCurrentItem());
            return categoryView.getCurrentVideo();
        } else {
            return null;
        }
    }

    /**
     * Adds a centered text view that shrinks from 40 to 20, fades to 0.2 and moves down over one
     * second; at the end it is removed and the comment goes to the current holder's live comments.
     */
    private void showCommentFloat(final CommentData commentData) {
        final TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setText(commentData.getContent());
        RelativeLayout.LayoutParams globalParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
        globalParam.addRule(RelativeLayout.CENTER_IN_PARENT);

        rootLayout.addView(tv, globalParam);
        tv.bringToFront();

        ObjectAnimator textSizeAnim = ObjectAnimator.ofFloat(tv, "textSize", 40.0f, 20.0f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(tv, "alpha", 1.0f, 0.2f);
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(tv, "translationY",
                -100f, 100f);
        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rootLayout.removeView(tv);
                // The holder is looked up when the animation ends, so the comment joins whichever
                // page is current then.
                if (currentIndex < categoryViews.size()) {
                    categoryViews.get(currentIndex).getCurrentHolder().addLiveComment(commentData);
                }
            }
        });
        set.setDuration(1000);
        set.play(textSizeAnim).with(alphaAnim).with(moveAnimator);
        set.start();
    }

    /**
     * Another component can trigger a send through this event; it behaves like tapping send while
     * logged in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentSubmitEvent event) {
        submitComment();
    }


    /**
     * A value of 1 puts a small red dot after the messages label and the drawer button; any other
     * value removes both dots.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RedPointEvent valueHolder) {
        Drawable drawable = getResources().getDrawable(R.drawable.red_point_radius_small);
        drawable.setBounds(0, 0, 25, 25);
        myMsgText.setCompoundDrawablePadding(30);
        myMsgText.setCompoundDrawables(null, null, valueHolder.getValue() == 1 ? drawable : null, null);
        Drawable drawable1 = getResources().getDrawable(R.drawable.red_point_radius_small);
        drawable1.setBounds(0, 0, 25, 25);
        redCornerText.setCompoundDrawables(null, null, valueHolder.getValue() == 1 ? drawable1 : null, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void needShowLeftTip(LegacyEnabledState holder) {
        showLeftTip = holder.getEnabled();
    }

    /**
     * Shows a full-screen guide over the title bar that closes on tap or after five seconds.
     */
    private void showGuideLeftPopup() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.guide_index_left_layout, null);
        guidePopup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, -1);
        guidePopup.setBackgroundDrawable(new ColorDrawable(0x000000));
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guidePopup.isShowing()) {
                    guidePopup.dismiss();
                }
            }
        });
        guidePopup.showAtLocation(titleLayout, Gravity.NO_GRAVITY, 0, 0);
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (guidePopup.isShowing()) {
                    guidePopup.dismiss();
                }
            }
        }, 5000);
    }

    /**
     * Measures the tip, places it just above the comment icon, and dismisses it on tap or after
     * five seconds.
     */
    private void showCommentTip() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.comment_tip_layout, null);
        int[] loc = new int[2];
        commentNumBg.getLocationOnScreen(loc);
        contentView.measure(0, 0);
        int height = contentView.getMeasuredHeight();
        // Example: icon top at 1700 and tip height 120 give y = 1580, shown 10 px higher at 1570
        // and 25 px from the left.
        int y = loc[1] - height;
        commentTipPopup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        commentTipPopup.setBackgroundDrawable(new ColorDrawable(0x000000));
        commentTipPopup.showAtLocation(commentNumBg, Gravity.TOP | Gravity.START, 25, y - 10);
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (commentTipPopup.isShowing()) {
                    commentTipPopup.dismiss();
                }
            }
        }, 5000);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentTipPopup.isShowing()) {
                    commentTipPopup.dismiss();
                }
            }
        });
    }

    /**
     * Finds this app's process in the running list: not foreground importance returns true and
     * foreground returns false. If the process is not listed, it returns false.
     */
    public boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : tasks) {
            if (appProcess.processName.equals(context.getPackageName())) {
                Log.i(context.getPackageName(), "此appimportace =" + appProcess.importance + ",context.getClass().getName()=" + context.getClass().
                        getName());
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(), "处于后台" + appProcess.processName);
                    return true;
                } else {
                    Log.i(context.getPackageName(), "处于前台" + appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing if the category is already current; moves to the next page if that page already
     * shows it; otherwise fetches that category's videos.
     */
    public void switchCategory(int categoryId) {
        int currentCateId = categoryViews.get(currentIndex).getCategoryId4();
        if (currentCateId != categoryId) {
            if ((currentIndex + 1 < categoryViews.size())
                    && (categoryViews.get(currentIndex + 1).getCategoryId4() == categoryId)) {
                viewPager.scrollToPage(currentIndex + 1, true);
            } else {
                loadCategoryVideos(categoryId);
            }
        }
    }

    /**
     * Asks for 3 videos of the category and inserts them as one page right after the current page,
     * then moves there; fewer than 3 marks the page as having reached its end. An empty reply
     * shows a toast.
     */
    private void loadCategoryVideos(final int categoryId) {
        Gson gson = new Gson();
        VideoCategoryFeedReq req = new VideoCategoryFeedReq(context, 3, categoryId);
        String str = gson.toJson(req);

        Call<BaseRsp> call = apiClient.getApi().getCategoryFeed(str);

        RspCall rspCall = new RspCall(VideoData[].class) {
            @Override
            public void onReturn(Object obj) {
                handleResponse((RealRsp<VideoData[]>) obj);
            }

            public void handleResponse(RealRsp<VideoData[]> rsp) {
                LogReporter logReporter = LogReporter.getInstance(context);
                if (Constants.supportedCodes.contains(rsp.code)) {

                } else {
                    VideoData[] videoData = rsp.data;
                    if (videoData != null && videoData.length != 0) {
                        List<VideoData> list = new ArrayList<>();
                        for (VideoData data : videoData)
                            list.add(data);

                        VideoCategoryView videoCategoryView = new VideoCategoryView(PlayVideoNewActivity.this, list, preferences,
                                udid, false);
                        if(list.size() < 3){
                            videoCategoryView.setReachedEnd(true);
                        }
                        int curPos = currentIndex;
                        // At the last page the new page is appended; otherwise it goes in after
                        // the current one, so it always lands at curPos + 1.
                        if (curPos == categoryViews.size() - 1) {
                            categoryViews.add(videoCategoryView);
                        } else {
                            categoryViews.add(curPos + 1, videoCategoryView);
                        }
                        pagerAdapter.setPages(categoryViews);
                        viewPager.setAdapter(pagerAdapter);
                        viewPager.scrollToPage(curPos + 1, true);
                        setCategoryTitle(categoryViews.get(curPos + 1).getCategoryName());
                    } else {
                        ToastUtil.showToast(context, "选择的吧没有更多视频了，试试其他的吧~");
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Log.i(TAG, throwable.toString());
            }
        };

        apiClient.sendRequest(call, rspCall);


    }

    /**
     * Sets the pager's scroll flag; turning it off also hides and disables the drawer button and
     * locks the drawer closed, and turning it on only sets the flag, while showControls undoes the
     * rest.
     */
    public void setScrollable(boolean isScrolled) {
        viewPager.setIsScrolled(isScrolled);
        if (!isScrolled) {
            leftOpenLayout.setVisibility(View.INVISIBLE);
            leftOpenLayout.setClickable(false);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Brings back every control and unlocks the drawer, but only when the UGC button is hidden.
     */
    public void showControls() {
        if (!ugcLayout.isShown()) {
            ugcLayout.setVisibility(View.VISIBLE);
            categoryTitleSwitcher.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.VISIBLE);
            videoTitleArea.setBackgroundDrawable(getResources().getDrawable(R.drawable.play_top_background));
            leftOpenLayout.setVisibility(View.VISIBLE);
            leftOpenLayout.setClickable(true);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * Hides the UGC button, title and bottom bar and clears the title background; drawer state is
     * left alone.
     */
    public void hideControls() {
        ugcLayout.setVisibility(View.INVISIBLE);
        categoryTitleSwitcher.setVisibility(View.INVISIBLE);
        detailLayout.setVisibility(View.INVISIBLE);
        videoTitleArea.setBackgroundDrawable(null);
    }

    /**
     * Prefers the bound nickname, falls back to the stored nickname, and returns an empty string
     * when both are missing.
     */
    private String getShareUserName() {
        String bindNickName = UserPrefs.getBindNickName(this);
        if (TextUtils.isEmpty(bindNickName)) {
            bindNickName = UserPrefs.getNickName(this);
        }
        if (bindNickName == null) {
            bindNickName = "";
        }

        return bindNickName;
    }
}
