/*
 * Hosts the full-screen video editor. On creation it hides the system bars, holds a screen-bright
 * wake lock, checks storage permissions, fills the shared UgcCache with categories and registers
 * with EventBus. Most setup waits for the GL preview surface's creation callback: it reads the
 * launch extras into UgcCache, derives screen-based strip metrics and the video duration, binds
 * the player and effect managers to the surface, and queues one of two root fragments chosen by
 * the entry key. The show methods reuse a fragment already in the stack or start a new one.
 * UgcCache.initialized is set only while releaseResources runs, and it makes the surface callback
 * skip setup.
 */
package com.tormelix.yhtool.ugcsource;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tormelix.other.util.Logger;
import com.tormelix.other.util.ToastUtil;
import com.tormelix.upline.source.UplineActivity;
import com.tormelix.yhtool.ugcsource.category.CategoryUpdateEvent;
import com.tormelix.yhtool.ugcsource.category.UgcManager;
import com.tormelix.yhtool.ugcsource.event.EditEvent;
import com.tormelix.yhtool.ugcsource.editor.UgcCache;
import com.tormelix.yhtool.ugcsource.model2.ModelManager;
import com.tormelix.yhtool.ugcsource.overlay.PublishManager;
import com.tormelix.yhtool.ugcsource.overlay.VideoEffectManager;
import com.tormelix.yhtool.ugcsource.overlay.VideoPlayerManager;
import com.tormelix.yhtool.ugcsource.util.ScreenUtils;
import com.tormelix.yhtool.ugcsource.util.ThreadPools;
import com.tormelix.yhtool.ugcsource.util.VideoMetaUtil;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.mosaic.fragment.UgcEditMixtureFragment;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.subtitle.fragment.UgcEditSubtitleFragment;
import com.tormelix.yhtool.ugcsource.videopreviewpart.fragment.UgcEditPizzaFragment;
import com.tormelix.yhtool.ugcsource.videosourcehandlepart.fragment.UgcDishesFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.elvetor.view.VideoPlayerGLSurfaceView;

/**
 * 视频编辑页面
 */
public class UgcEditActivity extends UplineActivity {

    /**
     * Holds the same two storage permissions that checkPermissions tests one at a time.
     */
    private static String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * 是否有权限
     */
    boolean hasPermissions = false;
    /**
     * 没有权限的List
     */
    List<String> permissionsToRequest;
    /**
     * Acquired in onCreate and released in releaseResources or, at the latest, in onDestroy.
     */
    PowerManager.WakeLock wakeLock; //确保视频编辑期间手机不会休眠

    /**
     * Assigned in initData and null before that; setPreviewSize does nothing while it is null.
     */
    public VideoPlayerGLSurfaceView videoPreview;

    @Override
    public int getLayoutId() {

        return R.layout.activity_ugc_edit;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        Logger.log("onCreate ... ");

        /*隐藏虚拟按键的方式:强制完美全屏*/
        setFullscreenFlags();

        /**隐藏状态栏**/
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // SCREEN_BRIGHT keeps the screen on at full brightness. ON_AFTER_RELEASE restarts the
        // screen timeout on release so the screen does not go dark at once. No timeout is given,
        // so the lock holds until releaseResources or onDestroy; it is not reference counted, so
        // releasing it in both is safe.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "cn");
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire(); //确保在合成期间屏幕及CPU不休眠
        // checkPermissions only records the result and asks for access; the steps below run
        // whether or not access is granted.
        checkPermissions();
        // Filled here, before super.onCreate, so the list is in the cache before the surface
        // callback loads any fragment.
        UgcCache.getInstance().state.categories = UgcManager.getInstance().getCategories();
        // Required for onPublishVideoSuccess to receive CategoryUpdateEvent; onDestroy unregisters.
        EventBus.getDefault().register(this); //注册自身为订阅者

        // super.onCreate runs last, after the window flags, the wake lock and the EventBus
        // registration are in place.
        super.onCreate(savedInstanceState);
    }

