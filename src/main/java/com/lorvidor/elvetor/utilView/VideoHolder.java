/*
 * Binds one feed video (VideoData) to an already inflated RelativeLayout and drives its playback.
 * The IjkVideoView plays the play URL through the application's HttpProxyCacheServer, a cover
 * layout hides and shows around it, a Timer updates a ProgressBar, and a comment marquee is filled
 * from paged server requests plus live and hot comments that callers push in. play(), pause() and
 * stop() move a three-value PlayState that most callbacks check before acting, so results that
 * arrive after stop() change nothing on screen. Analytics events go to LogReporter, and view and
 * completion reports go to ApiClient as Gson JSON. setVideoData also installs the cover-sizing and
 * surface listeners, which the constructor does not, and detach()/attach() save and restore
 * comment state.
 */
package com.lorvidor.elvetor.utilView;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.glide.GlideHelper;
import com.lorvidor.elvetor.ijk.IjkVideoView;
import com.lorvidor.elvetor.libs.comment.CommentMarqueeController;
import com.lorvidor.elvetor.libs.comment.CommentMarqueeView;
import com.lorvidor.elvetor.network.comment.CommentBrowseReq;
import com.lorvidor.elvetor.network.comment.CommentGetReq;
import com.lorvidor.elvetor.network.download.DownloaderListener;
import com.lorvidor.elvetor.network.download.DownloaderWrapper;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.network.video.one.VideoOneReq;
import com.lorvidor.elvetor.network.video.view.VideoViewReq;
import com.lorvidor.elvetor.network.video.view_complete.VideoViewCompleteReq;
import com.lorvidor.elvetor.param.CommentData;
import com.lorvidor.elvetor.param.DeviceData;
import com.lorvidor.elvetor.param.log.ClientShow;
import com.lorvidor.elvetor.param.log.CommentLoadEmpty;
import com.lorvidor.elvetor.param.log.CommentLoadFail;
import com.lorvidor.elvetor.param.log.CommentLoadSucc;
import com.lorvidor.elvetor.param.log.VideoEffectivePlay;
import com.lorvidor.elvetor.param.log.VideoOver;
import com.lorvidor.elvetor.param.log.VideoPlay;
import com.lorvidor.elvetor.param.log.VideoPlayFail;
import com.lorvidor.elvetor.pip.ApiClient;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;
import com.lorvidor.elvetor.pip.network.NetworkUtils;
import com.lorvidor.elvetor.util.ClientConfigStore;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.Constants.ActionSource;
import com.lorvidor.elvetor.util.Constants.CollectState;
import com.lorvidor.elvetor.util.LogReporter;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoHolder {

    /**
     * Stopped is the starting value. play() sets Playing before it checks the network, so the
     * state can be Playing while nothing plays yet, for example while the no-Wi-Fi dialog is open.
     */
    private enum PlayState { Playing, Paused, Stopped }
    /**
     * Set by prefetch(). play() stops any running download before it starts playback, and stop()
     * cancels one that is still running.
     */
    private DownloaderWrapper downloader;
    private VideoData videoData;
    private RelativeLayout rootLayout;
    private IjkVideoView videoView;
    private ImageView coverView;
    private RelativeLayout coverLayout;
    private ProgressBar progressBar;
    private LinearLayout loadingLayout;
    private TextView debugText;
    /**
     * commentSparse and commentGroups hold a snapshot of the marquee's data, taken by
     * clearComments(false) and given back by restoreComments(). Both are null when no snapshot is
     * saved.
     */
    private SparseArray<CommentData> commentSparse;
    private LongSparseArray<SparseArray<CommentData>> commentGroups;
    private CommentMarqueeView commentMarqueeView;
    private CommentMarqueeController commentController;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private NoWifiDialog noWifiDialog;
    private PlayState playState = PlayState.Stopped;
    /**
     * Set once Glide delivers the logo in showErrorCover(), so the logo is not requested again.
     * clearCover() resets it.
     */
    private boolean coverLoaded = false;
    private ActionSource actionSource = null;
    private CollectState collectState = CollectState.normal;
    /**
     * Makes loadComments() send at most one comment request at a time. Both the reply path and the
     * error path clear it.
     */
    private boolean commentLoading = false;
    /**
     * Wall-clock milliseconds when the current comment request was sent, or -1 when none is
     * pending. Shown comments are held back until the configured delay has passed since this time.
     */
    private long commentRequestTime = -1;
    private RelativeLayout commentLayout;
    /**
     * Holds the allow_4g_download flag that decides whether playback may start without Wi-Fi.
     */
    private SharedPreferences prefs;
    private int bufferThreshold = 1200;
    /**
     * Connect and read timeout, in milliseconds, for the HEAD probe in checkPlayUrl().
     */
    private int timeoutMs = 2000;
    /**
     * Counts finished loops since startPlayback() last reset it. Watch time is reported as
     * position + loopCount * duration. For example, 12 s into the third pass of a video whose
     * getDuration() is 30 reports 12 + 2 * 30 = 72.
     */
    private int loopCount = 0;
    /**
     * Hides the loading layout. While Playing, it starts playback when results[0] is true and
     * shows a short network toast when it is false.
     */
    private DownloaderListener downloadListener = new DownloaderListener() {
        @Override
        public void onCancelled() {
            VideoHolder.this.hideLoading();
        }

        @Override
        public void onPostExecute(Boolean[] results) {
            VideoHolder.this.hideLoading();
            if (VideoHolder.this.playState == PlayState.Playing) {
                if (!results[0]) {
                    Toast.makeText(VideoHolder.this.context, "网络不给力", Toast.LENGTH_SHORT).show();
                } else {
                    VideoHolder.this.startPlayback(true);
                }
            }
        }
    };
    /**
     * The running progress task. startProgressTimer() cancels it before it replaces it.
     */
    private TimerTask progressTask;
    /**
     * One Timer thread shared by every progress task, so progressTask runs off the main thread.
     */
    Timer timer = new Timer();
    /**
     * Progress is scaled to the range 0..progressMax.
     */
    int progressMax = 100;
    /**
     * Marquee position saved by clearComments(false) and set again by restoreComments().
     */
    private int savedIndex = 0;
    Handler delayHandler = new Handler(Looper.getMainLooper());
    int commentIndex = 0;
    /**
     * Every comment received for the current video, page by page. Its size and its last comment id
     * build the next page request in loadComments().
     */
    List<CommentData> fetchedComments = new ArrayList<>();
    /**
     * Live and hot comments shown through addLiveComment/addHotComment. stop() and detach() clear
     * both lists.
     */
    List<CommentData> liveComments = new ArrayList<>();
    List<CommentData> replyComments = new ArrayList<>();
    List<Object> tempItems = new ArrayList<>();

    /**
     * Finds every child view by id in rootLayout, so the layout must contain all of them. Later
     * code casts context to Activity to set window flags, so rootLayout must belong to an
     * Activity.
     */
    public VideoHolder(SharedPreferences prefs, VideoData videoData,
            RelativeLayout rootLayout) {
        this.videoData = videoData;
        this.prefs = prefs;
        this.rootLayout = rootLayout;
        context = rootLayout.getContext();
        // Compared with each comment's udid to mark comments posted from this device.
        udid = DeviceData.getInstance(context).getUdid();
        logReporter = LogReporter.getInstance(this.context);
        videoView = (IjkVideoView) rootLayout.findViewById(R.id.video_view);
        coverView = (ImageView) rootLayout.findViewById(R.id.video_view_cover);
        coverLayout = (RelativeLayout) rootLayout.findViewById(R.id.video_cover_layout);
        progressBar = (ProgressBar) rootLayout.findViewById(R.id.video_progressBar);
        progressBar.setProgress(0);
        progressBar.setMax(progressMax);
        loadingLayout = (LinearLayout) rootLayout.findViewById(R.id.layout_video_loading);
        debugText = (TextView) rootLayout.findViewById(R.id.debug_edit);
        debugText.setClickable(true);
        debugText.setLongClickable(true);
        // Tapping the debug text copies its current text to the clipboard as plain text.
        debugText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) VideoHolder.this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData cd = ClipData.newPlainText("", VideoHolder.this.debugText.getText().toString());
                cm.setPrimaryClip(cd);
                ToastUtil.showToast(VideoHolder.this.context, "已复制到剪贴板");
            }
        });
        debugText.bringToFront();
        commentLayout = (RelativeLayout) rootLayout.findViewById(R.id.comment_floating_layout);
        // Replaces the layout's XML id with its hash code, so a later lookup by
        // R.id.comment_floating_layout in this root no longer finds it.
        commentLayout.setId(commentLayout.hashCode());
        commentLayout.bringToFront();
        commentMarqueeView = (CommentMarqueeView) rootLayout.findViewById(R.id.comment_marquee_);
        commentController = new CommentMarqueeController(commentMarqueeView);
        videoView.setClickable(true);
        videoView.setLongClickable(true);
        // Treats a completion more than 1000 ms before the duration as a cut-off stream and
        // anything later as a real end. With duration 30000, position 28500 is below 29000 and
        // reloads the source, while position 29500 loops.
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {

                Log.e("VideoViewGroup", "" + mp.getCurrentPosition());
                // stopped early: drop the cached file and reload from the proxy
                if (mp.getCurrentPosition() < mp.getDuration() - 1000) {
                    videoView.stopPlayback();
                    videoView.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    // getCompleteUrl() is used here as a local file path. Deleting that file makes
                    // the proxy fetch the source again.
                    File completeFile = new File(VideoHolder.this.videoData.getCompleteUrl());
                    completeFile.delete();

                    com.danikula.videocache.HttpProxyCacheServer loader = getImageLoader();
                    String proxyUrl = loader.getProxyUrl(VideoHolder.this.videoData.getPlayUrl());
                    videoView.setVideoPath(proxyUrl);

                    // Playback resumes only if the holder is still Playing. Otherwise the new
                    // source stays loaded but unstarted.
                    if(playState==PlayState.Playing){
                        resume();
                    }
                } else {
                    //正常播放完毕
                    loopCount++;
                    // loopCount is raised before the restart so later watch-time reports include
                    // the pass that just ended. Each loop is logged as a Replay play.
                    mp.seekTo(0);
                    mp.start();
                    logPlay(ActionSource.Replay);
                }
            }
        });

        videoView
                .setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(IMediaPlayer mp, int what, int extra) {

                        // The video is marked not ready on every error, whichever branch follows.
                        VideoHolder.this.videoData.setReady(false);
                        // retry once with a freshly cached source
                        if (what == -10000 && !retried) {
                            // play() resets retried, so each call to play() allows one reload for
                            // this error code.
                            retried = true;
                            com.danikula.videocache.HttpProxyCacheServer loader = getImageLoader();
                            File completeFile = new File(VideoHolder.this.videoData.getCompleteUrl());
                            completeFile.delete();
                            String proxyUrl = loader.getProxyUrl(VideoHolder.this.videoData.getPlayUrl());
                            videoView.setVideoPath(proxyUrl);
                            if(playState==PlayState.Playing){

                                resume();
                            }

                        } else {
                            // Other errors, and a second failure, probe the play URL on a new
                            // thread, because Android forbids blocking HttpURLConnection work on
                            // the main thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        checkPlayUrl();
                                    } catch (IOException ex) {

                                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
                                    }
                                }
                            }).start();
                            // The failure event uses the current actionSource, or Default when
                            // none is set. The collect state is always normal.
                            if (VideoHolder.this.videoData != null) {
                                if (actionSource == null) {
                                    LogReporter.getInstance(context).logEvent(
                                            new VideoPlayFail(VideoHolder.this.videoData, what, ActionSource.Default, CollectState.normal));
                                } else {
                                    LogReporter.getInstance(context).logEvent(
                                            new VideoPlayFail(VideoHolder.this.videoData, what, actionSource, CollectState.normal));
                                }
                            }
                        }
                        return false;
                    }
                });

        // Runs every time the player prepares, including after a reload. It reports a view,
        // schedules the effective-play event, starts the progress timer and, when autoPlay is on,
        // requests comments.
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                sendVideoView();
                scheduleEffectivePlay();
                startProgressTimer();
                maybeLoadComments();
            }
        });

        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // The cover is hidden 100 ms after the first frame renders, so it stays over the
                // surface until video is visible.
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    final Handler handler = new Handler();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            coverLayout.setBackgroundColor(Color.BLACK);
                            coverLayout.setVisibility(View.GONE);
                        }
                    }, 100);

                }
                return false;
            }
        });

        reserved();
    }

    /**
     * Handler for the effective-play runnable. stop() removes pending callbacks from it.
     */
    Handler handler = new Handler();
    /**
     * Vid that already has an effective-play event scheduled. stop() sets it to 0 so the next
     * prepare schedules again.
     */
    long currentVid = 0;
    Runnable effectiveRunnable;

    /**
     * Schedules at most one effective-play event per vid, so a re-prepare of the same video does
     * not post a second one. The runnable fires after ClientConfigStore.getEffectivePlay seconds
     * (3 gives 3000 ms) and logs only if the holder is still Playing at that moment.
     */
    private void scheduleEffectivePlay() {

        if (currentVid != videoData.getVid()) {

            currentVid = videoData.getVid();
            effectiveRunnable = new Runnable() {
                @Override
                public void run() {

                    if (playState == PlayState.Playing) {
                        if (actionSource == null) {
                            logReporter.logEvent(new VideoEffectivePlay(videoData, ActionSource.Default,
                                    CollectState.normal));
                        } else {
                            logReporter.logEvent(new VideoEffectivePlay(videoData, actionSource, collectState));
                        }
                    }
                }
            };
            handler.postDelayed(effectiveRunnable,
                    ClientConfigStore.getEffectivePlay(context) * 1000);
        }
    }

    boolean retried = false;

    /**
     * Shared request manager taken from MainApplication when the holder is created.
     */
    private ApiClient apiClient = MainApplication.getInstance().getRequestManager();
    /**
     * Kept so cancelCalls() can cancel the last comment request and the last play-URL refresh when
     * the video stops.
     */
    retrofit2.Call<BaseRsp> videoCall, commentCall;

    /**
     * Posts a VideoViewReq built from the current video. The reply and any error are ignored.
     */
    private void sendVideoView() {

        String content = new Gson().toJson(new VideoViewReq(videoData));
        retrofit2.Call<BaseRsp> apiCall = apiClient.getApi().videoView(content);
        RspCall rspCall = new RspCall(Object.class) {
            @Override
            public void onReturn(Object baseRsp) {

                RealRsp<Object> realRsp = (RealRsp<Object>) baseRsp;
                handleResponse(realRsp);
            }

            public void handleResponse(RealRsp<Object> baseRsp) {}

            @Override
            public void onError(Throwable e) {

            }
        };
        apiClient.sendRequest(apiCall, rspCall);
    }

    /**
     * watchTime is the whole-second value built in pause() and stop(). The reply and any error are
     * ignored.
     */
    private void sendViewComplete(final int watchTime) {

        String content = new Gson()
                .toJson(new VideoViewCompleteReq(videoData, watchTime));
        retrofit2.Call<BaseRsp> apiCall = apiClient.getApi().videoViewComplete(content);
        RspCall rspCall = new RspCall(Object.class) {
            @Override
            public void onReturn(Object baseRsp) {

                RealRsp<Object> realRsp = (RealRsp<Object>) baseRsp;
                handleResponse(realRsp);
            }

            public void handleResponse(RealRsp<Object> baseRsp) {
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        apiClient.sendRequest(apiCall, rspCall);
    }

    private String udid;
    /**
     * null until the surface first reports, true after the surface is destroyed, and false once it
     * is ready again. stop() sets it back to null.
     */
    Boolean pendingResume;
    boolean pendingFlag = false;

    /**
     * Sends the request and keeps the call in commentCall. A reply is processed only when
     * Constants.autoPlay is on. Comments are then flagged for this device, appended to
     * fetchedComments and, if the delay setting is not -1 and the first comment's cid matches the
     * current video, shown no earlier than the delay after the request. With a delay of 3, a reply
     * at 1200 ms is posted with 1800 ms left, and a reply at 4000 ms is shown at once.
     */
    private void requestComments(CommentGetReq req) {

        String content = new Gson().toJson(req);
        commentCall = apiClient.getApi().getComments(content);
        RspCall rspCall = new RspCall(CommentData[].class) {
            @Override public void onReturn(Object baseRsp) {

                RealRsp<CommentData[]> realRsp = (RealRsp<CommentData[]>) baseRsp;
                handleResponse(realRsp);
            }

            public void handleResponse(RealRsp<CommentData[]> realRsp){
                // Cleared first, so the next page can be requested even when this reply is dropped
                // or autoPlay is off.
                commentLoading = false;
                if(Constants.autoPlay ) {
                    int time = ClientConfigStore.getCommentDelay(context);

                    if (realRsp != null) {

                        LogReporter logReporter = LogReporter.getInstance(context);
                        // A response code in Constants.supportedCodes is logged as a load failure,
                        // and nothing else happens.
                        if (Constants.supportedCodes.contains(realRsp.code)) {

                            logReporter.logEvent(new CommentLoadFail(videoData));
                        } else {

                            CommentData[] commentArray = realRsp.data;
                            final List<CommentData> commentsList = new ArrayList<>();
                            // A null or empty data array is logged as empty, leaves the list empty
                            // and skips everything below.
                            if (commentArray == null || commentArray.length == 0) {
                                logReporter.logEvent(new CommentLoadEmpty(videoData));
                            } else {
                                logReporter.logEvent(new CommentLoadSucc(videoData, commentArray.length));
                                commentsList.addAll(Arrays.asList(commentArray));
                            }
                            if (commentsList != null && commentsList.size() > 0) {
                                for (int i = 0; i < commentsList.size(); i++) {
                                    if (commentsList.get(i).getUdid().equals(udid)) {
                                        commentsList.get(i).setThisDevice(true);
                                    } else {
                                        commentsList.get(i).setThisDevice(false);
                                    }
                                }
                                fetchedComments.addAll(commentsList);
                                // A delay setting of -1 keeps the comments in fetchedComments but
                                // does not show them.
                                if (time != -1) {
                                    final long vd = videoData.getCid();
                                    final long nvd = commentsList.get(0).getCid();
                                    Log.i("video", "vd = " + vd);
                                    Log.i("video", "nvd = " + nvd);
                                    // Only the first comment's cid is compared. A reply for
                                    // another video is stored but not shown.
                                    if (vd == nvd) {
                                        Log.i("tester01", "cid = " + nvd + "\n comment_size=" + commentsList.size() + "\n");
                                        long timePass = System.currentTimeMillis() - commentRequestTime;
                                        if (timePass >= time * 1000) {

                                            showCommentList(commentsList);
                                        } else {
                                            long msecs = time * 1000 - timePass;
                                            if (msecs <= 0) {
                                                msecs = 1;
                                            }
                                            delayHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Checked again when the delay ends, because
                                                    // setVideoData may have switched videos in the
                                                    // meantime.
                                                    if (videoData.getCid() == nvd) {
                                                        showCommentList(commentsList);
                                                    }
                                                }
                                            }, msecs);
                                        }
                                        // Cleared only on the matched-cid path here. onError and
                                        // resetComments also clear it.
                                        commentRequestTime = -1;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {

                commentLoading = false;
                Log.i("VideoViewGroup", throwable.toString());
                commentRequestTime = -1;
            }
        };
        apiClient.sendRequest(commentCall, rspCall);
    }

    /**
     * Blocking HEAD probe of the play URL that uses timeoutMs for both timeouts, so it must run
     * off the main thread. A 403 while Playing fetches fresh VideoData by vid, stores its play URL
     * and restarts playback. The connection is closed in finally on every path.
     */
    private void checkPlayUrl() throws IOException {

        HttpURLConnection conn = (HttpURLConnection) new URL(
                videoData.getPlayUrl()).openConnection();
        try {
        conn.setRequestMethod("HEAD");
        conn.setConnectTimeout(timeoutMs);
        conn.setReadTimeout(timeoutMs);
        conn.connect();

        int status = conn.getResponseCode();

        // an expired play url is refreshed from the server
        if (403 == status && playState == PlayState.Playing) {
            ApiClient apiClient = MainApplication.getInstance().getRequestManager();
            RspCall rspCall;

            VideoOneReq req = new VideoOneReq(videoData.getVid());
            String content = new Gson().toJson(req);
            videoCall = apiClient.getApi().getVideoOne(content);
            rspCall = new RspCall(VideoData.class) {
                @Override
                public void onReturn(Object baseRsp) {
    
                    RealRsp<VideoData> realRsp = (RealRsp<VideoData>) baseRsp;
                    handleResponse(realRsp);
                }
    
                public void handleResponse(RealRsp<VideoData> realRsp) {
                    // The new URL is used only if the server returned data and playback was not
                    // stopped while the request ran.
                    if (realRsp.data != null && playState == PlayState.Playing) {
                        videoData.setPlayUrl(realRsp.data.getPlayUrl());
                        startPlayback(true);
                    }
                }
    
                @Override
                public void onError(Throwable e) {
    
                }
            };
            apiClient.sendRequest(videoCall, rspCall);
        }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Scales the video to the cover's width while keeping its aspect ratio, and centres it. For
     * 1280x720 in a cover 1080 wide, multiplier = 1.185 and height = (int)(720 / 1.185) = 607. If
     * the cover is not yet measured (either side 0), the raw video size is used. coverHeight is
     * only checked, not used for scaling.
     */
    private RelativeLayout.LayoutParams computeLayoutParams(int videoWidth,
                                                            int videoHeight, int coverWidth, int coverHeight) {

        int fixedWidth;
        int fixedHeight;
        if (coverWidth > 0 && coverHeight > 0) {
            fixedWidth = coverWidth;
            float multiplier = videoWidth / ((float) fixedWidth);
            fixedHeight = (int) (videoHeight / multiplier);
        } else {
            fixedWidth = videoWidth;
            fixedHeight = videoHeight;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                fixedWidth, fixedHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    /**
     * Drops the reference to any earlier play-URL refresh call, then plays with autoplay on.
     */
    public void play(ActionSource actionSource, CollectState collectState) {

        videoCall = null;
        play(actionSource, collectState, true);
    }

    /**
     * Before its state check it stops any prefetch, resets the retry flag and posts keep-screen-on
     * and a progress reset to the main thread, so these happen even when already Playing. If the
     * state was not Playing, it marks Playing and then either resumes or starts playback when 4G
     * is allowed or Wi-Fi is up, shows a no-connection toast when offline, or opens the no-Wi-Fi
     * dialog on a 3G-or-faster link.
     */
    public void play(final ActionSource actionSource, CollectState collectState,
            boolean autoPlay) {

        if (downloader != null) {
            downloader.stopDownloading();
        }
        retried = false;
        // Without data or a play URL nothing changes, and the state stays as it was.
        if (videoData == null || videoData.getPlayUrl() == null) {

            Log.e("VideoViewGroup", "mVideoData == null");
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                ((Activity)(VideoHolder.this.context)).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                resetProgress();
            }
        });

        if (playState == PlayState.Playing) {
            return;
        }
        if (collectState != null) {
            this.collectState = collectState;
        }
        this.actionSource = actionSource;
        PlayState oldState = playState;
        playState = PlayState.Playing;
        Boolean isWifi = (1 == NetworkUtils.getNetworkType2(context));
        boolean is3G = NetworkUtils.is3GOrFaster(context);
        boolean isConn = NetworkUtils.isNetworkConnected(context);
        if (isAllow4gDownload() || (isWifi != null && isWifi)) {
            // oldState cannot be Playing here because of the early return above. Paused resumes
            // the prepared player, and Stopped loads the source.
            switch (oldState) {
                case Paused:
                    resume();
                    break;
                case Stopped:
                    startPlayback(autoPlay);
                    break;
            }
        } else if(!isConn){
            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    ToastUtil.showToast(context, "没有网络连接，请检查网络");
                }
            });

        }  else if (playState == PlayState.Playing && is3G) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    showNoWifiDialog();
                }
            });
        }
    }

    /**
     * Starts a background download only while not Playing and only if no download is running. The
     * start time is recorded in downloadStartTime.
     */
    public void prefetch() {

        if (playState != PlayState.Playing) {
            if (downloader == null || !downloader.isDownloading()) {
                this.downloader = new DownloaderWrapper(context, udid, videoData, null);
                downloadStartTime = System.currentTimeMillis();
                downloader.startDownloading();
            }
        }
    }

    long downloadStartTime;

    /**
     * Defaults to false, so playback on mobile data waits for consent given through the dialog.
     */
    private boolean isAllow4gDownload() {
        return prefs.getBoolean("allow_4g_download", false);
    }

    private void saveAllow4g(boolean value) {
        SharedPreferences.Editor edit=prefs.edit();
        edit.putBoolean("allow_4g_download",value);
        // commit() writes synchronously, so the consent is on disk before playback starts.
        edit.commit();

    }

    /**
     * Creates the dialog on first use and reuses it after that. Does nothing while it is already
     * showing.
     */
    public void showNoWifiDialog() {

        if (noWifiDialog == null || !noWifiDialog.isShowing()) {
            if (noWifiDialog == null) {
                noWifiDialog = new NoWifiDialog(context);
            }
            // A dismissal while still Playing counts as consent: mobile data is allowed from then on and playback
            // starts. The listener is replaced on each call and the dialog is reused.
            noWifiDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    if (playState == PlayState.Playing) {
                        saveAllow4g(true);
                        startPlayback(true);
                    }
                }
            });
            noWifiDialog.show();
        }
    }

    public void dismissNoWifiDialog() {

        if (noWifiDialog != null && noWifiDialog.isShowing()) {
            noWifiDialog.dismiss();
        }
    }

    /**
     * Touches the window, so it must run on the main thread. The watch time is reported and the
     * progress timer cancelled even when the state is not Playing. Only a Playing holder becomes
     * Paused, which lets play() resume rather than reload.
     */
    public void pause(boolean manual) {

        if (videoData != null) {
            ((Activity)(this.context)).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Milliseconds are divided down to whole seconds before the loop time is added.
            int position = videoView.getCurrentPosition()/ 1000;

            sendViewComplete(position + loopCount * videoData.getDuration());
            cancelProgressForPause();
            if (playState == PlayState.Playing) {
                playState = PlayState.Paused;
                videoView.pause();
            }
        }
    }

    /**
     * Always cancels the pending effective-play event and pauses the player. The rest runs only if
     * the state is not already Stopped: it marks Stopped first so later callbacks see it, reports
     * watch time, stops downloads, releases the player, posts the UI cleanup, and logs VideoOver
     * with the number of comments that were on screen.
     */
    public void stop() {

        int vcomments = 0;
        currentVid = 0;
        pendingResume = null;
        if (commentController != null && commentController.getItemIds() != null) {
            // Counted here, before the posted cleanup releases the marquee's items.
            vcomments = commentController.getItemIds().size();
        }
        if (effectiveRunnable != null) {

            handler.removeCallbacks(effectiveRunnable);
        }
        videoView.pause();
        if (playState != PlayState.Stopped) {
            playState = PlayState.Stopped;

            int position = videoView.getCurrentPosition()/ 1000;

            //position 更新
            sendViewComplete(position + loopCount * videoData.getDuration());
            if (downloader != null && downloader.isDownloading()) {
                downloader.stopDownloading();
            }
            videoView.stopPlayback();

            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    ((Activity)(VideoHolder.this.context)).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                    videoView.setVisibility(View.GONE);
                    videoView.setSurfaceListener(null);
                    coverLayout.setVisibility(View.VISIBLE);
                    dismissNoWifiDialog();
                    cancelProgressForStop();
                    resetProgress();
                    // Must run before resetComments(), which releases the marquee whose item ids
                    // it reports.
                    browseComments();
                    resetComments();
                }
            });

            if (actionSource == null) {
                actionSource = ActionSource.Default;
            }
            logReporter.logEvent(new VideoOver(videoData, actionSource, collectState, position, loopCount, vcomments));
            // Cleared so the next play() records its own source.
            actionSource = null;
        }
    }

    private LogReporter logReporter;

    /**
     * Posted to the main thread because download callbacks may call it from other threads.
     */
    private void hideLoading() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Replaces the bound video and returns this for chaining. For non-null data it sizes the cover
     * on the next layout pass and installs a surface listener. The layout listener removes itself,
     * so it runs once for each call.
     */
    public VideoHolder setVideoData(final VideoData videoData) {
        this.videoData = videoData;
        if (videoData != null) {
            coverLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            coverLayout.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                            RelativeLayout.LayoutParams params =
                                    VideoHolder.this.computeLayoutParams(videoData.getWidth(),
                                            videoData.getHeight(),
                                            coverLayout.getWidth(),
                                            coverLayout.getHeight());
                            coverView.setLayoutParams(params);
                        }
                    });

            videoView.setSurfaceListener(new SurfaceListener() {
                @Override
                public void onSurfaceReady() {

                    // A surface that comes back after being destroyed is logged as a Replay play.
                    if (pendingResume != null && pendingResume) {
                        logPlay(ActionSource.Replay);
                    }
                    pendingResume = false;
                }

                @Override
                public void onSurfaceDestroyed() {

                    pendingResume = true;
                }
            });
        }
        return this;
    }

    /**
     * A null source logs VideoPlay and ClientShow with default values. Otherwise only VideoPlay is
     * logged, with the current collectState. Each call also raises the video's local play count.
     */
    public void logPlay(ActionSource actionSource) {

        if (actionSource == null) {
            logReporter.logEvent(new VideoPlay(videoData, ActionSource.Default,
                    CollectState.normal));
            LogReporter.getInstance(context).logEvent(new ClientShow(videoData,
                    Constants.PlayAction.Default, CollectState.normal));
        } else {
            logReporter.logEvent(new VideoPlay(videoData, actionSource,
                    collectState));
        }

        // 播放量自增
        videoData.increasePlayNum();
    }

    /**
     * Callbacks a video view uses to report when its drawing surface becomes ready or is
     * destroyed.
     */
    public interface SurfaceListener {

        void onSurfaceReady();

        void onSurfaceDestroyed();
    }

    /**
     * A player that is already prepared is just started. Otherwise loopCount is reset, the proxied
     * source is set on the main thread, and playback resumes there if autoplay is true.
     */
    public void startPlayback(final boolean autoplay) {

        if (videoView.isInPlaybackState()) {
           videoView.start();

        } else {
            loopCount = 0;
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    videoView.setVisibility(View.VISIBLE);

                    com.danikula.videocache.HttpProxyCacheServer loader = getImageLoader();
                    String proxyUrl = loader.getProxyUrl(videoData.getPlayUrl());
                    videoView.setVideoPath(proxyUrl);

                    if(autoplay) {
                        resume();
                    }
                }
            });
            // Runs on the calling thread at once, before the posted source setup takes effect.
            logPlay(actionSource);
        }
    }

    /**
     * Returns the application's HttpProxyCacheServer. Its getProxyUrl turns a remote URL into one
     * served through the local cache server, so the bytes played are also cached.
     */
    private com.danikula.videocache.HttpProxyCacheServer getImageLoader(){

        return MainApplication.getImageLoader(context);
    }

    /**
     * Starts the player and the progress timer only while Playing, so a stop() that came first
     * wins over a queued resume.
     */
    public void resume() {

        if (playState == PlayState.Playing) {
            videoView.start();
            startProgress();
        }
    }

    /**
     * Shows the error background at once. The logo is requested only until one load has succeeded.
     */
    public void showErrorCover() {
        coverLayout.setVisibility(View.VISIBLE);
        coverLayout.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.home_loading_error_bg));
        if (!coverLoaded) {
            if (videoData != null) {
                GlideHelper.getRequestManager(context)
                        .load(videoData.getLogo())
                        .into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
                                showCover((Drawable) resource, transition);
                            }



                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                                super.onLoadCleared(placeholder);
                            }

                            public void showCover(Drawable resource,
                                                         com.bumptech.glide.request.transition.Transition<? super Drawable> glideAnimation) {

                                coverLayout.setBackgroundColor(Color.BLACK);
                                // Keeps the cover hidden if playback started while the logo was
                                // loading.
                                if (playState != PlayState.Playing) {
                                    coverLayout.setVisibility(View.VISIBLE);
                                }
                                coverView.setImageDrawable(resource);
                                coverLoaded = true;
                            }
                        });
            }
        }
    }

    /**
     * Sets the state to Stopped without touching the player, so a later stop() skips its reporting
     * and release steps.
     */
    public void clearCover() {
        coverLayout.setBackgroundDrawable(null);
        coverView.setImageDrawable(null);
        coverLoaded = false;
        playState = PlayState.Stopped;
    }

    private void maybeLoadComments() {
        if (Constants.autoPlay) {
            loadComments();
        }
    }

    private void reserved() {
    }

    /**
     * Adds one pushed comment to the marquee and shows the layout when autoPlay is on.
     */
    private void showComment(final CommentData data) {

        if (!commentLayout.isShown() && Constants.autoPlay) {
            commentLayout.setVisibility(View.VISIBLE);
        }
        commentLayout.bringToFront();
        commentController.addComment(data);
    }

    /**
     * Creates an empty adapter if none exists, then adds the comments 10 ms later on the layout's
     * queue. When the marquee reports an id equal to the current cid, the next page is requested.
     */
    private void showComments(final List<CommentData> comments) {

        if (!commentController.hasAdapter()) {
            commentController.setData((LongSparseArray<SparseArray<CommentData>>) null,
                    (SparseArray<CommentData>) null);
        }
        commentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentController.addComments(comments);
            }
        }, 10);

        commentController.setListeners(new CommentMarqueeView.MarqueeListener() {
            @Override
            public void onIdChanged(long id) {

                if (id == videoData.getCid()) {
                    loadComments();
                }
            }
        }, null);
    }

    /**
     * Gives the saved snapshot back to the controller and restores the saved position 10 ms later,
     * after the data is set.
     */
    private void restoreComments() {
        commentController.setData(commentGroups, commentSparse);
        commentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentController.setCurrentPosition(savedIndex);
            }
        }, 10);
    }

    /**
     * A Stopped holder discards the saved comments. Any other state shows the layout and restores
     * them.
     */
    private void restoreOrShow() {
        if (playState == PlayState.Stopped) {
            clearComments(true);
        } else {
            if (!commentLayout.isShown() && Constants.autoPlay) {
                commentLayout.setVisibility(View.VISIBLE);
            }
            commentLayout.bringToFront();
            restoreComments();
        }
    }

    /**
     * A Stopped holder discards comments instead of showing a list that came in late.
     */
    private void showCommentList(List<CommentData> comments) {
        if (playState == PlayState.Stopped) {
            clearComments(true);
        } else {
            if (!commentLayout.isShown() && Constants.autoPlay) {
                commentLayout.setVisibility(View.VISIBLE);
            }
            commentLayout.bringToFront();
            showComments(comments);
        }
    }

    /**
     * reset=false saves the marquee's position and data before releasing it, and reset=true throws
     * the saved snapshot away. When the controller has no adapter, neither happens.
     */
    private void clearComments(boolean reset) {
        Log.i("video", "remove cid = " + videoData.getCid());
        if (commentController.hasAdapter()) {
            if (!reset) {
                savedIndex = commentController.getCount();
                commentGroups = commentController.getCommentsByTime();
                commentSparse = commentController.getComments();
            } else {
                savedIndex = 0;
                if (commentSparse != null) {
                    commentSparse.clear();
                    commentSparse = null;
                }
                if (commentGroups != null) {
                    commentGroups.clear();
                    commentGroups = null;
                }
            }
            commentController.release();
        }
    }

    /**
     * Pages of 20. Later pages pass the last fetched comment's id and page size/20 + 1, so 40
     * fetched comments request page 3 after the 40th comment's id. The first page uses the
     * two-argument request.
     */
    private void loadComments() {
        if (!commentLoading) {
            CommentGetReq req = null;
            commentLoading = true;
            if (fetchedComments != null && fetchedComments.size() > 0) {

                req = new CommentGetReq(videoData.getCid(), 20, fetchedComments.get(fetchedComments.size() - 1).getCommentId(), (fetchedComments.size() / 20 + 1));
            } else {

                req = new CommentGetReq(videoData.getCid(), 20);
            }
            commentRequestTime = System.currentTimeMillis();
            requestComments(req);
        }
    }

    /**
     * Cancels the last comment and video requests so their replies do not affect the next video.
     */
    private void cancelCalls() {
        if (commentCall != null) {
            commentCall.cancel();
        }
        if (videoCall != null) {
            videoCall.cancel();
        }
    }

    /**
     * Clears all comment state for the current video and cancels pending requests, leaving
     * attach() to start from page one.
     */
    private void resetComments() {

        commentIndex = 0;
        videoData.setCommentNum(videoData.getCommentNum());
        cancelCalls();
        fetchedComments.clear();
        liveComments.clear();
        replyComments.clear();
        commentRequestTime = -1;
        clearComments(true);
    }

    /**
     * Reports the ids of comments the marquee showed. With none shown, no request is sent.
     */
    private void browseComments() {

        final List<Long> toReport = commentController.getItemIds();
        if (toReport == null || toReport.size() < 1) {
            return;
        }
        Long[] commentIds = new Long[toReport.size()];
        toReport.toArray(commentIds);

        ApiClient apiClient=MainApplication.getInstance().getRequestManager();
        retrofit2.Call<BaseRsp> apiCall;
        RspCall rspCall;

        CommentBrowseReq commentReq = new CommentBrowseReq(commentIds);
        String content = new Gson().toJson(commentReq);
        apiCall=apiClient.getApi().commentBrowse(content);
        rspCall=new RspCall(Object.class) {
            @Override
            public void onReturn(Object baseRsp) {

                RealRsp<Object> realRsp=(RealRsp<Object>)baseRsp;
                handleResponse(realRsp);
            }

            public void handleResponse(RealRsp<Object> realRsp) {

                Log.e("VideoViewGroup",""+realRsp.code);
            }

            @Override
            public void onError(Throwable e) {

                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        };

        apiClient.sendRequest(apiCall,rspCall);
    }

    /**
     * Accepted only for the current video's cid, and only when autoPlay is on or the layout is
     * visible.
     */
    public void addLiveComment(CommentData liveComment) {

        if (liveComment.getCid() == videoData.getCid()) {
            if (Constants.autoPlay
                    || commentLayout.isShown()) {
                liveComments.add(liveComment);
                showComment(liveComment);
            }
        }
    }

    /**
     * Marks the video as shared once more.
     */
    public void onShared() {
        if (videoData != null) {
            videoData.setShareNum(videoData.getShareNum() + 1);
        }
    }

    public int getCommentNum() {

        return videoData.getCommentNum();
    }

    /**
     * Same rules as addLiveComment, but stored in replyComments.
     */
    public void addHotComment(CommentData hotComment) {

        if (hotComment.getCid() == videoData.getCid()) {
            if (Constants.autoPlay
                    || commentLayout.isShown()) {
                replyComments.add(hotComment);
                showComment(hotComment);
            }
        }
    }

    /**
     * Saves the marquee snapshot and hides the layout. fetchedComments is kept so attach() can
     * show it again without a request.
     */
    public void detach() {

        clearComments(false);
        commentLayout.setVisibility(View.GONE);
        tempItems.clear();
        liveComments.clear();
        replyComments.clear();
    }

    /**
     * A saved snapshot for this cid is restored, and one for another video leads to a new request.
     * Without a snapshot it reuses the controller's data, then fetchedComments for this cid, and
     * otherwise requests the first page.
     */
    public void attach() {

        commentLayout.setVisibility(View.VISIBLE);
        if (commentSparse != null && commentGroups != null) {

            // The comment stored under key 0 is the one that identifies which video the snapshot
            // belongs to.
            CommentData first = commentSparse.get(0);
            if (first != null && first.getCid() == videoData.getCid()) {
                restoreOrShow();
            } else {
                loadComments();
            }
        } else {
            if (commentController.hasAdapter()) {
                commentSparse = commentController.getComments();
                commentGroups = commentController.getCommentsByTime();
                if (commentSparse != null && commentGroups != null) {
                    restoreOrShow();
                    return;
                }
            }
            if (fetchedComments != null && fetchedComments.size() > 0) {
                if (fetchedComments.get(0).getCid() == videoData.getCid()) {
                    showCommentList(fetchedComments);
                    return;
                }
            }
            loadComments();
        }
    }

    public ImageView getCoverView() {
        return coverView;
    }

    /**
     * Also brings the bar to the front so it draws over the video and cover.
     */
    private void resetProgress() {
        progressBar.setProgress(0);
        progressBar.bringToFront();
    }

    private void startProgress() {
        startProgressTimer();
    }

    private void cancelProgressForStop() {
        cancelProgressTimer();
    }

    private void cancelProgressForPause() {
        cancelProgressTimer();
    }

    /**
     * Cancels any earlier task, so only one update runs at a time. It then ticks every 50 ms with
     * no initial delay. Position 15000 of 60000 gives (15000 / 60000) * 100 = 25.
     */
    private void startProgressTimer() {
        cancelProgressTimer();
        progressTask = new TimerTask() {
            @Override
            public void run() {

                int dur = videoView.getDuration();
                // A duration of -1 or 0 means the length is not known yet. Skipping the update
                // avoids dividing by it.
                if (dur != -1 && dur != 0) {
                    int progress = (int) ((videoView.getCurrentPosition() / (float) dur) *
                            progressMax);
                    progressBar.setProgress(progress);
                }
            }
        };

        timer.schedule(progressTask, 0, 50);
    }

    /**
     * Cancels only the task. The shared Timer stays alive for the next startProgressTimer().
     */
    private void cancelProgressTimer() {
        if (progressTask != null) {
            progressTask.cancel();
        }
    }
}
