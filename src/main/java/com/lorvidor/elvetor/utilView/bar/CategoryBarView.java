/*
 * Drives one category page inside an existing container: it binds the container's child views,
 * loads the category record, fills in the title, creator and announcement, and loops the
 * category's background video over a background image. setActive(true) stamps the enter time and
 * loads the category from CategoryCache, or from the network on a cache miss. refreshCategory then
 * posts the UI update to the main thread and starts a worker thread that grabs the video's first
 * frame and caches it as a file. setActive(false) stops playback and logs a quit event with the
 * stay time, unless onBarQuit already logged one; the host VideoCategoryView handles page
 * navigation.
 */
package com.lorvidor.elvetor.utilView.bar;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Call;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UGCHostActivity;
import com.lorvidor.elvetor.ijk.IjkVideoView;
import com.lorvidor.elvetor.network.category.CategoryOneReq;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.param.log.BarHomeQuit;
import com.lorvidor.elvetor.param.log.UgcStart;
import com.lorvidor.elvetor.pip.ApiClient;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;
import com.lorvidor.elvetor.util.CategoryCache;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.utilView.VideoCategoryView;
import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class CategoryBarView {


    /**
     * Root view the page was inflated into; initViews looks up every child view from it, so it
     * must already contain those ids.
     */
    ViewGroup container;
    int categoryId;
    String categoryName;
    RelativeLayout mainLayout;
    TextView titleView, creatorView, announceView, announceTipsView;
    ImageView entranceView, bgView;
    IjkVideoView videoView;
    Context context;
    ApiClient requestService;
    CategoryData category;
    /**
     * True between setActive(true) and setActive(false); pause, resume, starting the video and
     * showing the extracted frame all depend on it.
     */
    boolean active = false;

    /**
     * Milliseconds at the last activation, used to compute the stay time in seconds for quit logs.
     */
    long enterTime = 0;

    ImageView slideTipsBack;
    ImageView slideTipsClose;
    RelativeLayout slideTipsLayout;
    /**
     * Set by onBarQuit after it logs a Click quit, so the next setActive(false) skips its own
     * Slide quit log and clears the flag, giving one quit log per exit.
     */
    boolean skipQuitLog = false;
    /**
     * Target page for onBarQuit: 1 means scroll the view pager to page 1, and any other value is
     * passed to hostListener.jumpTo; it is reset to 1 after every quit.
     */
    int tipsState = 1;
    boolean tipsShown;
    /**
     * refreshCategory, setActive and the frame worker post view changes through this handler, so
     * those changes run on the main thread whichever thread calls them.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public CategoryBarView(Context context, ViewGroup container, int categoryId, String categoryName) {
        this.context = context;
        requestService = MainApplication.getInstance().getRequestManager();

        this.container = container;
        this.categoryId = categoryId;
        this.categoryName = categoryName;

        initViews();
    }

    /**
     * Worker that extracts the background video frame; refreshCategory starts a new one only when
     * none is alive, so a refresh during a running extraction does not start a second one.
     */
    Thread loadThread;

    private void initViews() {
        mainLayout = container.findViewById(R.id.category_main_layout);
        titleView = container.findViewById(R.id.category_main_title);
        creatorView = container.findViewById(R.id.category_main_creater);
        announceTipsView = container.findViewById(R.id.bar_container_announce_tips);
        announceView = container.findViewById(R.id.category_main_announce);
        entranceView = container.findViewById(R.id.category_ugc_entrance);

        slideTipsBack = (ImageView) container.findViewById(R.id.left_slide_tips_back);
        slideTipsClose = (ImageView) container.findViewById(R.id.left_slide_tips_close);
        slideTipsLayout = (RelativeLayout) container.findViewById(R.id.left_slide_tips_layout);

        // Top padding equal to the status bar height keeps the slide tips below the status bar;
        // the padding is 0 when the system dimension is not found.
        slideTipsLayout.setPadding(0, getStatusBarHeight(), 0, 0);

        slideTipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBarQuit();
            }
        });

        bgView = container.findViewById(R.id.category_main_bg);
        videoView = container.findViewById(R.id.category_main_ijk_view);

        videoView.setKeepScreenOn(true);
        videoView.initPlayer();

        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                //循环播放
                mp.seekTo(0);
                mp.start();
            }
        });

        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Only the Ijk implementation exposes setSpeed; other player types keep their own
                // speed.
                if (mp instanceof IjkMediaPlayer) {
                    ((IjkMediaPlayer) mp).setSpeed(1.0f);
                }
                // 渐渐显示，视频开始播放
                ObjectAnimator.ofFloat(bgView, "alpha", 1f, 0f).setDuration(300).start();
            }
        });

        entranceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUgcHost();
            }
        });

        titleView.setText(categoryName);
    }

    public void onBarQuit() {
        // Does nothing without a host, since navigation needs it; playback pauses before the page
        // changes.
        if (hostListener != null) {
            pause();
            if (tipsState != 1) {
                hostListener.jumpTo(tipsState);
            } else {
                hostListener.getViewPager().setCurrentItem(1, true);
            }
            tipsState = 1;
            // Each timestamp is truncated to seconds separately, e.g. enterTime 10500 ms and now
            // 12400 ms give 12 - 10 = 2 seconds.
            int staytime = (int)(System.currentTimeMillis() / 1000 - enterTime / 1000);
            LogReporter.getInstance(context).logEvent(new BarHomeQuit(Constants.OpenMethod.Click, categoryId, staytime));
            skipQuitLog = true;
            // 设置左边回按钮
            slideTipsBack.setVisibility(View.VISIBLE);
            slideTipsClose.setVisibility(View.GONE);
        }
    }

    /**
     * Records the page to return to and shows the close icon instead of the back icon until the
     * next onBarQuit swaps them back.
     */
    public void setTipsState(int side) {
        this.tipsState = side;
        this.tipsShown = true;
        slideTipsBack.setVisibility(View.GONE);
        slideTipsClose.setVisibility(View.VISIBLE);
    }

    /**
     * getIdentifier returns 0 when the system has no status_bar_height dimension, in which case
     * the height stays 0.
     */
    private int getStatusBarHeight() {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * Logs a UgcStart with the Bar origin before launching UGCHostActivity with the category id,
     * the category name and the "bar" source.
     */
    private void openUgcHost() {
        Intent ugcIntent = new Intent(context, UGCHostActivity.class);
        LogReporter.getInstance(context).logEvent(new UgcStart(Constants.FeedOrigin.Bar, categoryId));

        ugcIntent.putExtra("category_id", categoryId);
        ugcIntent.putExtra("category", categoryName);
        ugcIntent.putExtra("source", "bar");
        context.startActivity(ugcIntent);
    }

    /**
     * A cache hit refreshes at once. A miss refreshes only after requestCategory gets a successful
     * response, which also stores the result so later activations skip the network.
     */
    public void loadCategory() {
        category = CategoryCache.getInstance().getCategory(categoryId);
        if (category == null) {
            requestCategory(categoryId);
        } else {
            refreshCategory();
        }
    }

    /**
     * May be reached from the network callback, so all view work is posted to mainHandler while
     * the frame extraction runs on loadThread.
     */
    private void refreshCategory() {

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                applyBackgroundColor();
                titleView.setText(category.getCategory());
                if (TextUtils.isEmpty(category.getNickName())) {
                    creatorView.setVisibility(View.INVISIBLE);
                } else {
                    creatorView.setVisibility(View.VISIBLE);
                    creatorView.setText(buildCreatorText(category.getNickName()));
                }
                if (TextUtils.isEmpty(category.getAnnouncement())) {
                    announceTipsView.setVisibility(View.INVISIBLE);
                    announceView.setVisibility(View.INVISIBLE);
                } else {
                    announceTipsView.setVisibility(View.VISIBLE);
                    announceView.setVisibility(View.VISIBLE);
                }
                // Set even when the announcement is empty, so any earlier announcement text is
                // replaced or cleared.
                announceView.setText(category.getAnnouncement());
                videoView.setVisibility(View.VISIBLE);

                // Checked when the posted task runs, so a page deactivated in the meantime does
                // not start playback.
                if (active) {
                    playBackgroundVideo();
                }
            }
        });

        if (loadThread == null || !loadThread.isAlive()) {
            loadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    downloadBackgroundFrame();
                }
            });
            loadThread.start();
        }
    }

    private void applyBackgroundColor() {
        // Skipped once bgView shows a bitmap, so the extracted video frame is not painted over
        // with the flat color. Only 8-character values are used, read as "#" plus AARRGGBB:
        // "FF102030" becomes "#FF102030", while a 6-character value is ignored here.
        if (category.getBackgroundColor() != null && !(bgView.getDrawable() instanceof BitmapDrawable)) {
            String c = category.getBackgroundColor();
            if (c.length() == 8) {
                c = "#" + c;
                ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(c));
                bgView.setImageDrawable(colorDrawable);
            }
        }
    }

    /**
     * A background URL is played through the local HttpProxyCacheServer proxy, so the video is
     * cached while it streams; without a URL the default bar image is shown instead.
     */
    private void playBackgroundVideo() {
        if (category.getBackground() == null) {
            bgView.setImageDrawable(context.getResources().getDrawable(R.drawable.bar_home_default));
        } else {
            HttpProxyCacheServer cache = getVideoCache();
            String proxy = cache.getProxyUrl(category.getBackground());

            videoView.setVideoPath(proxy);
        }
        videoView.start();
    }

    private HttpProxyCacheServer getVideoCache() {
        return MainApplication.getImageLoader(context);
    }

    /**
     * The prefix "创建者：" is four characters, so the span from index 4 colors only the nickname; for
     * "Ann" the string has 7 characters and the span covers indices 4 to 7.
     */
    private CharSequence buildCreatorText(String nickName) {
        String a = "创建者：" + nickName;
        SpannableString s = new SpannableString(a);
        s.setSpan(new ForegroundColorSpan(0xCCFFFFFF), 4, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return s;
    }

    Call<BaseRsp> categoryCall;

    /**
     * The category id is wrapped in CategoryOneReq and sent as a JSON string; categoryCall keeps
     * the Retrofit call.
     */
    private void requestCategory(int category) {
        CategoryOneReq req = new CategoryOneReq(category);
        String reqJson = new Gson().toJson(req);

        categoryCall = requestService.getApi().getOneCategory(reqJson);

        RspCall catRs = new RspCall(CategoryData.class) {
            // Errors are ignored: the page keeps its current contents and no retry is scheduled.
            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onReturn(Object data) {
                RealRsp<CategoryData> rsp = (RealRsp<CategoryData>) data;
                handleResponse(rsp);
            }

            public void handleResponse(RealRsp<CategoryData> rsp) {
                // Only code "A0000" counts as success; any other code leaves both the category and
                // the cache untouched. category is set before refreshCategory because the refresh
                // reads that field.
                if ("A0000".equals(rsp.code)) {
                    CategoryBarView.this.category = rsp.data;
                    refreshCategory();
                    CategoryCache.getInstance().putCategory(rsp.data);
                }
            }
        };

        requestService.sendRequest(categoryCall, catRs);
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setActive(boolean active) {
        this.active = active;
        if (active) {
            // Stamped before loading, so the stay time counts from the moment the page became
            // active.
            enterTime = System.currentTimeMillis();
            loadCategory();
        } else {
            // skipQuitLog being true means onBarQuit already logged a Click quit for this exit.
            if (!skipQuitLog) {
                int staytime = (int)(System.currentTimeMillis() / 1000 - enterTime / 1000);
                LogReporter.getInstance(context).logEvent(new BarHomeQuit(Constants.OpenMethod.Slide, categoryId, staytime));
            } else {
                skipQuitLog = false;
            }
            // Stops playback at once. Hiding the video and restoring bgView's alpha, which
            // onPrepared fades to 0, is posted to the main thread so the background image shows
            // again on the next activation.
            videoView.stopPlayback();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    videoView.setVisibility(View.GONE);
                    bgView.setAlpha(1f);
                }
            });
        }
    }

    /**
     * resume and pause only touch the player while the page is active, so an inactive page stays
     * stopped.
     */
    public void resume() {
        if (active) {
            videoView.start();
        }
    }

    public void deactivate() {
        setActive(false);
    }

    public void pause() {
        if (active) {
            videoView.pause();
        }
    }

    /**
     * Decodes the cached frame synchronously on the calling thread. With no cached file it falls
     * back to the category color, and with no category loaded yet it changes nothing.
     */
    public void refreshBackground() {
        Bitmap bm = loadBitmap(getCacheFilePath());
        if (bm != null) {
            bgView.setImageBitmap(bm);

        } else {
            if (category != null) {
                applyBackgroundColor();
            }
        }
    }

    /**
     * Runs on loadThread. An existing cache file means the frame was already extracted, so nothing
     * is fetched again; only http and https URLs are read.
     */
    private void downloadBackgroundFrame() {
        File mmf = new File(getCacheFilePath());
        if (!mmf.exists()) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            String bgUrl = category.getBackground();

            try {
                if(bgUrl != null && (bgUrl.startsWith("http://") || bgUrl.startsWith("https://"))) {
                    mmr.setDataSource(bgUrl, new HashMap<String, String>());
                    // OPTION_CLOSEST_SYNC picks the sync frame nearest to time 0.
                    final Bitmap bm = mmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    // The frame is shown only if the page is still active, but it is saved either
                    // way so a later refreshBackground can use it.
                    if (active) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                bgView.setImageBitmap(bm);
                            }
                        });
                    }
                    // If getFrameAtTime returned null, saveBitmap fails inside its own catch and
                    // deletes the file, so a later refresh tries the extraction again.
                    saveBitmap(getCacheFilePath(), bm);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // release runs in finally, so the retriever is freed whether the extraction
                // succeeded or threw.
                try {
                    mmr.release();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Cache file for the first frame of the category's background video
    private String getCacheFilePath() {
        // One file per category with no extension, e.g. id 42 maps to <cache dir>/bar/42; the bar
        // directory is created on first use.
        File p = new File(context.getCacheDir() + "/bar/" + categoryId);
        if (!p.getParentFile().exists()) {
            p.getParentFile().mkdirs();
        }
        return p.toString();
    }

    /**
     * Writes a JPEG at quality 100. On any failure the stream is closed and the partial file
     * deleted, so a broken file is not left behind to pass the exists check in
     * downloadBackgroundFrame.
     */
    private void saveBitmap(String path, Bitmap bm) {
        File f = new File(path);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            out = null;
        } catch (Exception e) {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
            if (f.exists()) {
                f.delete();
            }
        }
    }

    /**
     * Returns null when the file is missing, cannot be opened or does not decode; the finally
     * block closes the stream even after the return inside try.
     */
    private Bitmap loadBitmap(String path) {
        FileInputStream in = null;
        try {
            File f = new File(path);
            if (f.exists()) {
                in = new FileInputStream(f);
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Restores full opacity and a flat color. Unlike applyBackgroundColor, a value of any length
     * is tried, and a value Color.parseColor rejects falls back to the fixed default color, as
     * does a missing category or color.
     */
    public void resetBackground() {
        bgView.setAlpha(1f);
        if (category != null && category.getBackgroundColor() != null) {
            ColorDrawable colorDrawable;
            try {
                colorDrawable = new ColorDrawable(Color.parseColor("#" + category.getBackgroundColor()));
            } catch (IllegalArgumentException e) {
                colorDrawable = new ColorDrawable(Color.parseColor("#FF99B0"));
            }
            bgView.setImageDrawable(colorDrawable);
        } else {
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#FF99B0"));
            bgView.setImageDrawable(colorDrawable);
        }
    }

    /**
     * Supplies getViewPager and jumpTo to onBarQuit; while it is null, onBarQuit does nothing.
     */
    VideoCategoryView hostListener;

    public void setHostListener(VideoCategoryView listener) {
        this.hostListener = listener;
    }
}