    /**
     * Copies the launch extras into UgcCache, with the video path stored in state.subtitle; called
     * from the surface callback and from onNewIntent.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        // A null intent returns before the path check, so no toast is shown and the page is not
        // closed.
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {

            // Defaults to "" when the key is missing, so the isEmpty check below catches it.
            UgcCache.getInstance().state.subtitle = extras
                    .getString("ugc_video_path", "");

            // -1 when no category id was passed. barName stays null when "category" is absent.
            UgcCache.getInstance().editData.barId = extras
                    .getInt("category_id", -1);
            UgcCache.getInstance().editData.barName = extras
                    .getString("category");
            // Only "1" makes initData load the pizza fragment; "0", the default, and any other
            // value load the dishes fragment.
            UgcCache.getInstance().state.sortKey = extras.getString(
                    "fragmentId",
                    "0");


        }
        Logger.log("ugc_video_path ==" + UgcCache.getInstance().state.subtitle);
        // If there were no extras, state.subtitle keeps whatever the cache already held; an empty
        // path shows a toast and closes the page.
        if (TextUtils.isEmpty(UgcCache.getInstance().state.subtitle)) {
            ToastUtil.show(this, "视频路径错误");
            finish();
        }

    }

    /**
     * 检测权限，缺少权限时请求授权
     */
    public void checkPermissions() {
        // A fresh list on each call, so repeated checks do not pile up duplicate entries.
        permissionsToRequest = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // Example: read granted and write denied gives a one-entry array, requested with request
        // code 1.
        if (permissionsToRequest.size() > 0) {
            hasPermissions = false;

            ActivityCompat
                    .requestPermissions(this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 1);
        } else {
            hasPermissions = true;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // The base setup runs before the preview view is looked up.
        super.initData(savedInstanceState);

        videoPreview = (VideoPlayerGLSurfaceView) findViewById(
                R.id.gl_video_preview);
        // The surface stays behind the window's own views but sits as a media overlay above other
        // SurfaceViews, so controls drawn in the window show over the video.
        videoPreview.setZOrderOnTop(false);
        videoPreview.setZOrderMediaOverlay(true);
        // Intent handling, metrics, player binding and the root fragment all wait until the GL
        // surface reports that it was created.
        videoPreview.setOnCreateCallback(new VideoPlayerGLSurfaceView.OnCreateCallback() {
            @Override
            public void createOK(int code) {

                // initialized is true only during releaseResources, so a surface created during
                // teardown does no setup.
                if (UgcCache.initialized.get()) {
                    return;
                }

                UgcCache.getInstance();

                // handleIntent must come before initVideo, because initVideo reads the path and
                // entry key that it stores.
                handleIntent();
                initVideo();

                // The player and the effect manager are bound to the same view.
                VideoPlayerManager.getInstance().attach(videoPreview, 0);
                VideoEffectManager.getInstance().bindPlayerView(videoPreview, 0);
                // The flag is checked again here because teardown can begin between queueing this
                // action and running it.
                enqueueAction(new Runnable() {
                    @Override
                    public void run() {
                        if (UgcCache.initialized.get()) {
                            return;
                        }
                        // Entry key "1" reports a "record" edit event and opens the pizza
                        // fragment; any other key opens the dishes fragment.
                        if (UgcCache.getInstance().state.sortKey.equals("1")) {
                            UgcManager.getInstance().reportEvent(new EditEvent("record"));
                            UgcEditActivity.this.loadRootFragment(R.id.rl_ugc_edit_act, UgcEditPizzaFragment.newInstance(), true, true);
                        } else {

                            UgcEditActivity.this.loadRootFragment(R.id.rl_ugc_edit_act, UgcDishesFragment.newInstance(), true, true);
                        }

                    }
                });
                startPreview();

            }
        }, 0);

    }

    /**
     * A new instance is created only when findFragment(...) for the class returns null; otherwise the
     * returned one is passed along with target.
     */
    public void showDishes(ISupportFragment target) {
        // Resets the preview to fill its parent before switching, as showPizza also does;
        // showMixture and showSubtitle leave the size unchanged.
        setPreviewSize(-1, -1);
        ISupportFragment fragment = findFragment(UgcDishesFragment.class);
        if (fragment == null) {
            startFragmentFrom(target, UgcDishesFragment.newInstance());
        } else {
            // Shows the fragment already in the stack and hides target instead of stacking a
            // second copy.
            showHideFragment(fragment, target);
        }
    }

    /**
     * Same reuse rule as showDishes, with no preview resize.
     */
    public void showMixture(ISupportFragment target) {
        ISupportFragment fragment = findFragment(UgcEditMixtureFragment.class);
        if (fragment == null) {
            startFragmentFrom(target, UgcEditMixtureFragment.newInstance());
        } else {
            showHideFragment(fragment, target);
        }
    }

    public void showSubtitle(ISupportFragment target) {

        ISupportFragment fragment = findFragment(UgcEditSubtitleFragment.class);
        if (fragment == null) {
            startFragmentFrom(target, UgcEditSubtitleFragment.newInstance());
        } else {
            showHideFragment(fragment, target);
        }
    }

    /**
     * Same reuse rule as showDishes, including the reset to full preview size.
     */
    public void showPizza(ISupportFragment target) {
        setPreviewSize(-1, -1);
        ISupportFragment fragment = findFragment(UgcEditPizzaFragment.class);
        if (fragment == null) {
            startFragmentFrom(target, UgcEditPizzaFragment.newInstance());
        } else {
            showHideFragment(fragment, target);
        }
    }

    @Override
    public void onBackPressedSupport() {

        super.onBackPressedSupport();

    }

    /**
     * 初始化视频信息及全局尺寸，失败时关闭页面
     */
    public void initVideo() {

        try {

            // Screen metrics are computed first, then the duration is copied into the same cache
            // sections.
            initGlobalState();

            Logger.log("UgcGlobal.getInstance().Video.ugc_video_path == " + UgcCache.getInstance().state.subtitle);


            // state.duration is read after loadDuration and copied into loadedCount, metrics,
            // transform, viewport and editData, so all of them hold one value.
            VideoMetaUtil.getInstance().loadDuration(UgcCache.getInstance().state.subtitle);
            // Every strip and range scales by the source video's duration in milliseconds.
            UgcCache.getInstance().state.loadedCount = UgcCache.getInstance().state.duration;
            UgcCache.getInstance().metrics.duration = UgcCache.getInstance().state.duration;
            UgcCache.getInstance().transform.duration = UgcCache.getInstance().state.duration;
            UgcCache.getInstance().viewport.duration = UgcCache.getInstance().state.duration;
            UgcCache.getInstance().editData.duration = UgcCache.getInstance().state.duration;
            UgcCache.getInstance().editData.videoPath = UgcCache.getInstance().state.subtitle;
            UgcCache.getInstance().editData.entryType = UgcCache.getInstance().state.sortKey;
            // The cover frame, publish paths and video info are loaded only after the path and
            // duration are in the cache.
            VideoMetaUtil.getInstance().getCoverFrame(this);
            PublishManager.getInstance().initPaths();
            VideoMetaUtil.getInstance().loadVideoInfo(new File(UgcCache.getInstance().state.subtitle));

        } catch (Exception e) {

            // An exception at any step is logged, the steps after it are skipped and the page is
            // closed.
            Logger.log("操作过于频繁，请稍后重试 " + e);
            finish();
        }


        ThreadPools.getQuickPool().execute(new Runnable() {

            @Override
            public void run() {
            }
        });
    }

    public void startPreview() {

        // Passes the same false/true pair that initData gives setZOrderOnTop and
        // setZOrderMediaOverlay.
        VideoEffectManager.getInstance().setZOrder(false, true);
    }

    public void setPreviewSize(int width, int height) {

        if (videoPreview != null) {
            ViewGroup.LayoutParams lp = videoPreview.getLayoutParams();
            // Only width is tested: (-1, 300) still fills the parent in both directions, while
            // (720, 405) sets exact pixel sizes.
            if (width == -1) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                lp.width = width;
                lp.height = height;
            }
            videoPreview.setLayoutParams(lp);

        }
    }

