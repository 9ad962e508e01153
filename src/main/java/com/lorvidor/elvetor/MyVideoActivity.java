/*
 * Plays a vertical pager of videos with a side panel of favorite, comment and share counts, a
 * share/more popup, a comment bar and double-tap favoriting. onCreate fills homeDataList either
 * from a single "vid" extra, which loadVideoInfo later replaces with the server's record, or from
 * a parcelable list. That same list backs the adapter, so list positions equal pages.
 * onPageSelected updates previousIndex and currentIndex and posts a runnable that stops the old
 * player and starts the new one, while currentVideo() and most handlers read currentIndex.
 * Favorite and share counts change locally before the server replies, and EventBus events let
 * other screens pause, resume or adjust comments.
 */
package com.lorvidor.elvetor;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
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
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zalretor.android.lib.core.eventbus.MyProductionDeleteEvent;
import com.lorvidor.elvetor.event.MyVideoPauseEvent;
import com.lorvidor.elvetor.event.MyVideoResumeEvent;
import com.lorvidor.elvetor.event.BundleArgs;
import com.zalretor.android.lib.core.eventbus.OnPageRowChangEvent;
import com.lorvidor.elvetor.event.CommentHolder;
import com.lorvidor.elvetor.event.TimedFlag;
import com.lorvidor.elvetor.event.UserIdHolder;
import com.lorvidor.elvetor.event.FlagTimeCount;
import com.lorvidor.elvetor.event.EnabledFlag;
import com.lorvidor.elvetor.event.TargetIdHolder;
import com.lorvidor.elvetor.event.FavoriteSyncEvent;
import com.lorvidor.elvetor.event.FavoriteToggleEvent;
import com.lorvidor.elvetor.event.CommentLikeEvent;
import com.lorvidor.elvetor.adapter.VideoPagerVerticalAdapterNew;
import com.lorvidor.elvetor.comment.CommentActivity;
import com.lorvidor.elvetor.glide.GlideHelper;
import com.lorvidor.elvetor.share.WeChatShare;
import com.lorvidor.elvetor.share.QQShare;
import com.lorvidor.elvetor.share.QQShareListener;
import com.lorvidor.elvetor.util.PrefsHelper;
import com.lorvidor.elvetor.util.SoftKeyboardListener;
import com.lorvidor.elvetor.util.StringUtil;
import com.lorvidor.elvetor.util.UserPrefs;
import com.lorvidor.elvetor.util.ClientConfigStore;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.util.ViewUtils;
import com.lorvidor.elvetor.libs.feed.VideoFeedPlayer;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoReq;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoRsp;
import com.lorvidor.elvetor.network.collect.CollectVideoToggleReq;
import com.lorvidor.elvetor.network.comment.FeedCommentAddReq;
import com.lorvidor.elvetor.network.download.VideoSaveToAlbum;
import com.lorvidor.elvetor.network.report.ReportCateGoryReq;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.network.video.one.VideoOneReq;
import com.lorvidor.elvetor.network.video.share.VideoShare;
import com.lorvidor.elvetor.network.video.view.VideoDownRsp;
import com.lorvidor.elvetor.network.video.view.VideoViewReq;
import com.lorvidor.elvetor.param.AppData;
import com.lorvidor.elvetor.param.CollectData;
import com.lorvidor.elvetor.param.CommentData;
import com.lorvidor.elvetor.param.ReportItemData;
import com.lorvidor.elvetor.param.log.AuthorPageClick;
import com.lorvidor.elvetor.param.log.CommentInput;
import com.lorvidor.elvetor.param.log.CommentSend;
import com.lorvidor.elvetor.param.log.CommentUserOptionLog;
import com.lorvidor.elvetor.param.log.Favorite;
import com.lorvidor.elvetor.param.log.ShareClick;
import com.lorvidor.elvetor.param.log.ShareFail;
import com.lorvidor.elvetor.param.log.ShareSuccess;
import com.lorvidor.elvetor.param.log.UgcStart;
import com.lorvidor.elvetor.param.log.VideoDislike;
import com.lorvidor.elvetor.pip.network.NetworkUtils;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;
import com.lorvidor.elvetor.utilView.MyVerticalViewPager;
import com.lorvidor.elvetor.utilView.DiscussionDeletePopup;
import com.lorvidor.elvetor.utilView.ToastUtil;
import com.lorvidor.elvetor.utilView.SharePopupWindow2;
import com.tencent.tauth.Tencent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyVideoActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, ViewPager.OnPageChangeListener {

    private static String TAG = "MyVideoActivity";
    private RelativeLayout emptyLayout;
    private VideoPagerVerticalAdapterNew pagerAdapter;
    /**
     * Backing list of the pager. The same object is passed to the adapter in onCreate and to
     * setVideos in loadVideoInfo, so an index here is also a page position. Entries are mutated in
     * place for favorite, share and comment counts.
     */
    private List<VideoData> homeDataList;
    /**
     * List read from the "videoCollectedList" extra; it may be null. In onCreate it is only copied
     * into homeDataList and used for the first category title.
     */
    private List<VideoData> collectedVideos;
    /**
     * Page index before the most recent onPageSelected. It is compared with currentIndex to choose
     * the title animation direction and to decide whether a page must be stopped or resumed.
     */
    private int previousIndex;
    /**
     * Page index set by onPageSelected and by the start index in onCreate. currentVideo(),
     * refreshCurrentComments and the share, favorite and delete paths all read the list at this
     * position.
     */
    private int currentIndex;
    private RelativeLayout rootLayout;
    private RelativeLayout titleLayout;
    private RelativeLayout backLayout;
    private RelativeLayout ugcLayout;
    private TextSwitcher categoryTitle;
    private RelativeLayout detailLayout;
    private RelativeLayout collectLayout;
    private LottieAnimationView collectAnimView;
    private ImageView collectImage;
    private TextView authorName;
    private ImageView authorIcon;
    private LinearLayout moreLayout;

    private SharePopupWindow2 sharePopup;
    private MyVerticalViewPager videoPager;
    private TextView commentNumText;
    private TextView commentCountText;
    private TextView shareSumText;
    private TextView collectSumText;
    /**
     * True while the send button shows its enabled image. The text watcher swaps the image only
     * when the text goes from empty to non-empty, and sets it back whenever the text is empty.
     */
    private boolean commentHasText;
    private ImageButton commentSubmitButton;
    GestureDetector gestureDetector;
    private Point screenSize;
    private final String wechatShareActivity = "com.tencent.mm.ui.tools.ShareImgUI";
    private final String qqShareActivity = "com.tencent.mobileqq.activity.JumpActivity";
    private RelativeLayout shareLayout;
    /**
     * Top margin for the title bar. It starts at 1 in the constructor and is replaced by the
     * status bar height in onCreate before initViews applies it.
     */
    private int topMargin;
    /**
     * Half-transparent overlay added on top of the window content. It is shown while the share
     * popup or the delete dialog is open, and hidden from their dismiss listeners.
     */
    private View maskView;
    private LinearLayout.LayoutParams maskLayoutParams;
    private RelativeLayout commentRoot;
    private RelativeLayout commentAddLayout;
    private EditText commentEdit;
    private RoundedImageView userAvatar;
    private RelativeLayout bottomCommentNumLayout;
    private ImageView commentNumBg;
    SoftKeyboardListener keyboardListener;
    private Integer pageCounter = 0;
    private long lastClickTime = 0L;
    private long clickInterval = 2000L;
    private int shareRequestCode = 1012;

    /**
     * Runs before onCreate, so fields read early there already have values; homeDataList must
     * exist before any add.
     */
    public MyVideoActivity() {
        homeDataList = new ArrayList<>();
        fromPush = false;
        topMargin = 1;
        pendingFlag = false;
    }


    private boolean pendingFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        (getWindow().getDecorView()).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        initWindow();
        setContentView(R.layout.activity_my_video_play);

        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        int screenWidth = display.getWidth();
        screenSize = getScreenSize();
        // Released in onDestroy. Every @Subscribe method below runs on the main thread.
        EventBus.getDefault().register(this);
        DisplayMetrics metric = getResources().getDisplayMetrics();
        // The status bar height must be known before initViews, which uses it as the title bar's
        // top margin.
        topMargin = getStatusBarHeight();
        previousIndex = 0;
        currentIndex = 0;
        // -1 marks that no pushed video id has been received; onNewIntent overwrites it.
        pushVid = -1L;
        // Views are bound before the intent is read, because updateOwnerView and the start index
        // logic touch moreLayout, shareLayout, categoryTitle and videoPager.
        initViews();
        Intent intent = getIntent();
        String indexStr = intent.getStringExtra("videoIndex");
        String ownerStr = intent.getStringExtra("isOwner");

        if (ownerStr == null) {
            ownerStr = "0";
        }
        // Maps play_source to the action source passed to every play call: 0 and any unknown value
        // give Push, 1 Favorite, 2 Notice, 3 Moment, 4 MyComment and 5 UserProfile. For example,
        // an extra of 3 makes currentActionSource() return Moment.
        switch (intent.getIntExtra("play_source", 0)) {
            case 0:
            default:
                actionSource = Constants.ActionSource.Push;
                break;
            case 1:
                actionSource = Constants.ActionSource.Favorite;
                break;
            case 2:
                actionSource = Constants.ActionSource.Notice;
                break;
            case 3:
                actionSource = Constants.ActionSource.Moment;
                break;
            case 4:
                actionSource = Constants.ActionSource.MyComment;
                break;

            case 5:
                actionSource = Constants.ActionSource.UserProfile;
                break;
        }

        // Any owner value other than null, empty or "0" shows the more button, whose popup offers
        // delete, and hides the share button. Any other value does the reverse.
        updateOwnerView(ownerStr);

        collectedVideos = intent.getParcelableArrayListExtra("videoCollectedList");

        // A single video id wins over the list extra. A VideoData holding only the id gives the
        // pager one page at once, and loadVideoInfo later replaces it with the full record and
        // starts playback. Long.parseLong throws on a non-numeric id.
        String videoId = intent.getStringExtra("vid");
        if (videoId != null) {
            VideoData videoData = new VideoData();
            videoData.setVid(Long.parseLong(videoId));
            homeDataList.add(videoData);
            loadVideoInfo(videoData.getVid());

        } else if (collectedVideos != null && collectedVideos.size() > 0) {
            addVideos(collectedVideos);
        } else {
            ToastUtil.showToast(context, "没有更多视频了");
            finish();
        }
        // Built after the list is filled so the adapter sees its first pages; it holds the same
        // list object as this activity.
        pagerAdapter = new VideoPagerVerticalAdapterNew(this, homeDataList, null, preferences);
        // Asks for external storage write access with request code 11, which
        // onRequestPermissionsResult checks.
        requestStoragePermission();
        videoPager.setOnPageChangeListener(this);
        videoPager.setAdapter(pagerAdapter);
        // videoIndex arrives as a string extra. When present it is parsed, which throws on
        // non-numeric text. If the index is inside the list, that page's player is bound to its
        // data before the pager jumps there; for example "2" with five videos binds and shows the
        // third page.
        if (!StringUtil.isEmpty(indexStr)) {
            currentIndex = Integer.parseInt(indexStr);
            if (homeDataList.size() > currentIndex) {
                (pagerAdapter.peekPageView(currentIndex)).bindVideo(homeDataList.get(currentIndex));
                videoPager.setCurrentItem(currentIndex);
            }
        } else {
            currentIndex = 0;
            videoPager.setCurrentItem(0);
        }
        // The title comes from the list extra at the start index.
        if (null != collectedVideos && collectedVideos.size() > 0) {
            VideoData data = collectedVideos.get(currentIndex);
            categoryTitle.setText(data.getCategory());
        }
        // Fills the side panel for the pager's current item, and finishes the activity when the
        // list is empty.
        refreshPageInfo();
        initPlaceholder();
        // The gesture detector is attached last, after the pager exists and holds its adapter.
        initGestureDetector();
    }

    /**
     * Decides between owner mode and viewer mode for the life of the activity, since it is applied
     * only once, in onCreate.
     */
    private void updateOwnerView(String ownerStr) {
        if (!TextUtils.isEmpty(ownerStr) && !"0".equals(ownerStr)) {
            moreLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.GONE);

        } else {
            moreLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Logs the start with the current page's category, but starts UGCHostActivity with the
     * category of the first list entry and source "feed".
     */
    private void openUgcPublish() {
        VideoData current = homeDataList.get(videoPager.getCurrentItem());
        if (current != null) {
            LogReporter.getInstance(context).logEvent(
                    new UgcStart(Constants.FeedOrigin.Feed, homeDataList.get(videoPager.getCurrentItem()).getCategoryId()));
        }

        Intent intent = new Intent(MyVideoActivity.this, UGCHostActivity.class);
        intent.putExtra("category_id", homeDataList.get(0).getCategoryId());
        intent.putExtra("category", homeDataList.get(0).getCategory());
        intent.putExtra("source", "feed");
        startActivity(intent);
    }

    /**
     * Appends in the given list's order without removing duplicates.
     */
    private void addVideos(List<VideoData> list) {
        for (VideoData data : list) {
            homeDataList.add(data);
        }
    }

    /**
     * When the user returns from a CommentActivity opened here, playback was never paused, so this
     * resume only clears the flag. Any other resume restarts the current page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (returningFromComment) {
            returningFromComment = false;
        } else {
            resumeCurrentVideo();
        }
    }

    /**
     * Comments are refreshed before the guard, so they update even when playback does not start.
     * Playback starts only when the screen is on and currentIndex points at a real entry, so
     * resuming while the screen is off starts nothing.
     */
    private void resumeCurrentVideo() {
        refreshCurrentComments();
        if (!isScreenOn() || homeDataList.isEmpty() || currentIndex >= homeDataList.size()) {
            return;
        } else {
            currentPlayer().startPlayback(currentActionSource(), Constants.CollectState.normal);
        }
    }

    /**
     * Uses currentIndex, not the pager's current item, to pick the page view.
     */
    private void refreshCurrentComments() {

        VideoFeedPlayer videoFeedPlayer = (pagerAdapter.peekPageView(currentIndex));
        videoFeedPlayer.refreshComments();

    }

    private boolean isScreenOn() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean screenOn = pm.isScreenOn();
        return screenOn;
    }

    /**
     * Uses the pager's current item, which matches currentIndex once onPageSelected has run for
     * the latest page.
     */
    private VideoFeedPlayer currentPlayer() {
        return pagerAdapter.peekPageView(videoPager.getCurrentItem());
    }


    /**
     * Skips pausing while returningFromComment is set, so the video keeps its state while
     * CommentActivity is in front; onResume clears the flag.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!returningFromComment) {
            pauseCurrentVideo();
        }
    }

    /**
     * Clears fromPush on every pause, then pauses the page the pager shows if the list has an
     * entry for it.
     */
    private void pauseCurrentVideo() {
        fromPush = false;
        if (!homeDataList.isEmpty()) {
            int currentIndex = videoPager.getCurrentItem();
            if (currentIndex < homeDataList.size()) {
                if (currentIndex < homeDataList.size()) {
                    VideoFeedPlayer videoFeedPlayer = (pagerAdapter.peekPageView(currentIndex));
                    videoFeedPlayer.pausePlayback(false);
                }
            }
        }
    }


    /**
     * Lets other screens restart playback through the event bus, with the same screen-on and index
     * checks as onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyVideoResume(MyVideoResumeEvent resumePlayMessageE) {
        resumeCurrentVideo();
    }

    /**
     * Lets other screens pause the current page through the event bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyVideoPause(MyVideoPauseEvent pausePlayMessageE) {
        pauseCurrentVideo();
    }

    /**
     * Stops the visible player before unregistering, guarded so that a page index past the end of
     * the list is not touched.
     */
    @Override
    protected void onDestroy() {
        if (videoPager.getCurrentItem() < homeDataList.size()) {
            currentPlayer().stopPlayback();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A new intent from a push only records the pushed id and sets fromPush; the shown page and
     * the list are not changed here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String from = intent.getStringExtra("from");
            if (from != null && from.equals("Push")) {
                pushVid = Long.valueOf(intent.getStringExtra("vid"));
                fromPush = true;
            }
        }
    }

    /**
     * Back finishes the activity directly and reports the key as handled. Every other key,
     * including volume, falls through to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                handled = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                handled = super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                handled = super.onKeyDown(keyCode, event);
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }


    /**
     * Increments the stored comment count of the first entry whose cid equals the comment's. Later
     * matches and the on-screen count are left unchanged. It is used when a new comment belongs to
     * a video other than the current one.
     */
    private void incrementCommentNum(CommentData commentData) {

        for (VideoData data : homeDataList) {
            if (data.getCid() == commentData.getCid()) {
                data.setCommentNum(data.getCommentNum() + 1);
                break;
            }
        }
    }

    private void initPlaceholder() {
    }


    private Long pushVid;
    private boolean fromPush;

    /**
     * Made visible before the fade so the 0-to-1 alpha animation over 300 ms is seen; setFillAfter
     * keeps the final alpha.
     */
    private void showMask() {
        maskView.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        maskView.setAnimation(animation);

    }

    /**
     * Attaches a 300 ms fade from 1 to 0 and sets the overlay to GONE, after which it no longer
     * takes touches.
     */
    private void hideMask() {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        maskView.setAnimation(animation);
        maskView.setVisibility(View.GONE);
    }

    private void initViews() {
        // The overlay fills the window and is added with addContentView after setContentView, so
        // it sits above the layout. An alpha of 128 out of 255 gives about 50 percent black.
        maskLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        maskView = new View(this);
        maskView.setBackgroundColor(Color.argb(128, 0, 0, 0));
        maskView.setVisibility(View.GONE);
        getWindow().addContentView(maskView, maskLayoutParams);

        rootLayout = (RelativeLayout) findViewById(R.id.root);
        titleLayout = (RelativeLayout) findViewById(R.id.layout_video_title);
        // Pushes the title bar down by topMargin, which onCreate set to the status bar height.
        RelativeLayout.LayoutParams layoutParams1 = (android.widget.RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        layoutParams1.setMargins(0, topMargin, 0, 0);

        findViewById(R.id.video_title_area).bringToFront();

        backLayout = (RelativeLayout) findViewById(R.id.layout_back);
        // Back uses a touch listener that finishes on the first press, and ViewUtils enlarges its
        // hit area.
        backLayout.setOnTouchListener(onTouchListener);
        ViewUtils.expandTouchAreaBy(backLayout, 100);
        ViewUtils.expandTouchArea(backLayout);

        categoryTitle = (TextSwitcher) findViewById(R.id.category_title);
        // A TextSwitcher needs a factory before setText; each view it creates is a shadowed text
        // view from ViewUtils.
        categoryTitle.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                return ViewUtils.createShadowTextView(MyVideoActivity.this);
            }
        });

        ugcLayout = (RelativeLayout) findViewById(R.id.layout_ugc);
        ugcLayout.setOnClickListener(onClickListener);


        detailLayout = (RelativeLayout) findViewById(R.id.layout_video_detail);
        detailLayout.bringToFront();
        detailLayout.setBackgroundColor(0x0);

        collectLayout = (RelativeLayout) findViewById(R.id.layout_video_collect);
        collectAnimView = (LottieAnimationView) findViewById(R.id.video_collect_lottie_img);
        collectImage = (ImageView) findViewById(R.id.video_collect_img);
        collectLayout.setOnClickListener(onClickListener);

        bottomCommentNumLayout = (RelativeLayout) findViewById(R.id.bottom_comment_num_layout);
        bottomCommentNumLayout.setOnClickListener(onClickListener);
        authorName = (TextView) findViewById(R.id.author_name);
        commentNumText = (TextView) findViewById(R.id.bottom_comment_num_text);
        commentNumText.setOnClickListener(onClickListener);

        // One popup serves both the more button and the share button. Every item routes through
        // shareItemOnTouchListener, and any dismissal hides the mask.
        sharePopup = new SharePopupWindow2(this, shareItemOnTouchListener);
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                hideMask();
            }
        });


        // This view has the same id as commentNumText, so both fields hold the same TextView.
        // sendComment blanks it and updateCommentCountView refills it.
        commentCountText = (TextView) findViewById(R.id.bottom_comment_num_text);
        commentNumBg = (ImageView) findViewById(R.id.bottom_comment_num_bg);
        authorIcon = (ImageView) findViewById(R.id.author_icon);
        authorIcon.setOnClickListener(onClickListener);
        moreLayout = (LinearLayout) findViewById(R.id.layout_video_more);
        shareSumText = (TextView) findViewById(R.id.tv_share_sum);
        collectSumText = (TextView) findViewById(R.id.tv_collect_sum);
        moreLayout.setOnClickListener(onClickListener);


        shareLayout = (RelativeLayout) findViewById(R.id.layout_video_share);
        shareLayout.setOnClickListener(onClickListener);

        videoPager = (MyVerticalViewPager) findViewById(R.id.video_view_pager);
        emptyLayout = (RelativeLayout) findViewById(R.id.layout_video_empty);
        // Comment input views are bound last; they need commentRoot for the keyboard scroll
        // handling.
        initCommentInput();
    }

    /**
     * Created on first use by showDeletePopup and reused afterwards.
     */
    DiscussionDeletePopup deletePopup;

    /**
     * Builds the confirm dialog once, wiring confirm to deleteCurrentVideo and dismissal to
     * hideMask. Each call then shows the mask and the dialog over the content view.
     */
    private void showDeletePopup() {
        if (deletePopup == null) {
            deletePopup = new DiscussionDeletePopup(this);
            deletePopup.setBackKeyDismiss(true);
            deletePopup.setClickOutsideToDismiss(true);
            deletePopup.initPopup();
            deletePopup.setOnDiscussionDeleteListener(new DiscussionDeletePopup.DeleteListener() {
                @Override
                public void onConfirm() {
                    deleteCurrentVideo();
                }
            });
            deletePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    hideMask();
                }
            });

        }
        showMask();
        deletePopup.show(getWindow().getDecorView().findViewById(android.R.id.content));
    }

    /**
     * Click router for the side panel and title buttons.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_open_home_page:
                    finish();
                    break;
                case R.id.layout_ugc:
                    openUgcPublish();
                    break;
                case R.id.layout_video_collect:
                    toggleFavorite(true);
                    break;
                // Owner mode shows delete and hides report in the shared popup. The share button
                // is hidden in this mode, so these settings stay in effect.
                case R.id.layout_video_more: {
                    sharePopup.deleteLayout.setVisibility(View.VISIBLE);
                    sharePopup.reportLayout.setVisibility(View.GONE);
                    sharePopup.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    showMask();
                    break;
                }
                case R.id.layout_video_share: {
                    sharePopup.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    showMask();
                    break;
                }
                // Logs the author page click, then fetches author info. The profile page opens
                // only when that request returns.
                case R.id.author_icon: {
                    VideoData data = homeDataList.get(videoPager.getCurrentItem());
                    long uid = data.getAuthorId();
                    LogReporter.getInstance(context).logEvent(
                            new AuthorPageClick(data.getCategoryId(), uid, Constants.PageType.VideoPage));
                    if (data != null) {
                        openAuthorProfile(uid);
                    }
                    break;
                }

                // Opens the comment page for the current video. returningFromComment is set first,
                // so onPause and the next onResume leave playback alone.
                case R.id.bottom_comment_num_layout:
                    VideoData videoData = currentVideo();
                    if (videoData != null) {
                        Intent intent = new Intent(MyVideoActivity.this, CommentActivity.class);
                        intent.putExtra("vid_key", currentVideo());
                        intent.putExtra("intent_from", 1);
                        returningFromComment = true;
                        startActivity(intent);
                    }
                    break;
                default:
                    break;

            }
        }
    };


    /**
     * Reacts on ACTION_DOWN rather than on a click, and returns false so the view still processes
     * the rest of the gesture.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            Log.i(TAG, v.getId() + "_" + event.getAction());
            if (event.getAction()
                    == MotionEvent.ACTION_DOWN) {
                switch (v.getId()) {
                    case R.id.layout_back:
                        finish();
                        break;
                    default:
                        break;
                }
            }
            return false;
        }
    };


    /**
     * Drives every item in the share popup. ACTION_DOWN shows the item's pressed overlay.
     * ACTION_UP dismisses the popup, clears the overlay, runs the item's action and resets its
     * background to white. Returning true consumes the whole gesture, so ACTION_UP arrives here.
     * The current video is read at currentIndex on each event.
     */
    View.OnTouchListener shareItemOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            VideoData currentVideoData = homeDataList.get(currentIndex);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    switch (v.getId()) {
                        case R.id.layout_share_down_moments:
                            sharePopup.downMomentsGoneImage.setVisibility(View.VISIBLE);
                            break;
                        case R.id.layout_share_qq_moments:
                            sharePopup.qqMomentsGoneImage.setVisibility(View.VISIBLE);
                            break;
                        case R.id.layout_share_wechat:
                            sharePopup.wechatShareGoneImage.setVisibility(View.VISIBLE);
                            break;
                        case R.id.layout_share_wechat_moments:
                            sharePopup.wechatMomentsGoneImage.setVisibility(View.VISIBLE);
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
                    // Dismissing here fires the popup's dismiss listener, which hides the mask;
                    // the delete branch then shows the mask again for its own dialog.
                    sharePopup.dismiss();
                    switch (v.getId()) {
                        case R.id.layout_share_dislike:
                            sharePopup.dislikeGoneImage.setVisibility(View.GONE);
                            LogReporter.getInstance(context).logEvent(
                                    new VideoDislike(currentVideoData));
                            ToastUtil.showToast(MyVideoActivity.this, "操作成功，将减少推荐相似内容");
                            sharePopup.dismiss();
                            break;
                        case R.id.layout_delete:
                            sharePopup.dismiss();
                            showDeletePopup();

                            break;
                        // Saving to the gallery requires a network connection, because the
                        // download address is fetched from the server first.
                        case R.id.layout_share_down_moments: {
                            if (NetworkUtils.isNetworkConnected(context)) {
                                LogReporter.getInstance(MyVideoActivity.this).logEvent(
                                        new ShareClick(currentVideoData, Constants.ShareTarget.Gallery));

                                sharePopup.downMomentsGoneImage.setVisibility(View.GONE);
                                downloadVideo(currentVideoData);
                            } else {
                                ToastUtil.showToast(context, "没有网络连接，请检查网络");
                            }
                            break;
                        }
                        case R.id.layout_share_qq_moments:
                            sharePopup.qqMomentsGoneImage.setVisibility(View.GONE);
                            LogReporter.getInstance(context).logEvent(
                                    new ShareClick(currentVideoData, Constants.ShareTarget.QQ));
                            // The share click is logged before the share call; the result comes
                            // back later through onActivityResult.
                            shareToQQ();
                            break;
                        case R.id.layout_share_wechat:
                            sharePopup.wechatShareGoneImage.setVisibility(View.GONE);
                            LogReporter.getInstance(context).logEvent(
                                    new ShareClick(currentVideoData, Constants.ShareTarget.WeChat));
                            // The scene passed here also decides which target the result callback
                            // logs.
                            shareToWeChat(WeChatShare.ShareScene.SCENESESSION);
                            break;
                        case R.id.layout_share_wechat_moments:
                            sharePopup.wechatMomentsGoneImage.setVisibility(View.GONE);
                            LogReporter.getInstance(context).logEvent(
                                    new ShareClick(currentVideoData, Constants.ShareTarget.WXCircle));
                            shareToWeChat(WeChatShare.ShareScene.SCENETIMELINE);
                            break;
                        case R.id.layout_report:
                            sharePopup.reportGoneImage.setVisibility(View.GONE);
                            openReportPage();
                            sharePopup.dismiss();
                            break;
                        case R.id.layout_cancel:
                            sharePopup.dismiss();
                        default:
                            break;
                    }
                    // The cast requires each item view handled here to be a LinearLayout.
                    LinearLayout inner = (LinearLayout) v;
                    inner.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
                default:
                    break;

            }
            return true;
        }
    };

    /**
     * Asks the server for a download address for this video and saves the video to the album when
     * the reply carries data. A null payload or a failed request does nothing.
     */
    private void downloadVideo(VideoData videoData) {
        VideoViewReq req = new VideoViewReq(videoData);
        String msg = new Gson().toJson(req);
        retrofit2.Call<BaseRsp> call = apiClient.getApi().videoView(msg);
        RspCall cb = new RspCall(VideoDownRsp.class) {

            @Override
            public void onReturn(Object realRsp) {
                handleResponse((RealRsp<VideoDownRsp>) realRsp);
            }

            public void handleResponse(RealRsp<VideoDownRsp> realRsp) {
                if (realRsp.data != null) {
                    saveVideoToAlbum(realRsp.data.getDownUrl());
                }
            }

            @Override
            public void onError(Throwable e) {
            }

        };
        apiClient.sendRequest(call, cb);
    }

    /**
     * Passes currentVideo(), as read when the reply arrives, together with the address.
     */
    private void saveVideoToAlbum(String url) {
        VideoSaveToAlbum save = new VideoSaveToAlbum(MyVideoActivity.this);
        save.startToDownVideo(currentVideo(), url, MyVideoActivity.this);
    }

    private void openReportPage() {
        loadReportCategories();
    }

    /**
     * Flips the local favorite flag first, so the request, the events and the count all use the
     * new state. For example, a video not yet favorited with favoriteNum 10 becomes favorite: the
     * toggle request sends true, two events announce true, and the count shows 11 with the
     * animation.
     */
    private void toggleFavorite(boolean iconClick) {
        VideoData currentVideoData = homeDataList.get(currentIndex);
        currentVideoData.setFavorite(!currentVideoData.getFavorite());

        LogReporter.getInstance(context).logEvent(new Favorite(currentVideoData, iconClick ? "icon" : "double_click"));
        CollectVideoToggleReq req = new CollectVideoToggleReq(currentVideoData.getVid(), currentVideoData.getFavorite());
        toggleCollect(req);

        if (currentVideoData.getFavorite()) {
            EventBus.getDefault().post(new FavoriteToggleEvent(currentVideoData.getVid(), true));
            EventBus.getDefault().post(new FavoriteSyncEvent(currentVideoData.getVid(), true));
            // With exactly one video in the list, TimedFlag also carries the opposite of the new
            // state: false when favorited, true when unfavorited.
            if (homeDataList != null && homeDataList.size() == 1) {
                EventBus.getDefault().post(new TimedFlag(false, currentVideoData.getVid()));
            }
        } else {
            EventBus.getDefault().post(new FavoriteToggleEvent(currentVideoData.getVid(), false));
            EventBus.getDefault().post(new FavoriteSyncEvent(currentVideoData.getVid(), false));
            if (homeDataList != null && homeDataList.size() == 1) {
                EventBus.getDefault().post(new TimedFlag(true, currentVideoData.getVid()));
            }
        }
        // currentVideo() returns the same entry as currentVideoData, since both read currentIndex.
        VideoData homeData = currentVideo();
        if (homeData != null) {

            long favoriteNum = homeData.getFavoriteNum();
            if (homeData.getFavorite()) {
                favoriteNum++;
            } else {
                favoriteNum--;
            }
            homeData.setFavoriteNum(favoriteNum);
            updateCollectNum(favoriteNum);
            updateFavoriteIcon(currentVideoData.getFavorite(), true);
        }

    }

    /**
     * Swaps the static icon and the count for the Lottie view while it plays from frame 0. On end
     * or cancel, the listener restores the icon and the count.
     */
    private void playCollectAnimation() {
        collectAnimView.setVisibility(View.VISIBLE);
        collectImage.setVisibility(View.GONE);
        collectSumText.setVisibility(View.INVISIBLE);
        collectAnimView.addAnimatorListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                collectAnimView.setVisibility(View.GONE);
                collectImage.setVisibility(View.VISIBLE);
                collectSumText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
                collectAnimView.setVisibility(View.GONE);
                collectSumText.setVisibility(View.VISIBLE);
                collectImage.setVisibility(View.VISIBLE);
            }
        });
        collectAnimView.setProgress(0);
        collectAnimView.playAnimation();
    }


    /**
     * 删除当前视频 *
     */

    private void deleteCurrentVideo() {
        (pagerAdapter.peekPageView(currentIndex)).stopPlayback();
        // Stops playback, sends the delete request, tells other screens which index was removed
        // and closes at once without waiting for the reply. That is why the reply's toast uses the
        // application context.
        deleteVideoOnServer(homeDataList.get(currentIndex).getVid());
        EventBus.getDefault().post(new MyProductionDeleteEvent(currentIndex));
        finish();
    }

    /**
     * On success, shows the configured delete-success text. An error whose message is "0" shows
     * the configured failure text, and every error is printed.
     */
    private void deleteVideoOnServer(Long vid) {

        VideoOneReq req = new VideoOneReq(vid);
        String msg = new Gson().toJson(req);
        retrofit2.Call<BaseRsp> call = apiClient.getApi().deleteVideo(msg);
        RspCall cb = new RspCall(Object.class) {
            @Override
            public void onReturn(Object realRsp) {
                handleResponse((RealRsp<Object>) realRsp);
            }

            public void handleResponse(RealRsp<Object> realRsp) {
                ToastUtil.showToast(MyVideoActivity.this.getApplicationContext(),
                        ClientConfigStore.getVideoDeleteSucc(MyVideoActivity.this.getApplicationContext()));
            }

            @Override
            public void onError(Throwable e) {

                if ("0".equals(e.getMessage())) {
                    ToastUtil.showToast(MyVideoActivity.this.getApplicationContext(),
                            ClientConfigStore.getVideoDeleteFail(MyVideoActivity.this.getApplicationContext()));
                }

                ThrowableExtension.printStackTrace(e);
            }

        };
        apiClient.sendRequest(call, cb);
    }

    /**
     * Resumes the new page's player once scrolling settles, but only when the selected index
     * changed and is not equal to the list size. For example, with a list size of 3, moving from
     * page 1 to 2 and then reaching SCROLL_STATE_IDLE resumes page 2.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
        VideoFeedPlayer videoFeedPlayer;
        if (currentIndex != homeDataList.size()) {
            if (currentIndex != previousIndex) {
                if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
                    videoFeedPlayer = currentPlayer();
                    videoFeedPlayer.resumePlayback();
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }


    @Override
    public void onPageSelected(final int page) {
        // Updated before anything else, so the title direction, the posted runnable and
        // refreshPageInfo all see the new pair.
        previousIndex = currentIndex;
        currentIndex = page;
        String goto_title_text;
        String currentTitle = page < homeDataList.size() ? homeDataList.get(page).getCategory() : "";
        // Moving forward (index up) uses the normal title animations and moving back uses the
        // reverse ones. Reselecting the same index leaves the title as is.
        if (previousIndex < currentIndex) {
            goto_title_text = currentTitle;

            updateTitle(goto_title_text, false);
        } else if (previousIndex > currentIndex) {
            goto_title_text = currentTitle;
            updateTitle(goto_title_text, true);
        }

        // Stopping the old page and starting the new one are posted to the main thread, on the two
        // indices of this selection. The previous page is stopped only when it differs from the
        // current one and lies inside the list. The third argument to play() is true only when the
        // same page was reselected.
        final int previous = previousIndex;
        // Final copies are captured because the fields can change again before the posted runnable
        // runs.
        final int current = currentIndex;
        videoPager.post(new Runnable() {
            @Override
            public void run() {
                if (previous >= 0 && previous < homeDataList.size()) {
                    if (previous != current) {
                        (pagerAdapter.peekPageView(previous)).stopPlayback();
                    }
                }

                pageCounter = 0;
                if (current < homeDataList.size()) {
                    if (current == previous) {
                        pagerAdapter.peekPageView(current).play(currentActionSource(), Constants.CollectState.normal, true, false);
                    } else {
                        pagerAdapter.peekPageView(current).play(currentActionSource(), Constants.CollectState.normal, false, false);
                    }
                }
            }
        });

        // An index equal to the list size is a page past the last video: the title is cleared and
        // the panel is left as is. Otherwise the panel refreshes and a BundleArgs event is posted,
        // which this activity also receives in OnPageColumnChangEvent.
        if (currentIndex == homeDataList.size()) {
            categoryTitle.setText("");
        } else {
            refreshPageInfo();
            EventBus.getDefault().post(new BundleArgs(new Bundle()));
        }
    }

    private void onStoragePermissionGranted() {
    }

    /**
     * When access already exists, onStoragePermissionGranted is called directly; a denial is only
     * logged in the result callback.
     */
    public void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(MyVideoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MyVideoActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
        } else {
            onStoragePermissionGranted();
        }
    }

    /**
     * Only the first permission and its result are checked, matching the single permission
     * requested with code 11.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 请求被取消时结果数组为空
        if (requestCode == 11 && permissions.length > 0 && grantResults.length > 0) {
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "request permission granted");
                    onStoragePermissionGranted();
                }
            }
        }
        Log.i(TAG, "request permission");
    }


    /**
     * Audio service lookups made through this activity get the application's AudioManager. Every
     * other service name falls through to the wrapped base context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new ContextWrapper(newBase) {
            // audio 服务从 ApplicationContext 获取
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
     * Returns the source chosen from play_source in onCreate; it stays Push when that extra is 0
     * or unknown.
     */
    private Constants.ActionSource currentActionSource() {
        return actionSource;
    }


    /**
     * Reads the pager's current item and hides the keyboard if the comment bar is showing. It then
     * refreshes the favorite icon, the comment count, the author, and the share and favorite
     * counts for that entry.
     */
    private void refreshPageInfo() {
        if (homeDataList.size() < 1) {
            finish();
        } else {
            VideoData currentVideoData = homeDataList.get(videoPager.getCurrentItem());

            if (commentRoot.isShown()) {
                hideCommentInput();
            }
            if (currentVideoData.getFavorite()) {
                collectImage.setImageResource(R.drawable.player_icon_favorite_click);
            } else {
                collectImage.setImageResource(R.drawable.player_icon_favorite_defult);
            }

            updateCommentCount(currentVideoData.getCommentNum());


            loadAuthor(currentVideoData);

            updateVideoStats(currentVideoData.getShareNum(), currentVideoData.getFavoriteNum(), currentVideoData.getFavorite());

        }
    }


    /**
     * Loads the avatar as a circle with a default image and shows the stored nickname at once.
     * Only when that nickname is empty is author info requested, and the reply's nickname is
     * written when it arrives.
     */
    public void loadAuthor(VideoData currentVideoData) {
        GlideHelper.getRequestManager(this).load(currentVideoData.getIcon()).circleCrop().placeholder(R.drawable.v8_author_avatar_default).dontAnimate().into(authorIcon);
        authorName.setText(currentVideoData.getNickName());
        if (TextUtils.isEmpty(currentVideoData.getNickName())) {
            AuthorInfoReq req = new AuthorInfoReq(currentVideoData.getAuthorId());
            String msg = new Gson().toJson(req);
            retrofit2.Call<BaseRsp> call = apiClient.getApi().getAuthorInfo(msg);
            RspCall cb = new RspCall(AuthorInfoRsp.class) {

                @Override
                public void onReturn(Object realRsp) {
                    handleResponse((RealRsp<AuthorInfoRsp>) realRsp);
                }

                public void handleResponse(RealRsp<AuthorInfoRsp> realRsp) {
                    if (realRsp != null && realRsp.data != null) {
                        authorName.setText(realRsp.data.getNickName());
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

            };
            apiClient.sendRequest(call, cb);
        }
    }


    /**
     * Fetches the author record and opens the profile in own-profile mode when the stored user id
     * equals the author's uid as text. For example, a stored "42" and uid 42 give
     * "42".equals("42"), so true is passed. An empty stored id always passes false.
     */
    private void openAuthorProfile(final long uid) {
        AuthorInfoReq req = new AuthorInfoReq(uid);
        String msg = new Gson().toJson(req);
        retrofit2.Call<BaseRsp> call = apiClient.getApi().getAuthorInfo(msg);
        RspCall cb = new RspCall(AuthorInfoRsp.class) {

            @Override
            public void onReturn(Object realRsp) {
                handleResponse((RealRsp<AuthorInfoRsp>) realRsp);
            }

            public void handleResponse(RealRsp<AuthorInfoRsp> realRsp) {
                String uidStr = UserPrefs.getUid(MyVideoActivity.this);
                if (TextUtils.isEmpty(uidStr) || !uidStr.equals("" + realRsp.data.getUid())) {
                    UserProfileActivity.start(MyVideoActivity.this, false, realRsp.data);
                } else {
                    UserProfileActivity.start(MyVideoActivity.this, true, realRsp.data);
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        apiClient.sendRequest(call, cb);

    }


    /**
     * Only request code 10103 is handled; its result goes to Tencent.onActivityResultData with a
     * QQShareListener bound to the current video. The login request code 1011 is not handled here,
     * so a comment is not sent automatically after login.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ 分享的返回结果
        if (requestCode == 10103) {

            Tencent.onActivityResultData(requestCode, resultCode, data, new QQShareListener(MyVideoActivity.this, currentVideo()));

        }
    }


    /**
     * A double tap plays the heart animation at the tap point and favorites the video only when it
     * is not favorited yet, so a double tap never unfavorites.
     */
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(MyVideoActivity.this, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (homeDataList.size() > 0) {
                    if (videoPager.getCurrentItem() < homeDataList.size()) {
                        playDoubleTapAnimation((int) e.getX(), (int) e.getY());
                        VideoData videoData = homeDataList.get(videoPager.getCurrentItem());
                        boolean isCollect = videoData.getFavorite();
                        if (!isCollect) {
                            toggleFavorite(false);
                        }
                    }
                }
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return super.onSingleTapConfirmed(e);
            }

        });

        // The pager's touch listener passes every event to the detector and returns its result.
        // When that result is false the pager still handles the event, so swiping keeps working.
        videoPager.setClickable(true);
        videoPager.setLongClickable(true);
        videoPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

    }

    /**
     * The 160 dp square is centred horizontally on the tap, with its bottom edge on the tap point.
     * For example, at density 3 the size is 480 px, so a tap at (500, 1200) gives margins (260,
     * 720). The view is removed from rootLayout when the animation ends.
     */
    private void playDoubleTapAnimation(int x, int y) {
        final LottieAnimationView animationView = new LottieAnimationView(MyVideoActivity.this);
        animationView.setAnimation("player_icon_favorite_click.json");

        int size = ViewUtils.dpToPx(MyVideoActivity.this, 160);
        android.widget.RelativeLayout.LayoutParams layoutParams =
                new android.widget.RelativeLayout.LayoutParams(size, size);
        layoutParams.setMargins(x - size / 2, y - size, 0, 0);

        rootLayout.addView(animationView, layoutParams);
        animationView.addAnimatorListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rootLayout.removeView(animationView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animationView.playAnimation();
    }

    /**
     * When isAvailable is false, only a toast is shown. Otherwise the share uses the link from
     * buildShareText, the current page's cover as the image and the user's name in the text. The
     * server is told right away and the local share count rises before any result, so 9 becomes
     * 10. The callback only logs success or failure.
     */
    private void shareToWeChat(final WeChatShare.ShareScene shareScene) {


        final WeChatShare wechatShare = WeChatShare.getInstance();
        if (!wechatShare.isAvailable()) {

            ToastUtil.showToast(MyVideoActivity.this, "请安装微信");
        } else {
            WeChatShare.ShareResultCallback callback = new WeChatShare.ShareResultCallback() {
                @Override
                public void onResult(boolean success) {
                    Log.e("_share_", "onShareResult: " + success);
                    if (success) {
                        LogReporter.getInstance(context).logEvent(
                                new ShareSuccess(currentVideo(), shareScene == WeChatShare.ShareScene.SCENESESSION ? Constants.ShareTarget.WeChat : Constants.ShareTarget.WXCircle));
                    } else {
                        LogReporter.getInstance(context).logEvent(
                                new ShareFail(currentVideo(), shareScene == WeChatShare.ShareScene.SCENESESSION ? Constants.ShareTarget.WeChat : Constants.ShareTarget.WXCircle, "cancel"));
                    }
                }
            };
            ImageView view = pagerAdapter.peekPageView(currentIndex).getCoverView();
            wechatShare.shareWebpageFromView(buildShareText(), "你的好友" + getShareUserName() + "在V8实拍发现了一个精彩视频，快看看吧",
                    "意想不到的实拍小视频，全部都是真实的。",
                    view, shareScene, callback, MyVideoActivity.this);
            shareVideo();
            VideoData data = currentVideo();
            if (data != null) {
                long c = data.getShareNum();
                c++;
                data.setShareNum(c);
                updateShareNum(c);
            }
        }
    }

    private void shareToQQ() {
        try {

            // Default logo, replaced by the video's own logo when it has one.
            String logo = "https://images.example/share_logo.png";
            if (!TextUtils.isEmpty(currentVideo().getLogo())) {
                logo = currentVideo().getLogo();
            }

            QQShare qq = QQShare.getInstance();
            // Sharing goes ahead only when the package named by qqPackageName is installed.
            if (QQShare.isAppInstalled(this, qq.qqPackageName)) {
                qq.shareVideoToQQ(this, buildShareText(), "你的好友" + getShareUserName() + "在V8实拍发现了一个精彩视频，快看看吧",
                        "意想不到的实拍小视频，全部都是真实的。", logo, "V8实拍", currentVideo());

            } else {
                ToastUtil.showToast(this, "请先安装QQ");
            }
            shareVideo();
            VideoData data = currentVideo();
            if (data != null) {
                long c = data.getShareNum();
                c++;
                data.setShareNum(c);
                updateShareNum(c);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Fills the share URL template from Constants in this order: vid, vName, vApp, ab, PcId, cid,
     * impression id and the URL-encoded share user name. The template's placeholders must follow
     * the same order.
     */
    private String buildShareText() {
        VideoData videoData = currentVideo();
        String vid = String.valueOf(videoData.getVid());
        String vName = AppData.getInstance(this).getvName();
        String vApp = AppData.getInstance(this).getvApp();
        String ab = videoData.getAb();
        String udid = AppData.getInstance(this).getPcId();
        String cid = String.valueOf(videoData.getCid());
        String context = videoData.getImpressionId();

        if (TextUtils.isEmpty(UserPrefs.getBindNickName(this))) {
            UserPrefs.getNickName(this);
        }

        String shareUrl = String.format(Constants.getShareUrl(false), vid, vName, vApp, ab, udid, cid, context, URLEncoder.encode(getShareUserName()));
        return shareUrl;
    }

    /**
     * Tapping the area around the input hides the keyboard, and the keyboard listener then
     * restores the video detail when the keyboard closes.
     */
    private void initCommentInput() {

        commentRoot = (RelativeLayout) findViewById(R.id.play_comment_root);
        commentRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCommentInput();
            }
        });
        keyboardListener = new SoftKeyboardListener(commentRoot);
        keyboardListener.setOnSoftKeyBoardStateChangeListener(new SoftKeyboardListener.KeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(boolean open, int offset) {
                if (!open) {
                    showVideoDetail();
                }
            }
        });

        commentAddLayout = (RelativeLayout) findViewById(R.id.layout_comment_add);
        userAvatar = (RoundedImageView) findViewById(R.id.comment_user_image);
        commentEdit = (EditText) findViewById(R.id.comment_submit_edit);
        commentEdit.addTextChangedListener(textWatcher);
        commentEdit.setOnClickListener(editTextClickListener);
        // Logs a CommentInput event each time the edit field gains focus.
        commentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v.equals(commentEdit) && hasFocus) {
                    LogReporter.getInstance(context).logEvent(
                            new CommentInput(currentVideo()));
                }
            }
        });
        commentSubmitButton = (ImageButton) findViewById(R.id.comment_submit_button);
        // The send button starts with its disabled image until the text watcher sees text.
        commentSubmitButton.setImageResource(R.drawable.btn_comment_send_disabled);
        commentSubmitButton.setOnTouchListener(onTouchListener2);

        // Scrolls commentRoot so that commentAddLayout stays above the keyboard.
        bindKeyboardScroll(commentRoot, commentAddLayout);
    }

    /**
     * Default source, overwritten in onCreate from play_source.
     */
    Constants.ActionSource actionSource = Constants.ActionSource.Push;

    /**
     * Handles send on ACTION_UP. Blank or whitespace-only text shows a toast, a logged-out user is
     * sent to login, and otherwise the comment is sent. Returns false so the button's own touch
     * handling still runs.
     */
    private View.OnTouchListener onTouchListener2 = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                //增加评论
                if (StringUtil.isEmpty(commentEdit.getText().toString().trim())) {
                    ToastUtil.showToast(MyVideoActivity.this, "请输入评论内容");
                } else {
                    if (isLoggedIn()) {
                        sendComment();
                    } else {
                        openLogin();
                    }
                }
            }
            return false;
        }
    };


    /**
     * A user counts as logged in when a non-empty uid is stored.
     */
    private boolean isLoggedIn() {
        return !TextUtils.isEmpty(UserPrefs.getUid(this));
    }

    private void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, loginRequestCode);
    }

    private final int loginRequestCode = 1011;

    /**
     * The text is read before the field is cleared. Clearing it also fires the text watcher, which
     * disables the button. The sent text is not trimmed, although the emptiness check trims.
     */
    private void sendComment() {
        String commentContent = commentEdit.getText().toString();
        commentEdit.setText("");
        commentEdit.setCursorVisible(false);
        commentNumText.setText("");
        inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);        //隐藏输入框

        VideoData data = currentVideo();
        LogReporter.getInstance(context).logEvent(
                new CommentSend(data));
        submitComment(commentContent, data);
        commentSubmitButton.setImageResource(R.drawable.btn_comment_send_disabled);
    }

    /**
     * Reads the entry at currentIndex; ArrayList.get throws when currentIndex is outside the list.
     */
    private VideoData currentVideo() {
        return homeDataList.get(currentIndex);
    }


    /**
     * Keeps the container visible above the soft keyboard by scrolling root on each layout pass.
     */
    protected void bindKeyboardScroll(final View root, final View container) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int screenHeight = root.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // If keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;

                // A gap of more than 100 px between the root height and the visible bottom counts
                // as an open keyboard. For example, with root 2000 px, visible bottom 1200, and
                // container top 1500 with height 150, delta = 1500 + 150 - 1200 = 450. The window
                // location already includes the current scroll, so adding scrollY keeps the same
                // target on later passes.
                if (keypadHeight > 100) {
                    // keyboard is opened
                    int[] location = new int[2];
                    container.getLocationInWindow(location);

                    int delta = location[1] + container.getHeight() - r.bottom;

                    if (root.getScrollY() != 0) {
                        delta += root.getScrollY();
                    }

                    root.scrollTo(0, delta);

                } else {
                    // Keyboard closed: scroll back to the top.
                    root.scrollTo(0, 0);
                }

            }
        });
    }

    /**
     * editText 的点击事件
     */
    private View.OnClickListener editTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The cursor is shown only after a tap; sendComment and hideCommentInput hide it
            // again.
            if (view.getId() == commentEdit.getId()) {
                commentEdit.setCursorVisible(true);
            }
        }
    };

    // 输入内容变化时切换发送按钮状态
    private TextWatcher textWatcher = new TextWatcher() {

        private CharSequence text;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Enables the button on the first non-empty text and disables it whenever the text
            // becomes empty.
            text = s;
            if (text != null && text.length() > 0) {
                if (!commentHasText) {
                    commentHasText = true;
                    commentSubmitButton.setImageResource(R.drawable.btn_comment_send_normal);
                    commentSubmitButton.setEnabled(true);
                }
            } else {
                commentHasText = false;
                commentSubmitButton.setImageResource(R.drawable.btn_comment_send_disabled);
                commentSubmitButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Hides the keyboard and cursor only when the input method manager reports it is active;
     * showVideoDetail then follows from the keyboard listener.
     */
    public void hideCommentInput() {
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
            commentEdit.setCursorVisible(false);
        }

    }

    /**
     * Shows the video side panel and removes the comment bar.
     */
    private void showVideoDetail() {
        detailLayout.setVisibility(View.VISIBLE);
        commentRoot.setVisibility(View.GONE);
    }

    private void submitComment(String commentContent, VideoData data) {
        // The comment is keyed by the video's cid, not its vid.
        FeedCommentAddReq req = new FeedCommentAddReq(data.getCid(), commentContent);
        postComment(req);
    }

    /**
     * 更改视频评论数 *
     *
     * @param count
     */
    public void updateCommentCount(int count) {
        updateCommentCountView(count);
    }

    /**
     * Flies the new comment's text across the centre of rootLayout for 1 s, shrinking from 40 to
     * 20, fading to 0.2 alpha and moving from -100 to 100 px in Y, all together. When it ends, the
     * text view is removed and the comment is handed to the current page's player. The comments
     * are hidden again if the comment-show setting is "0".
     */
    private void showCommentBubble(final CommentData data) {
        final TextView commentText = new TextView(MyVideoActivity.this);
        commentText.setGravity(Gravity.CENTER_VERTICAL);
        commentText.setTextColor(Color.WHITE);
        commentText.setText(data.getContent());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(commentText, params);
        commentText.bringToFront();

        ObjectAnimator titleSize = ObjectAnimator.ofFloat(commentText, "textSize", 40f, 20f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(commentText, "alpha", 1f, 0.2f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(commentText, "translationY", -100f, 100f);
        // 用来把所有动画集合
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rootLayout.removeView(commentText);

                pagerAdapter.peekPageView(currentIndex).onNewComment(data);

                if (pagerAdapter != null && PrefsHelper.getCommentShow(MyVideoActivity.this).equals("0")) {
                    pagerAdapter.peekPageView(currentIndex).hideComments();
                }
            }
        });
        // 3个动画同时开始
        animatorSet.setDuration(1000);
        animatorSet.play(titleSize).with(alphaAnimator).with(objectAnimator);
        animatorSet.start();
    }


    /**
     * Always makes the count visible, formatted by StringUtil.formatCount, including zero.
     */
    private void updateCommentCountView(int count) {
        commentCountText.setVisibility(View.VISIBLE);
        commentCountText.setText(StringUtil.formatCount(count));
    }

    /**
     * Set before starting CommentActivity; read by onPause and cleared by onResume.
     */
    boolean returningFromComment = false;

    /**
     * Any code other than "A0000" closes the activity, as does a failed request. On success the
     * list is emptied and refilled with the server's record, and the title and adapter are
     * updated. Page 0 is then bound and started, and its comment count shown.
     */
    private void loadVideoInfo(Long vid) {
        VideoOneReq req = new VideoOneReq(vid);
        String msg = new Gson().toJson(req);
        retrofit2.Call<BaseRsp> call = apiClient.getApi().getVideoOne(msg);
        RspCall cb = new RspCall(VideoData.class) {

            @Override
            public void onReturn(Object realRsp) {
                handleResponse((RealRsp<VideoData>) realRsp);
            }

            public void handleResponse(RealRsp<VideoData> realRsp) {
                if (!"A0000".equals(realRsp.code)) {
                    finish();
                    return;
                }
                homeDataList.clear();
                homeDataList.add(realRsp.data);
                categoryTitle.setText(realRsp.data.getCategory());
                pagerAdapter.setVideos(homeDataList);
                (pagerAdapter.peekPageView(0)).bindVideo(homeDataList.get(0));
                (pagerAdapter.peekPageView(0)).startPlayback(currentActionSource(), Constants.CollectState.normal);
                updateCommentCount(homeDataList.get(0).getCommentNum());
            }

            @Override
            public void onError(Throwable e) {

                ThrowableExtension.printStackTrace(e);
                finish();
            }

        };
        apiClient.sendRequest(call, cb);
    }


    /**
     * reverse chooses the reverse in and out animations; the TextSwitcher then animates from the
     * old title to the new one.
     */
    private void updateTitle(String title, boolean reverse) {
        if (reverse) {
            Animation ScaleAnimation_in = AnimationUtils.loadAnimation(this, R.anim.anim_title_text_in_reverse);
            categoryTitle.setInAnimation(ScaleAnimation_in);
            Animation ScaleAnimation_out = AnimationUtils.loadAnimation(this, R.anim.anim_title_text_out_reverse);
            categoryTitle.setOutAnimation(ScaleAnimation_out);
        } else {
            Animation ScaleAnimation_in = AnimationUtils.loadAnimation(this, R.anim.anim_title_text_in);
            categoryTitle.setInAnimation(ScaleAnimation_in);
            Animation ScaleAnimation_out = AnimationUtils.loadAnimation(this, R.anim.anim_title_text_out);
            categoryTitle.setOutAnimation(ScaleAnimation_out);
        }
        categoryTitle.setText(title);
    }

    /**
     * Reports the share to the server; the reply and any errors are ignored.
     */
    private void shareVideo() {
        VideoData data = currentVideo();
        if (data != null) {
            VideoShare shareReq = new VideoShare(data);
            String msg = new Gson().toJson(shareReq);
            retrofit2.Call<BaseRsp> call = apiClient.getApi().shareVideo(msg);
            RspCall cb = new RspCall(Object.class) {

                @Override
                public void onReturn(Object realRsp) {
                    handleResponse((RealRsp<Object>) realRsp);
                }

                public void handleResponse(RealRsp<Object> realRsp) {
                }

                @Override
                public void onError(Throwable e) {
                }

            };
            apiClient.sendRequest(call, cb);

        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Sends the new favorite state. When the reply marks a generated entry, its comment is passed
     * to the current player's onCommentRemoved. Errors are only logged.
     */
    private void toggleCollect(CollectVideoToggleReq req) {
        String msg = new Gson().toJson(req);

        retrofit2.Call<BaseRsp> call = apiClient.getApi().toggleCollect(msg);
        RspCall cb = new RspCall(CollectData.class) {

            @Override
            public void onReturn(Object realRsp) {
                handleResponse((RealRsp<CollectData>) realRsp);
            }

            public void handleResponse(RealRsp<CollectData> requestData) {
                CollectData collectData = requestData.data;
                if (collectData.isGenerated()) {
                    CommentData comment = collectData.getComment();
                    currentPlayer().onCommentRemoved(comment);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, e.toString());
            }

        };
        apiClient.sendRequest(call, cb);
    }

    /**
     * Requests report categories with argument 0, then opens UserReportActivity with them and the
     * vid of the pager's current item. An empty category array opens nothing.
     */
    private void loadReportCategories() {
        ReportCateGoryReq req = new ReportCateGoryReq(0);
        String msg = new Gson().toJson(req);
        retrofit2.Call<BaseRsp> call = apiClient.getApi().getReportCategory(msg);
        RspCall cb = new RspCall(ReportItemData[].class) {

            @Override
            public void onReturn(Object realRsp) {
                handleResponse((RealRsp<ReportItemData[]>) realRsp);
            }

            public void handleResponse(RealRsp<ReportItemData[]> requestData) {
                List<ReportItemData> temp = new ArrayList<>(Arrays.asList(requestData.data));
                if (temp != null && temp.size() > 0) {
                    Intent intent = new Intent(MyVideoActivity.this, UserReportActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("category", (ArrayList<ReportItemData>) temp);
                    bundle.putLong("vid", homeDataList.get(videoPager.getCurrentItem()).getVid());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, e.toString());
            }
        };
        apiClient.sendRequest(call, cb);
    }

    /**
     * Marks the returned comment as this device's when its udid equals this activity's udid, then
     * applies it through onCommentAdded. A failed request shows the configured failure text.
     */
    private void postComment(FeedCommentAddReq req) {
        String msg = new Gson().toJson(req);
        retrofit2.Call<BaseRsp> call = apiClient.getApi().addComment(msg);
        RspCall cb = new RspCall(CommentData.class) {

            @Override
            public void onReturn(Object realRsp) {
                handleResponse((RealRsp<CommentData>) realRsp);
            }

            public void handleResponse(RealRsp<CommentData> requestData) {
                CommentData commentData = requestData.data;
                if (commentData != null) {
                    if (MyVideoActivity.this.udid.equals(commentData.getUdid())) {
                        commentData.setThisDevice(true);
                    } else {
                        commentData.setThisDevice(false);
                    }
                    onCommentAdded(commentData);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(MyVideoActivity.this, ClientConfigStore.getCommentAddFail(MyVideoActivity.this));
            }

        };
        apiClient.sendRequest(call, cb);
    }

    /**
     * A comment for the current video raises its count and the on-screen number, for example from
     * 7 to 8. A comment for another entry only raises that entry's stored count. The bubble
     * animation plays in both cases.
     */
    private void onCommentAdded(CommentData data) {
        VideoData videoData = currentVideo();
        if (videoData != null && videoData.getCid() == data.getCid()) {
            videoData.setCommentNum(videoData.getCommentNum() + 1);
            updateCommentCount(videoData.getCommentNum());
        } else {
            incrementCommentNum(data);
        }

        showCommentBubble(data);
    }

    /**
     * add or remove comment num
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnRefreshCommentNum(FlagTimeCount event) {
        // When enabled is set, event.count is subtracted, so 8 with a count of 3 gives 5;
        // otherwise one is added. The new count is then shown.
        VideoData videoData = currentVideo();

        if (event.enabled) {
            videoData.setCommentNum(videoData.getCommentNum() - event.count);
        } else {
            videoData.setCommentNum(videoData.getCommentNum() + 1);
        }

        updateCommentCount(videoData.getCommentNum());

    }

    /**
     * Prefers the bound nickname, then the plain nickname, and returns an empty string rather than
     * null.
     */
    private String getShareUserName() {
        String nichName = UserPrefs.getBindNickName(this);
        if (TextUtils.isEmpty(nichName)) {
            nichName = UserPrefs.getNickName(this);
        }
        if (nichName == null) {
            nichName = "";
        }
        return nichName;
    }

    /**
     * The icon is set without the animation, which only favorite toggles play.
     */
    public void updateVideoStats(long shareSum, long collectSum, boolean isCollect) {
        updateShareNum(shareSum);
        updateCollectNum(collectSum);
        updateFavoriteIcon(isCollect, false);
    }


    /**
     * A zero or negative count shows an empty label, and a formatting exception also leaves it
     * empty.
     */
    private void updateShareNum(long shareSum) {
        if (shareSumText != null) {
            if (shareSum > 0) {
                String shareSumTextStr = "";
                try {
                    shareSumTextStr = StringUtil.formatCount(shareSum);
                } catch (Exception e) {

                }
                shareSumText.setText(shareSumTextStr);
            } else {
                shareSumText.setText("");
            }

        }
    }

    /**
     * Follows the same rules as updateShareNum, for the favorite count.
     */
    private void updateCollectNum(long collectSum) {
        if (collectSumText != null) {
            if (collectSum > 0) {
                String collectSumTextStr = "";
                try {
                    collectSumTextStr = StringUtil.formatCount(collectSum);
                } catch (Exception e) {

                }
                collectSumText.setText(collectSumTextStr + "");

            } else {
                collectSumText.setText("");
            }
        }
    }

    /**
     * With isDoubleClick true, becoming favorite plays the Lottie animation and becoming
     * unfavorited cancels it; the cancel listener then restores the static icon.
     */
    private void updateFavoriteIcon(boolean isCollect, boolean isDoubleClick) {
        if (collectImage != null) {
            if (isCollect) {
                collectImage.setImageResource(R.drawable.player_icon_favorite_click);
                if (isDoubleClick) {
                    playCollectAnimation();
                }
            } else {
                if (isDoubleClick) {
                    collectAnimView.cancelAnimation();
                }
                collectImage.setImageResource(R.drawable.player_icon_favorite_defult);

            }
        }
    }


    /**
     * Both the row event and the page event re-read the current entry and redraw the share and
     * favorite counts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPageRowChangEvent(OnPageRowChangEvent event) {
        VideoData videoData = currentVideo();
        if (videoData != null) {
            updateVideoStats(videoData.getShareNum(), videoData.getFavoriteNum(), videoData.getFavorite());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPageColumnChangEvent(BundleArgs event) {
        VideoData videoData = currentVideo();
        if (videoData != null) {
            updateVideoStats(videoData.getShareNum(), videoData.getFavoriteNum(), videoData.getFavorite());
        }
    }

    /**
     * A comment added elsewhere goes through the same path as one posted here, including the count
     * and the bubble.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnRefreshComment(CommentHolder event) {
        onCommentAdded(event.comment);
    }

    /**
     * Shows or hides the current page's comment layer according to the event's flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnRefreshComment(EnabledFlag event) {
        if (pagerAdapter != null) {
            if (event.enabled) {
                pagerAdapter.peekPageView(currentIndex).showCommentLayer(true);
            } else {
                pagerAdapter.peekPageView(currentIndex).hideComments();
            }
        }
    }

    /**
     * Opens the comment page with event.userId as the comment id and comment_source_key set to
     * true. It sets returningFromComment, as the panel click does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnRefreshComment(UserIdHolder event) {
        if (currentVideo() != null) {
            Intent intent = new Intent(this, CommentActivity.class);
            intent.putExtra("vid_key", currentVideo());
            intent.putExtra("commentId_key", event.userId);
            intent.putExtra("comment_source_key", true);
            intent.putExtra("intent_from", 1);
            returningFromComment = true;
            startActivity(intent);
        }
    }

    /**
     * Only logs a like_comment action with the current video's ids.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageRowChangEvent(CommentLikeEvent event) {
        VideoData currentVideoData = currentVideo();
        if (currentVideoData != null) {
            LogReporter.getInstance(this).logEvent(
                    new CommentUserOptionLog(
                            "feed",
                            "like_comment",
                            currentVideoData.getVid(),
                            currentVideoData.getCategoryId(),
                            currentVideoData.getCid(),
                            currentVideoData.getImpressionId()
                    ));
        }

    }


    /**
     * Passes the target id to the current page with false, guarded against a missing page view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnRefreshComment(TargetIdHolder event) {
        if (pagerAdapter != null && pagerAdapter.peekPageView(currentIndex) != null) {
            pagerAdapter.peekPageView(currentIndex).updateCommentState(event.targetId, false);
        }

    }

}