    private void initGlobalState() {

        // Every strip metric below is derived from these two screen sizes.
        UgcCache.getInstance().position.screenWidth = ScreenUtils.getScreenWidth();
        UgcCache.getInstance().position.screenHeight = ScreenUtils.getScreenHeight();

        // Example: a 1080 px wide screen gives a unit width of 108.0, so ten frames span the
        // screen; the value stays a double.
        UgcCache.getInstance().transform.frameUnitWidth = UgcCache.getInstance().position.screenWidth / 10.0;
        Logger.log("UgcGlobal.getInstance().Mixture.frame_unit_width " + UgcCache.getInstance().transform.frameUnitWidth + " " + UgcCache.getInstance().position.screenWidth);
        // The viewport unit width, the transform scaleX and the viewport scale all take this same
        // unit width.
        UgcCache.getInstance().viewport.unitWidth = UgcCache.getInstance().transform.frameUnitWidth;
        // The cut strip spans the screen; every frame of a strip is one unit wide, one per second
        // on the subtitle and mosaic strips.
        UgcCache.getInstance().position.maxLength = UgcCache.getInstance().position.screenWidth;
        UgcCache.getInstance().transform.scaleX = UgcCache.getInstance().transform.frameUnitWidth;
        UgcCache.getInstance().viewport.scale = UgcCache.getInstance().transform.frameUnitWidth;

        // The seekbar height dimension is truncated to whole pixels, e.g. 48.75 becomes 48, and
        // copied to the viewport, metrics and scaleY.
        UgcCache.getInstance().transform.frameUnitHeight = (int) getResources().getDimension(R.dimen.ugc_editor_seekbar_height);
        Logger.log("UgcGlobal.getInstance().Mixture.frame_unit_height " + UgcCache.getInstance().transform.frameUnitHeight);
        UgcCache.getInstance().viewport.unitHeight = UgcCache.getInstance().transform.frameUnitHeight;
        UgcCache.getInstance().metrics.frameHeight = UgcCache.getInstance().transform.frameUnitHeight;
        UgcCache.getInstance().transform.scaleY = UgcCache.getInstance().transform.frameUnitHeight;
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // Without setIntent, handleIntent would read the old intent through getIntent and reapply
        // its extras.
        setIntent(intent);
        handleIntent();
    }

    @Override
    protected void onDestroy() {
        Logger.log("onDestroy ==");
        // Balances the acquire in onCreate even when releaseResources was never called.
        wakeLock.release();
        // Matches the register in onCreate; otherwise EventBus keeps delivering events to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    public void releaseResources() {

        // While the flag is true, the surface callback and its queued fragment load return without
        // doing anything.
        UgcCache.initialized.set(true);


        // The cache is reset first, then the effect, player, publish and model managers are
        // released.
        UgcCache.getInstance().reset();
        VideoEffectManager.getInstance().release();
        VideoPlayerManager.getInstance().release();
        PublishManager.getInstance().resetInstance();
        ModelManager.getInstance().reset();

        // The lock is acquired once in onCreate and is not reference counted, so onDestroy
        // releasing it again does nothing.
        wakeLock.release();
        // Cleared again so that a later surface creation runs the full setup.
        UgcCache.initialized.set(false);

    }

    @Override
    public me.yokeyword.fragmentation.anim.FragmentAnimator onCreateFragmentAnimator() {
        return super.onCreateFragmentAnimator();
    }


    /**
     * Delivered on the main thread, so finish is called on the UI thread; every
     * CategoryUpdateEvent closes the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishVideoSuccess(CategoryUpdateEvent event) {

        Logger.log("onPublishVideoSuccess");
        event.getMessage();
        finish();
    }

    /**
     * 记录播放态，onStop()时暂停，onStart()时恢复
     */
    boolean pausedByStop = false;

    @Override
    protected void onStop() {
        Logger.log("onStop " + VideoPlayerManager.getInstance().isPlayerPlaying());
        //判断播放器是否已准备好，并且正处于播放态
        if (VideoPlayerManager.getInstance().isPrepared() && VideoPlayerManager.getInstance().isPlayerPlaying()) {
            pausedByStop = true;
            VideoPlayerManager.getInstance().pause(); //电话插入，切换后台时，暂停播放，返回前台时恢复播放
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        Logger.log("onStart");
        //如果暂停是由onStop()引起，则在此恢复播放
        if (VideoPlayerManager.getInstance().isPrepared() && pausedByStop) {
            pausedByStop = false;
            VideoPlayerManager.getInstance().resume();
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void setFullscreenFlags() {

        // API 12 to 18 take the older path; API 11 and below change nothing.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // With IMMERSIVE_STICKY, bars revealed by a swipe hide again on their own, while the
            // navigation and status bars stay hidden.
            int uiOptions =
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN;

            decorView.setSystemUiVisibility(uiOptions);
        }
    }

}
