/*
 * Plays one feed cell's video in an IjkVideoView, usually through a caching HTTP proxy, and
 * manages the cell's cover image, progress bar and floating comment marquee. It also reports play,
 * view, watch-time and network-quality data for that video. bindVideo sets the video and rebuilds
 * a VideoNetworkInfo on a background thread. play/startPlayback check connectivity and mobile-data
 * permission, then reloadVideo sets the path and resumePlayback starts the player. The player's
 * prepared, info, completion and error listeners then drive reporting, comment paging and retries.
 * The playState enum gates most actions, and isCurrentVideo must hold before any metric is written
 * into networkInfo.
 */
package com.lorvidor.elvetor.libs.feed;

import android.annotation.SuppressLint;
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
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.danikula.videocache.HttpStateListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.activity.MainFeedActivity;
import com.lorvidor.elvetor.glide.GlideHelper;
import com.lorvidor.elvetor.libs.comment.CommentMarqueeController;
import com.lorvidor.elvetor.util.ClientConfigStore;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.util.NetworkMonitor;
import com.lorvidor.elvetor.util.PrefsHelper;
import com.lorvidor.elvetor.util.RecordedIdCache;
import com.lorvidor.elvetor.util.SeenIdStore;
import com.lorvidor.elvetor.util.async.ThreadPoolHelper;
import com.lorvidor.elvetor.util.async.VideoLogUploader;
import com.lorvidor.elvetor.ijk.IjkVideoView;
import com.lorvidor.elvetor.libs.comment.CommentMarqueeView;
import com.lorvidor.elvetor.network.comment.CommentBrowseReq;
import com.lorvidor.elvetor.network.comment.CommentGetReq;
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
import com.lorvidor.elvetor.param.log.NetworkVideoInfo;
import com.lorvidor.elvetor.param.log.VideoEffectivePlay;
import com.lorvidor.elvetor.param.log.VideoOver;
import com.lorvidor.elvetor.param.log.VideoPlay;
import com.lorvidor.elvetor.param.log.VideoPlayFail;
import com.lorvidor.elvetor.param.req.JsYunLocalInfo;
import com.lorvidor.elvetor.param.req.VideoNetworkInfo;
import com.lorvidor.elvetor.param.req.VideoNetworkInfoUrl;
import com.lorvidor.elvetor.pip.ApiClient;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;
import com.lorvidor.elvetor.pip.network.NetworkUtils;
import com.lorvidor.elvetor.utilView.NoWifiDialog;
import com.lorvidor.elvetor.utilView.ToastUtil;
import com.lorvidor.elvetor.utilView.VideoHolder;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * One instance serves one cell layout. Its fields are read and written from the main thread, from
 * the progress Timer thread, from OkHttp callbacks and from plain Thread bodies, with no locking
 * between them.
 */
public class VideoFeedPlayer {

  /**
   * Error recovery is attempted only while errorRetries is at most 2. play() resets the counter,
   * so the first two player errors after each play call trigger recoverFromError and later ones do
   * not.
   */
  private static final int ERROR_RETRY_NUM = 2;

  /**
   * Set when the marquee finishes a pass and cleared by resumeComments and restartPlayback. When
   * autoPlayEnabled is set, this flag makes the completion listener restart the comments.
   */
  boolean isEpisodeEnded;
  /**
   * The last position in ms, sampled by the progress timer every 200 ms. stopPlayback and
   * reportVideoOver read this value instead of querying the view, and reloadVideo resets it to 0.
   */
  int currentPositionMs;
  private DownloaderWrapper downloader;
  private NoWifiDialog mobileDataDialog;
  private VideoNetworkInfo networkInfo;

  /**
   * Holds the request that fetches a fresh play URL after a 403. startPlayback nulls it and
   * cancelCommentCalls cancels it.
   */
  retrofit2.Call<BaseRsp> videoRefreshCall;

  /**
   * The delayed effective-play report. stopPlayback removes it from delayHandler so a stopped
   * video does not report.
   */
  Runnable effectivePlayTask;

  retrofit2.Call<BaseRsp> commentCall;

  /**
   * Tri-state: true or false from the surface callbacks, and null after stopPlayback.
   */
  Boolean surfaceReady;

  private SharedPreferences prefs;

  private VideoData videoData;

  private RelativeLayout container;
  private IjkVideoView videoView;
  private ImageView coverView;
  private RelativeLayout coverLayout;
  private ProgressBar progressBar;
  private TextView debugView;
  private RelativeLayout commentLayout;
  private CommentMarqueeView marqueeView;
  /**
   * The number of marquee passes allowed per video, read from client config. resumeComments treats
   * a negative value as unlimited.
   */
  int maxLoops;
  private CommentMarqueeController commentManager;
  private Context context;
  private ApiClient api;

  private LogReporter logReporter;
  private String udid;

  /**
   * Lets background threads, such as the error-recovery thread, post view and window work to the
   * main looper.
   */
  Handler mainHandler = new Handler(Looper.getMainLooper());
  com.danikula.videocache.HttpProxyCacheServer proxyCache;
  boolean hasLoaded = false;

  /**
   * One Timer is reused for every progress task. startProgressTimer cancels the previous task
   * before scheduling a new one.
   */
  Timer timer = new Timer();
  Handler commentHandler = new Handler(Looper.getMainLooper());

  /**
   * Snapshots of the marquee controller's data taken before it is released, used by
   * restoreComments to rebuild it. saveCommentState(true) drops them.
   */
  private SparseArray<CommentData> cachedComments;
  private LongSparseArray<SparseArray<CommentData>> cachedCommentsByCid;
  int pendingCount = 0;
  /**
   * All comments fetched for the current cid. Its size decides the next page in requestComments,
   * and resetState clears it.
   */
  List<CommentData> loadedComments = new ArrayList<>();
  List<CommentData> pendingComments = new ArrayList<>();
  List<CommentData> displayedComments = new ArrayList<>();
  List<Object> cachedObjects = new ArrayList<>();
  int progressMax = 100;

  private enum PlayState {
    Playing, Paused, Stopped
  }

  private PlayState playState = PlayState.Stopped;

  /**
   * Stops showCover from loading the logo again until hideCover resets the flag.
   */
  private boolean coverLoaded = false;

  private ThreadPoolExecutor executor;
  private Constants.ActionSource lastSource = null;
  private Constants.CollectState lastType = Constants.CollectState.normal;
  /**
   * Allows only one comment request in flight. Both the success and error paths of loadComments
   * clear it.
   */
  private boolean commentLoading = false;
  /**
   * Time the pending comment request was sent, used to hold comments back until the configured
   * delay has passed. It is -1 when no timed request is pending.
   */
  private long commentRequestTime = -1;
  /**
   * Loops completed in this session. Watch time adds replayCount times getDuration(), and the
   * quality log is uploaded only when the count is still 0.
   */
  private int replayCount = 0;

  private boolean firstPlay = true;
  /**
   * Used to time buffering stalls, only during the first pass (replayCount 0).
   */
  private long bufferStartTime = 0, bufferEndTime = 0;

  boolean started = false;

  /**
   * Marquee position saved by saveCommentState(false) and reapplied by restoreComments. It is
   * reset to 0 when a pass finishes.
   */
  private int savedCommentIndex = 0;
  /**
   * When true and FeedConfig.enabled, onPrepared and each progress-timer tick pause the player.
   */
  boolean pauseRequested = false;

  /**
   * Only records the request. The pause itself happens at the next prepared callback or timer
   * tick, at most 200 ms later while the timer runs.
   */
  public void setPauseRequested(boolean paused) {
    pauseRequested = paused;
  }

  /**
   * Bound to the looper of the thread that constructs this object.
   */
  Handler delayHandler = new Handler();
  /**
   * The vid for which an effective-play task was last scheduled. It stops a re-prepare of the same
   * video from scheduling a second one, and stopPlayback resets it to 0.
   */
  long lastVid = 0;

  /**
   * The layout must contain every view id looked up below, and its context must be an Activity,
   * because play, pausePlayback and stopPlayback cast it to set window flags. initialData is also
   * captured by the prepared and info listeners.
   */
  public VideoFeedPlayer(SharedPreferences prefs, VideoData initialData, RelativeLayout layout) {
    this.videoData = initialData;
    this.prefs = prefs;
    this.container = layout;

    context = container.getContext();
    udid = DeviceData.getInstance(context).getUdid();
    logReporter = LogReporter.getInstance(context);
    api = MainApplication.getInstance().getRequestManager();

    // A config value of 1 makes a finished comment pass wait for video completion before
    // restarting. With any other value, commentsFinishedListener restarts the comments at once.
    autoPlayEnabled = ClientConfigStore.getCommentIsHover(context) == 1;

    videoView = container.findViewById(R.id.video_view);
    videoView.setSurfaceListener(new VideoHolder.SurfaceListener() {
      @Override public void onSurfaceDestroyed() {
        surfaceReady = false;
      }

      // A new surface shows the cover on top. The rendering-start handler hides it again 150 ms
      // after the first frame.
      @Override public void onSurfaceReady() {
        surfaceReady = true;

        coverLayout.setVisibility(View.VISIBLE);
        coverLayout.bringToFront();
      }
    });

    coverView = (ImageView) container.findViewById(R.id.video_view_cover);
    coverLayout = container.findViewById(R.id.video_cover_layout);
    progressBar = container.findViewById(R.id.video_progressBar);
    progressBar.setProgress(0);
    progressBar.setMax(progressMax);
    debugView = container.findViewById(R.id.debug_edit);
    debugView.setClickable(true);
    debugView.setLongClickable(true);
    // A tap copies the debug text to the clipboard and shows a confirmation toast.
    debugView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(
            Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("", debugView.getText().toString()));
        ToastUtil.showToast(context, "已复制到剪贴板");
      }
    });
    debugView.bringToFront();
    commentLayout = container.findViewById(R.id.comment_floating_layout);
    commentLayout.setId(commentLayout.hashCode());
    commentLayout.bringToFront();

    marqueeView = container.findViewById(R.id.comment_marquee_);

    maxLoops = ClientConfigStore.getCommentRecycleCount(context);
    // All marquee operations below go through this controller, which wraps marqueeView.
    commentManager = new CommentMarqueeController(marqueeView);

    videoView.setClickable(true);
    videoView.setLongClickable(true);
    videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
      @SuppressLint("MissingPermission") @Override
      public void onCompletion(IMediaPlayer iMediaPlayer) {
        // Completion more than 1 s before the end counts as a premature stop, and the video is
        // reloaded instead of looped. For example, with duration 30000 ms, position 28500 (<
        // 29000) reloads, while 29500 loops.
        if (iMediaPlayer.getCurrentPosition() < iMediaPlayer.getDuration() - 1000) {
          videoView.stopPlayback();
          videoView.setVisibility(View.GONE);
          videoView.setVisibility(View.VISIBLE);
          if (videoData == null) {
            return;
          }
          // Deletes the file at getCompleteUrl. The path is then reset through the proxy when
          // there is one, with the download listener re-registered, and playback resumes only if
          // the state is still Playing.
          new File(videoData.getCompleteUrl()).delete();
          com.danikula.videocache.HttpProxyCacheServer proxy = getProxyCache();
          if (proxy == null) {
            videoView.setVideoPath(videoData.getPlayUrl());
          } else {
            String playUrl = proxy.getProxyUrl(videoData.getPlayUrl());
            proxy.registerCacheListener(downloadListener, videoData.getPlayUrl());
            videoView.setVideoPath(playUrl);
          }

          if (playState == PlayState.Playing) {
            resumePlayback();
          }
        } else {
          // The quality log is uploaded only on the first natural completion of the video that
          // networkInfo tracks. The upload runs on the executor.
          if (replayCount == 0 && isCurrentVideo()) {
            executor.execute(new Runnable() {
              @Override public void run() {
                VideoLogUploader.getInstance().upload(context,
                    new NetworkVideoInfo(networkInfo, "video_log_quality"));
              }
            });
          }
          // Each natural end counts a loop, seeks to 0, restarts and logs a Replay play event.
          replayCount++;
          iMediaPlayer.seekTo(0);
          iMediaPlayer.start();

          reportVideoPlay(Constants.ActionSource.Replay);
        }
        // With autoPlayEnabled, a comment pass that ended earlier restarts only here, at video
        // completion.
        if (isEpisodeEnded && autoPlayEnabled) {
          resumeComments();
        }
      }
    });

    videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
      @Override public boolean onError(IMediaPlayer iMediaPlayer, final int what, final int extra) {
        // Marks the data not ready. recoverFromError does a blocking HEAD request, so it runs on a
        // new thread, and only while the state is Playing.
        if (videoData != null) {
          videoData.setReady(false);
        }

        errorRetries++;
        if (errorRetries <= ERROR_RETRY_NUM && playState == PlayState.Playing) {
          new Thread(new Runnable() {
            @Override public void run() {
              try {
                recoverFromError(what);
              } catch (IOException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
              }
            }
          }).start();
        }

        return false;
      }
    });

    videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
      @Override public void onPrepared(IMediaPlayer iMediaPlayer) {
        // In order: report the view, start the progress timer, schedule the effective play, load
        // comments, collect network info for the tracked video, then honour a pending pause.
        reportVideoView();
        startProgressTimer();

        // The effective-play task adds the vid to SeenIdStore, so later prepares of a vid already
        // in the store skip scheduling.
        if (videoData != null && !SeenIdStore.getInstance().contains(videoData.getVid())) {
          scheduleEffectivePlay();
        }

        loadCommentsIfEnabled();
        if (isCurrentVideo()) {
          collectNetworkInfo(initialData);
        }

        if (pauseRequested && FeedConfig.enabled) {
          videoView.pause();
          playState = PlayState.Paused;
        }
      }
    });

    videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
      @SuppressLint("MissingPermission") @Override
      public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int i1) {
        // First frame rendered. In debug mode, a toast shows the ms since the last sync or
        // timestamp, with pendingSync choosing which one.
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
          if (Constants.debugMode) {
            long now = System.currentTimeMillis();
            if (Constants.lastSyncTime != 0 || Constants.lastTimestamp != 0) {
              long diff = Constants.pendingSync ? (now - Constants.lastTimestamp)
                  : (now - Constants.lastSyncTime);
              Toast.makeText(context, "diff: " + diff, Toast.LENGTH_SHORT).show();
              Log.e("play_diff_time", diff+"");
            }
          }

          // Records the play URL, starts the async server-IP and local-DNS lookups, and stamps
          // first-frame time (ff) for the tracked video.
          if(isCurrentVideo()) {
            networkInfo.setVu(videoData.getPlayUrl());
            OkHttpClient okHttpClient = new OkHttpClient().newBuilder().build();
            resolveServerIp(okHttpClient, initialData);
            fetchLocalDnsInfo(okHttpClient);
            networkInfo.setFf(System.currentTimeMillis());
          }

          // Hides the cover and sets its background to black 150 ms after the first frame, then
          // tells MainFeedActivity the first frame is shown.
          Handler handler = new Handler();
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              coverLayout.setVisibility(View.GONE);
              coverLayout.setBackgroundColor(Color.BLACK);
              if(context instanceof MainFeedActivity) {
                ((MainFeedActivity) context).onFirstFrameShown();
              }
            }
          }, 150);

          if(context instanceof MainFeedActivity) {
            ((MainFeedActivity)context).setBuffering(false);
          }
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
          // The buffering indicator is raised only after playback has started (position > 0), so
          // the initial load does not show it.
          if(context instanceof MainFeedActivity && iMediaPlayer.getCurrentPosition() > 0) {
            ((MainFeedActivity)context).setBuffering(true);
          }
          if(isCurrentVideo()) {
            // On the first pass, a stall at position 0 records the load start (npl). Any other
            // stall increments the buffer count (bc).
            if (replayCount == 0) {
              bufferStartTime = System.currentTimeMillis();
            }
            long currentPositionMs = iMediaPlayer.getCurrentPosition();
            if (firstPlay && currentPositionMs == 0) {
              networkInfo.setNpl(System.currentTimeMillis());
            } else if (replayCount == 0) {
              networkInfo.setBc();
            }
          }
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
          // Stall duration on the first pass. For example, a start at 1000 and an end at 1350
          // store bfs = 350 ms, and both stamps are reset for the next stall.
          if (isCurrentVideo() && replayCount == 0) {
              bufferEndTime = System.currentTimeMillis();
              if (bufferStartTime > 0) {
                networkInfo.setBfs(bufferEndTime - bufferStartTime);
                bufferEndTime = 0;
                bufferStartTime = 0;
              }
          }
          long currentPositionMs = iMediaPlayer.getCurrentPosition();
          if (firstPlay && currentPositionMs == 0) {
          }
          if(context instanceof MainFeedActivity) {
            ((MainFeedActivity)context).setBuffering(false);
          }
        }
        return false;
      }
    });

    // Any message from NetworkMonitor marks a network change (tn) on the tracked video's info.
    NetworkMonitor.getInstance().addListener(new Handler() {
      @Override
      public void handleMessage(Message msg) {
        Log.e("VideoViewGroup", "registerNetworkChangeHandler videoviewgroupnew");
        if (isCurrentVideo()) {
          networkInfo.setTn(true);
        }
      }
    });

    setupHook();

    // These listeners are registered with the proxy in reloadVideo and in the completion
    // listener's reload path.
    downloadListener = new VideoFeedPlayer.DownloadProgressListener();
    cacheListener = new VideoFeedPlayer.NetworkErrorListener();
  }

  /**
   * Builds a fresh VideoNetworkInfo for this vid on a plain thread, so networkInfo is swapped
   * asynchronously. This is also the only place executor is assigned, and collectNetworkInfo and
   * the log uploads need it to have run once with non-null data.
   */
  private void prepareNetworkInfo(final VideoData videoData) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        if (videoData != null) {
          networkInfo = new VideoNetworkInfo();
          if (executor != null) {
          }
          executor = ThreadPoolHelper.getSecondaryExecutor();
          networkInfo.setPc(1);
          networkInfo.setVid(videoData.getVid());
          networkInfo.setVd(videoData.getDuration());
          networkInfo.setCtgid(videoData.getCategoryId());
        }
      }
    }).start();
  }

  /**
   * Schedules one report per new vid after the configured number of seconds. For example, a config
   * of 3 posts the task after 3000 ms. The task logs only if the state is still Playing, with
   * Default/normal when no source was recorded.
   */
  private void scheduleEffectivePlay() {
    if (videoData != null && lastVid != videoData.getVid()) {
      lastVid = videoData.getVid();
      effectivePlayTask = new Runnable() {
        @Override
        public void run() {
          if (playState == PlayState.Playing) {
            SeenIdStore.getInstance().add(videoData.getVid());
            if (lastSource == null) {
              logReporter.logEvent(
                  new VideoEffectivePlay(videoData, Constants.ActionSource.Default,
                      Constants.CollectState.normal));
            } else {
              logReporter.logEvent(new VideoEffectivePlay(videoData, lastSource, lastType));
            }
          }
        }
      };
      delayHandler.postDelayed(effectivePlayTask, ClientConfigStore.getEffectivePlay(context) * 1000);
    }
  }

  /**
   * Sends a VideoViewReq as JSON. The response and any error are ignored.
   */
  private void reportVideoView() {
    if (videoData == null) {
      return;
    }
    String payLoad = new Gson().toJson(new VideoViewReq(videoData));
    retrofit2.Call<BaseRsp> call = api.getApi().videoView(payLoad);
    RspCall req = new RspCall(Object.class) {
      @Override public void onReturn(Object o) {
        handleResponse((RealRsp<Object>) o);
      }

      public void handleResponse(RealRsp<Object> rsp) {

      }

      @Override public void onError(Throwable throwable) {

      }
    };
    api.sendRequest(call, req);
  }

  int reportedSeconds = 0;
  int errorRetries = 0;

  /**
   * Takes cumulative watched seconds and sends only the increase since the last report. For
   * example, a pause at 12 s sends 12, and a later stop at 30 s sends 18. A delta of 0 or less is
   * skipped, and restartPlayback resets the baseline.
   */
  private void reportWatchProgress(int seconds) {
    int reportVideoTime = seconds - reportedSeconds;
    reportedSeconds = seconds;
    if (reportVideoTime > 0) {
      String payLoad = new Gson().toJson(new VideoViewCompleteReq(videoData, reportVideoTime));
      retrofit2.Call<BaseRsp> call = api.getApi().videoViewComplete(payLoad);
      RspCall req = new RspCall(Object.class) {
        @Override public void onReturn(Object o) {
          handleResponse((RealRsp<Object>) o);
        }

        public void handleResponse(RealRsp<Object> rsp) {

        }

        @Override public void onError(Throwable throwable) {

        }
      };
      api.sendRequest(call, req);
    }
  }

  /**
   * Fetches a page of comments for the current cid and keeps the in-flight call in commentCall so
   * resetState can cancel it.
   */
  private void loadComments(CommentGetReq req) {
    String payLoad = new Gson().toJson(req);
    commentCall = api.getApi().getComments(payLoad);
    RspCall req2 = new RspCall(CommentData[].class) {
      @Override public void onReturn(Object o) {
        handleResponse((RealRsp<CommentData[]>) o);
      }

      public void handleResponse(RealRsp<CommentData[]> rsp) {
        commentLoading = false;
        // Responses are used only while Constants.autoPlay is set. Otherwise the request is just
        // marked finished.
        if (Constants.autoPlay) {
          final int seconds = ClientConfigStore.getCommentDelay(context);
          if (rsp != null) {
            LogReporter logReporter = LogReporter.getInstance(context);
            CommentData[] data = rsp.data;
            final List<CommentData> list = new ArrayList<>();
            if (data == null || data.length == 0) {
              logReporter.logEvent(new CommentLoadEmpty(videoData));
            } else {
              logReporter.logEvent(new CommentLoadSucc(videoData, data.length));
              list.addAll(Arrays.asList(data));
            }
            if (list != null && list.size() > 0) {
              for (int i = 0; i < list.size(); i++) {
                // Flags comments whose udid matches this device so the marquee can tell them
                // apart.
                if (list.get(i).getUdid().equals(udid)) {
                  list.get(i).setThisDevice(true);
                } else {
                  list.get(i).setThisDevice(false);
                }
              }

              loadedComments.addAll(list);

              // A delay config of -1 keeps the comments in loadedComments without showing them.
              // They are shown only if the first comment's cid still matches the current video.
              if (seconds != -1) {
                final long currentCid = videoData.getCid();
                final long commentCid = list.get(0).getCid();
                Log.i("video", "vd = " + currentCid);
                Log.i("video", "nvd = " + commentCid);
                if (currentCid == commentCid) {
                  Log.i("comment_load", "cid = " + commentCid + "\n comment_size="+ list.size() + "\n");

                  long elapsedTime = System.currentTimeMillis() - commentRequestTime;

                  // Comments are held until the configured delay has passed since the request. For
                  // example, with a 3 s delay and a response after 1200 ms, they are posted after
                  // 1800 ms. Both paths also need the comment-show pref to be "1".
                  if (elapsedTime >= seconds * 1000) {
                    if ("1".equals(PrefsHelper.getCommentShow(context))) {
                      showComments(list);
                    }
                  } else {
                    long delay = (seconds * 1000) - elapsedTime;

                    if (delay <= 0) {
                      delay = 1;
                    }

                    commentHandler.postDelayed(new Runnable() {
                      @Override public void run() {
                        // The cid is checked again when the post runs, so a video switched during
                        // the wait does not get these comments.
                        if (videoData != null && videoData.getCid() == commentCid && "1".equals(
                            PrefsHelper.getCommentShow(context))) {
                          showComments(list);
                        }
                      }
                    }, delay);
                  }

                  commentRequestTime = -1;
                }

              }
            }
          }
        }
      }

      // Logs a load failure and clears the guard and timestamp so the next requestComments can
      // run.
      @Override public void onError(Throwable e) {
        if (videoData != null) {
          LogReporter.getInstance(context).logEvent(new CommentLoadFail(videoData));
        }
        commentLoading = false;
        Log.i("VideoViewGroup", e.toString());
        commentRequestTime = -1;
      }
    };
    api.sendRequest(commentCall, req2);
  }

  /**
   * Runs on a worker thread. It probes the play URL with a HEAD request (2 s timeouts) and
   * disconnects in finally. A 403 triggers a fetch of a fresh URL; any other result logs the
   * failure, deletes the file at getCompleteUrl and reloads with a play report.
   */
  private void recoverFromError(int what) throws IOException {
    HttpURLConnection connection =
        (HttpURLConnection) new URL(videoData.getPlayUrl()).openConnection();
    try {
    connection.setRequestMethod("HEAD");
    connection.setConnectTimeout(2000);
    connection.setReadTimeout(2000);
    connection.connect();
    if (connection.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN) {
      // request the video again to get a new play url
      ApiClient requestManager = MainApplication.getInstance().getRequestManager();
      VideoOneReq req = new VideoOneReq(videoData.getVid());
      videoRefreshCall = requestManager.getApi().getVideoOne(new Gson().toJson(req));
      RspCall callback = new RspCall(VideoData.class) {
        @Override public void onReturn(Object o) {
          handleResponse((RealRsp<VideoData>) o);
        }

        public void handleResponse(RealRsp<VideoData> rsp) {
          // The new URL is applied only if the user is still in Playing. The reload starts
          // playback but sends no play report.
          if (rsp.data != null && playState == PlayState.Playing) {
            videoData.setPlayUrl(rsp.data.getPlayUrl());
            networkInfo.setVu(rsp.data.getPlayUrl());
            reloadVideo(true, false);
          }
        }

        @Override public void onError(Throwable throwable) {
          if (videoData != null) {
            LogReporter.getInstance(context).logEvent(
                new VideoPlayFail(videoData, what,
                    lastSource == null ? Constants.ActionSource.Default : lastSource,
                    lastSource == null ? Constants.CollectState.normal : lastType));
          }
        }
      };
      requestManager.sendRequest(videoRefreshCall, callback);
    } else {
      // Error type -10000 is not written into networkInfo or uploaded. Other types are, but only
      // for the tracked video.
      if (what != -10000 && isCurrentVideo()) {
        networkInfo.setVerrt(what);
        executor.execute(new Runnable() {
          @Override public void run() {
            VideoLogUploader.getInstance().upload(context,
                new NetworkVideoInfo(networkInfo, "video_log_error"));
          }
        });
      }
      if (videoData != null) {
        new File(videoData.getCompleteUrl()).delete();
        if (lastSource == null) {
          LogReporter.getInstance(context).logEvent(
              new VideoPlayFail(videoData, what, Constants.ActionSource.Default,
                  Constants.CollectState.normal));
        } else {
          LogReporter.getInstance(context).logEvent(
              new VideoPlayFail(videoData, what, lastSource, lastType));
        }
      }
      reloadVideo(true, true);
    }
    } finally {
      connection.disconnect();
    }
  }

  /**
   * Resets watch-time baseline, loop, pass and comment-completion state so the session counts from
   * zero, then starts.
   */
  public void restartPlayback(Constants.ActionSource actionSource, Constants.CollectState type) {
    reportedSeconds = 0;
    replayCount = 0;
    loopCount = 0;
    commentsCompleted = false;
    isEpisodeEnded = false;
    startPlayback(actionSource, type);
  }

  public void startPlayback(Constants.ActionSource actionSource, Constants.CollectState type) {
    videoRefreshCall = null;
    play(actionSource, type, true, false);
  }

  /**
   * Stops any prefetch download and resets both error counters. It needs videoData with a play URL
   * and only acts when not already Playing. playState becomes Playing before the network checks,
   * which the mobile-data dialog relies on.
   */
  public void play(Constants.ActionSource actionSource, Constants.CollectState type, boolean start,
      boolean replay) {
    if (downloader != null) {
      downloader.stopDownloading();
    }
    errorRetries = 0;
    errorCount = 0;
    if (videoData == null || videoData.getPlayUrl() == null) {
      Log.e("VideoViewGroup", "mVideoData == null");
      return;
    }

    mainHandler.post(new Runnable() {
      @Override public void run() {
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        resetProgress();
      }
    });

    if (playState != PlayState.Playing) {
      if (type != null) {
        lastType = type;
      }
      if (actionSource != null) {
        lastSource = actionSource;
      }

      PlayState previousState = playState;
      playState = PlayState.Playing;

      // A network type of 1 from NetworkUtils is treated as Wi-Fi.
      Boolean isWiFi =
          1 == NetworkUtils.getNetworkType2(context) ? true : false;

      boolean is2g = NetworkUtils.is2G(context);

      // With no connection, a toast is shown and the state reverts to Stopped on the main thread.
      if (!NetworkUtils.isNetworkConnected(context)) {
        mainHandler.post(new Runnable() {
          @Override  public void run() {
            ToastUtil.showToast(context, "没有网络连接，请检查网络");
            playState = PlayState.Stopped;
          }
        });
      } else if (isAllow4gDownload() || (isWiFi!= null && isWiFi)) {
        // From Stopped, the video is reloaded with a play report. From Paused, an optional Replay
        // event is logged and the existing player resumes.
        switch (previousState) {
          case Stopped:
            reloadVideo(start, true);
            break;
          case Paused:
            if (replay) {
              replay();
            }
            resumePlayback();
            break;
        }
      } else {
        // Mobile data is not allowed yet, so the dialog is shown, except on 2G. The state stays
        // Playing, so dismissing the dialog reloads.
        if (playState == PlayState.Playing && !is2g) {
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              showMobileDataDialog();
            }
          });
        }
      }
    }
  }

  /**
   * Pre-downloads the bound video while it is not playing and no download is running. It stamps
   * the prefetch start (pl) for the tracked video.
   */
  public void prefetchVideo() {
    if (playState != PlayState.Playing && (downloader == null || !downloader.isDownloading())) {
      downloader = new DownloaderWrapper(context, udid, videoData, null);

      if(isCurrentVideo()) {
        networkInfo.setPl(System.currentTimeMillis());
      }

      downloader.startDownloading();
    }
  }

  /**
   * Defaults to false until the mobile-data dialog is dismissed during Playing, which stores true
   * with a synchronous commit.
   */
  private boolean isAllow4gDownload() {
    return prefs.getBoolean("allow_4g_download", false);
  }

  private void setAllow4gDownload(boolean allow) {
    SharedPreferences.Editor edit = prefs.edit();
    edit.putBoolean("allow_4g_download", allow);
    edit.commit();
  }

  /**
   * Reuses one dialog instance and never shows it twice at once.
   */
  public void showMobileDataDialog() {
    if (mobileDataDialog == null || !mobileDataDialog.isShowing()) {
      if (mobileDataDialog == null) {
        mobileDataDialog = new NoWifiDialog(context);
      }
      // A dismissal while still playing stores the mobile-data permission and reloads. The
      // listener is re-set on each show because the dialog instance is reused.
      mobileDataDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override public void onDismiss(DialogInterface dialog) {
          if (playState == PlayState.Playing) {
            setAllow4gDownload(true);
            reloadVideo(true, true);
          }
        }
      });
      mobileDataDialog.show();
    }
  }

  public void dismissMobileDataDialog() {
    if (mobileDataDialog != null && mobileDataDialog.isShowing()) {
      mobileDataDialog.dismiss();
    }
  }

  /**
   * Clears keep-screen-on, reports watch time from the live position plus completed loops, stops
   * progress sampling and pauses only if Playing. With no video bound, it returns before all of
   * this.
   */
  public void pausePlayback(boolean saveState) {
    if (videoData == null) {
      return;
    }

    ((Activity) context).getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    reportWatchProgress(videoView.getCurrentPosition() / 1000 + replayCount * videoData.getDuration());

    stopProgressTimer();

    if (playState == PlayState.Playing) {
      playState = PlayState.Paused;
      videoView.pause();
    }
  }

  /**
   * Always cancels the pending effective play and pauses. Full teardown runs only if the state was
   * not already Stopped: report watch time, stop download and player, post UI reset, then report
   * video-over.
   */
  public void stopPlayback() {
    lastVid = 0;
    surfaceReady = null;
    if (effectivePlayTask != null) {
      delayHandler.removeCallbacks(effectivePlayTask);
    }
    videoView.pause();
    if (playState != PlayState.Stopped) {
      playState = PlayState.Stopped;

      // Uses the last sampled currentPositionMs, not the view, because the player is paused and
      // about to be stopped.
      reportWatchProgress(currentPositionMs / 1000 + replayCount * videoData.getDuration());

      if (downloader != null && downloader.isDownloading()) {
        downloader.stopDownloading();
      }

      videoView.stopPlayback();

      mainHandler.post(new Runnable() {
        @Override public void run() {
          ((Activity) context).getWindow()
              .clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
          videoView.setVisibility(View.GONE);
          videoView.setSurfaceListener(null);
          coverLayout.setVisibility(View.VISIBLE);
          dismissMobileDataDialog();
          stopProgressUi();
          resetProgress();
          // The comment browse is sent before resetState releases the marquee controller, because
          // it reads the controller's item ids.
          sendCommentBrowse();
          resetState();
        }
      });
      if (lastSource == null) {
        lastSource = Constants.ActionSource.Default;
      }
      if (lastType == null) {
        lastType = Constants.CollectState.normal;
      }

      // Runs before the posted reset above, so it counts marquee items that have not yet been
      // released. It also resets replayCount to 0.
      reportVideoOver();

      lastSource = null;
    }
  }

  public void reportVideoOver() {
    List<Long> itemIds = commentManager != null ? commentManager.getItemIds() : null;
    int commentBrowsed = 0;
    if (itemIds != null) {
      commentBrowsed = itemIds.size();
    }

    // Total seconds is the position plus completed loops. For example, 12500 ms with 2 loops of 30
    // gives 12.5 + 60 = 72.5, sent to analytics and the VideoOver log. videoData must be non-null.
    double total = currentPositionMs / 1000.0 + replayCount * videoData.getDuration();
    HashMap<String, String> map = new HashMap<>();
    map.put("duration", String.valueOf(total));
    map.put("udid", MainApplication.getInstance().getUdid2());
    map.put("ab_group_id", ClientConfigStore.getAbGroupId(MainApplication.getInstance()));
    MobclickAgent.onEvent(MainApplication.getInstance(), "video_over", map);

    logReporter.logEvent(
        new VideoOver(videoData, lastSource, lastType, currentPositionMs / 1000.0, replayCount,
            commentBrowsed));
    replayCount = 0;
  }

  public void replay() {
    reportVideoPlay(Constants.ActionSource.Replay);
  }

  public RelativeLayout getContainer() {
    return container;
  }

  /**
   * Sets the video and rebuilds network info asynchronously. The cover is sized on the next layout
   * pass, because coverLayout's size can be 0 before layout. The listener removes itself, so it
   * runs once per bind. Returns this for chaining.
   */
  public VideoFeedPlayer bindVideo(final VideoData videoData) {
    this.videoData = videoData;
    prepareNetworkInfo(videoData);

    if (videoData != null) {
      coverLayout.getViewTreeObserver().addOnGlobalLayoutListener(

          new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
              coverLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

              RelativeLayout.LayoutParams coverLayoutParams =
                  buildCoverLayoutParams(videoData.getWidth(), videoData.getHeight(),
                      coverLayout.getWidth(), coverLayout.getHeight());

              coverView.setLayoutParams(coverLayoutParams);
            }
          });
    }

    return this;
  }

  /**
   * With no source, the first play of a vid logs a ClientShow and every play logs a Default play.
   * With a source, that source and lastType are logged. The play count is increased in both cases.
   */
  public void reportVideoPlay(Constants.ActionSource actionSource) {
    if (videoData != null) {
      if (actionSource == null) {
        long vid = videoData.getVid();

        if (!RecordedIdCache.getInstance().containsId(vid)) {
          RecordedIdCache.getInstance().addId(vid);
          logReporter.logEvent(new ClientShow(videoData, Constants.PlayAction.Default,
              Constants.CollectState.normal));
        }

        logReporter.logEvent(new VideoPlay(videoData, Constants.ActionSource.Default,
            Constants.CollectState.normal));
      } else {
        logReporter.logEvent(new VideoPlay(videoData, actionSource, lastType));
      }

      videoData.increasePlayNum();
    }
  }

  /**
   * Stops any existing player at once, then on the main thread sets the path (direct, or through
   * the proxy with cache and HTTP-state listeners) and starts it if asked. With report set, a play
   * event for lastSource is logged.
   */
  public void reloadVideo(final boolean start, boolean report) {
    if (videoView.hasPlayer()) {
      videoView.stopPlayback();
    }
    currentPositionMs = 0;

    mainHandler.post(new Runnable() {
      @Override public void run() {
        videoView.setVisibility(View.VISIBLE);

        com.danikula.videocache.HttpProxyCacheServer proxy = getProxyCache();
        if (videoData != null) {
          if (proxy == null) {
            videoView.setVideoPath(videoData.getPlayUrl());
          } else {
            proxy.registerCacheListener(downloadListener, videoData.getPlayUrl());
            proxy.registerHttpStateListener(cacheListener);
            String playUrl = proxy.getProxyUrl(videoData.getPlayUrl());

            videoView.setVideoPath(playUrl);
          }

          if (start) {
            resumePlayback();
          }
        }
      }
    });
    if (proxyCache != null) {
      Log.e("tab", "list == " + proxyCache.getHttpStateListeners().size());
    }

    if (report) {
      reportVideoPlay(lastSource);
    }
  }

  /**
   * A null proxy makes callers play the raw URL directly.
   */
  private com.danikula.videocache.HttpProxyCacheServer getProxyCache() {
    return MainApplication.getImageLoader(context);
  }

  /**
   * A no-op unless the state is Playing, so a reload finishing after a stop does not restart the
   * video.
   */
  public void resumePlayback() {
    if (playState == PlayState.Playing) {
      videoView.start();
      commentHandler.post(new Runnable() {
        @Override public void run() {
          startProgressUpdates();
        }
      });
    }
  }

  /**
   * Shows the cover with the error background, then loads the logo with Glide once per coverLoaded
   * cycle.
   */
  public void showCover() {
    coverLayout.setVisibility(View.VISIBLE);
    coverLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.home_loading_error_bg));

    if (!coverLoaded && videoData != null) {
      GlideHelper.getRequestManager(context)
          .load(videoData.getLogo())
          .placeholder(R.drawable.home_loading_error_bg)
          .into(new SimpleTarget<Drawable>() {
            public void onDrawableReady(Drawable drawable, Transition<? super Drawable> transition) {
              coverLayout.setBackgroundColor(Color.BLACK);
              // The cover is made visible only when not playing, so a late image does not cover a
              // running video.
              if (playState != PlayState.Playing) {
                coverLayout.setVisibility(View.VISIBLE);
              }
              coverView.setImageDrawable(drawable);
              coverLoaded = true;
            }

            @Override public void onResourceReady(Drawable resource,
                Transition<? super Drawable> transition) {
              this.onDrawableReady(resource, transition);
            }

            @Override public void onLoadCleared(@Nullable Drawable placeholder) {
              super.onLoadCleared(placeholder);
            }
          });
    }
  }

  /**
   * Clears the cover images so the next showCover reloads them. It sets Stopped without touching
   * the player, so the next play() goes through the reload branch.
   */
  public void hideCover() {
    coverLayout.setBackgroundDrawable(null);
    coverView.setImageDrawable(null);
    coverLoaded = false;
    playState = PlayState.Stopped;
  }

  private void loadCommentsIfEnabled() {
    if (Constants.autoPlay) {
      requestComments();
    }
  }

  private void setupHook() {
  }

  boolean commentsCompleted = false;
  boolean autoPlayEnabled = false;
  /**
   * When a marquee pass ends, it marks comments complete (which stops onIdChanged paging), counts
   * a loop and rewinds the saved index. Without autoPlayEnabled, it restarts the pass at once.
   */
  private CommentsFinishedListener commentsFinishedListener =
      new VideoFeedPlayer.CommentsFinishedListener() {
        @Override public void onCommentsFinished() {
          commentsCompleted = true;
          loopCount++;

          savedCommentIndex = 0;

          isEpisodeEnded = true;
          if (!autoPlayEnabled) {
            resumeComments();
          }
        }
      };

  /**
   * Adds one live comment and re-attaches listeners if the controller has dropped them.
   */
  private void showComment(CommentData data) {
    if (!commentLayout.isShown() && Constants.autoPlay) {
      commentLayout.setVisibility(View.VISIBLE);
    }
    commentLayout.bringToFront();
    commentManager.addComment(data);
    if (commentManager.isListenerCleared()) {
      commentManager.setListeners(commentListener, commentsFinishedListener);
    }
  }

  /**
   * Creates an empty adapter if none exists, so the addComments posted 10 ms later has a target.
   * Listeners are attached right away.
   */
  private void appendComments(final List<CommentData> comments) {
    if (!commentManager.hasAdapter()) {
      commentManager.setData(null, null);
    }
    commentLayout.postDelayed(new Runnable() {
      @Override public void run() {
        commentManager.addComments(comments);
      }
    }, 10);

    commentManager.setListeners(commentListener, commentsFinishedListener);
  }

  /**
   * Stops once loopCount reaches a non-negative maxLoops. For example, with maxLoops 2, the third
   * call returns after two finished passes. Otherwise it snapshots the controller's data,
   * substituting empty arrays for null, and rebuilds it from index 0.
   */
  private void resumeComments() {
    if (maxLoops >= 0 && loopCount >= maxLoops) {
      return;
    }

    isEpisodeEnded = false;

    if (commentManager.hasAdapter()) {
      cachedComments = commentManager.getComments();
      cachedCommentsByCid = commentManager.getCommentsByTime();
      if (cachedComments == null) {
        cachedComments = new SparseArray<>();
      }
      if (cachedCommentsByCid == null) {
        cachedCommentsByCid = new LongSparseArray<>();
      }
      if (cachedComments != null && cachedCommentsByCid != null) {
        restoreAndShowComments();
      }
    }

    commentManager.setListeners(commentListener, commentsFinishedListener);
  }


  /**
   * Rebuilds the controller from the snapshots. The saved position is set 10 ms later so it is
   * applied after the new data.
   */
  private void restoreComments() {
    commentManager.setData(cachedCommentsByCid, cachedComments);
    commentLayout.postDelayed(new Runnable() {
      @Override public void run() {
        commentManager.setCurrentPosition(savedCommentIndex);
      }
    }, 10);
    if (commentManager.isListenerCleared()) {
      commentManager.setListeners(commentListener, commentsFinishedListener);
    }
  }

  private void restoreAndShowComments() {
    // When Stopped, caches are dropped instead of shown. Otherwise the layer is shown on top and
    // the snapshot is restored.
    if (playState != PlayState.Playing && playState == PlayState.Stopped) {
      saveCommentState(true);
    } else {
      if (!commentLayout.isShown() && Constants.autoPlay) {
        commentLayout.setVisibility(View.VISIBLE);
      }
      commentLayout.bringToFront();
      restoreComments();
    }
  }

  private void showComments(List<CommentData> comments) {
    // Uses the same Stopped gate as restoreAndShowComments, but appends the given list instead of
    // restoring a snapshot.
    if (playState != PlayState.Playing && playState == PlayState.Stopped) {
      saveCommentState(true);
    } else {
      if (!commentLayout.isShown() && Constants.autoPlay) {
        commentLayout.setVisibility(View.VISIBLE);
      }
      commentLayout.bringToFront();
      appendComments(comments);
    }
  }

  /**
   * Does nothing without an adapter. false snapshots position and data for a later restore; true
   * discards caches and index. Both release the controller.
   */
  private void saveCommentState(boolean releaseComments) {
    if (commentManager.hasAdapter()) {
      if (!releaseComments) {
        savedCommentIndex = commentManager.getCount();
        cachedCommentsByCid = commentManager.getCommentsByTime();
        cachedComments = commentManager.getComments();
      } else {
        savedCommentIndex = 0;
        if (cachedComments != null) {
          cachedComments.clear();
          cachedComments = null;
        }
        if (cachedCommentsByCid != null) {
          cachedCommentsByCid.clear();
          cachedCommentsByCid = null;
        }
      }
      commentManager.release();
    }
  }

  int loopCount = 0;

  /**
   * HTTP status callbacks from the proxy. Only the first one per bind is handled while Playing.
   * For the tracked video a non-200 code is stored as errt, and any non-200 code other than 403 is
   * uploaded. A 403 is left to recoverFromError, which refreshes the URL.
   */
  class NetworkErrorListener implements HttpStateListener {

    @Override public void onResponseCode(final int stateCode) {

      if (playState == PlayState.Playing && !networkErrorReported) {

        networkErrorReported = true;

        if (stateCode != HttpURLConnection.HTTP_OK) {
          if (isCurrentVideo()) {
            networkInfo.setErrt(stateCode);
          }
          if (stateCode != HttpURLConnection.HTTP_FORBIDDEN) {
            executor.execute(new Runnable() {
              @Override public void run() {
                VideoLogUploader.getInstance().upload(context,
                  new NetworkVideoInfo(networkInfo, "video_log_error"));
              }
            });
          }
        }
      }
    }

    /**
     * Proxy failures are always counted for reopening. The first one per bind while Playing is
     * classified for the tracked video: connect failures give 13, a "timeout" message gives 12,
     * UnknownHostException gives 11 and other SocketExceptions give 10. Other errors are matched
     * on their message, giving 13 or 11. Each classified error is uploaded on the executor.
     */
    @Override public void onError(Throwable throwable) {

      handleNetworkError(throwable);

      if (playState == PlayState.Playing && !errorReported) {
        errorReported = true;

        if (throwable != null && isCurrentVideo()) {
          if (throwable instanceof SocketTimeoutException) {
            if (throwable.getMessage() != null) {
              if (throwable.getMessage().contains("failed to connect to")) {
                networkInfo.setErrt(13);
                executor.execute(new Runnable() {
                  @Override public void run() {
                    VideoLogUploader.getInstance().upload(context,
                      new NetworkVideoInfo(networkInfo, "video_log_error"));
                  }
                });
              }
              if (throwable.getMessage().equals("timeout")) {
                networkInfo.setErrt(12);
                executor.execute(new Runnable() {
                  @Override public void run() {
                    VideoLogUploader.getInstance().upload(context,
                      new NetworkVideoInfo(networkInfo, "video_log_error"));
                  }
                });
              }
            }
          } else if (throwable instanceof UnknownHostException) {
            networkInfo.setErrt(11);
            executor.execute(new Runnable() {
              @Override public void run() {
                VideoLogUploader.getInstance().upload(context,
                  new NetworkVideoInfo(networkInfo, "video_log_error"));
              }
            });
          } else if (throwable instanceof SocketException) {
            networkInfo.setErrt(10);
            executor.execute(new Runnable() {
              @Override public void run() {
                VideoLogUploader.getInstance().upload(context,
                  new NetworkVideoInfo(networkInfo, "video_log_error"));
              }
            });
          } else {
            if (throwable instanceof com.danikula.videocache.ProxyCacheException && throwable.getMessage()
                .contains("Error processing request")) {
              Log.e("VideoViewGroup", "Error processing request");
            }

            if (throwable.getMessage() != null) {
              if (throwable.getMessage().contains("Error during waiting connection")) {
                networkInfo.setErrt(13);
                executor.execute(new Runnable() {
                  @Override public void run() {
                    VideoLogUploader.getInstance().upload(context,
                      new NetworkVideoInfo(networkInfo, "video_log_error"));
                  }
                });
              }

              if (throwable.getMessage().contains("Error processing request")) {
                networkInfo.setErrt(11);
                executor.execute(new Runnable() {
                  @Override public void run() {
                    VideoLogUploader.getInstance().upload(context,
                      new NetworkVideoInfo(networkInfo, "video_log_error"));
                  }
                });
              }
            }
          }
        }
      }
    }
  }

  /**
   * For the tracked video, it stamps bs once, when data first arrives below 5%. Above 97%, the
   * network type is stored the first time, and bf is overwritten on each callback, so it ends with
   * the last callback's time.
   */
  class DownloadProgressListener implements com.danikula.videocache.CacheListener {

    @Override public void onCacheAvailable(File file, String url, int percentsAvailable) {
      if (isCurrentVideo()) {
        if (file.length() > 0 && percentsAvailable < 5 && file != null
          && networkInfo.getBs() == -1) {
          networkInfo.setBs(System.currentTimeMillis());
        }

        if (percentsAvailable > 97) {
          if (networkInfo.getBf() == -1) {
            int type = NetworkUtils.getNetworkType2(context);
            networkInfo.setN(type);
          }

          networkInfo.setBf(System.currentTimeMillis());
        }
      }
    }
  }

  com.danikula.videocache.CacheListener downloadListener;
  HttpStateListener cacheListener;

  /**
   * Scales the cover to the container width while keeping the video's aspect, centred. For
   * example, 720x1280 in 1080x1920 gives scale 0.667 and a 1080x1920 result. If the container is
   * not laid out, the video's own size is used.
   */
  private RelativeLayout.LayoutParams buildCoverLayoutParams(int videoWidth, int videoHeight,
      int containerWidth, int containerHeight) {
    int layoutWidth = videoWidth;
    int layoutHeight = videoHeight;

    if (containerWidth > 0 && containerHeight > 0) {
      float scale = (float) videoWidth / containerWidth;

      layoutWidth = containerWidth;
      layoutHeight = (int) (videoHeight / scale);
    }

    RelativeLayout.LayoutParams layoutParams =
        new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    return layoutParams;
  }

  CommentMarqueeView.MarqueeListener commentListener = new CommentMarqueeView.MarqueeListener() {
    // While a pass is still running, the marquee reaching the current cid pulls the next comment
    // page. requestComments' guard drops the request if one is in flight.
    @Override public void onIdChanged(final long packet) {
      if (packet == videoData.getCid() && !commentsCompleted) {
        requestComments();
      }
    }
  };

  /**
   * Reports the ids of comments the marquee showed, or does nothing when there are none. The
   * response code is only logged.
   */
  private void sendCommentBrowse() {
    List<Long> itemIds = commentManager.getItemIds();
    if (itemIds == null || itemIds.size() < 1) {
      return;
    }
    Long[] longs = new Long[itemIds.size()];
    itemIds.toArray(longs);

    ApiClient api = MainApplication.getInstance().getRequestManager();
    CommentBrowseReq req = new CommentBrowseReq(longs);
    String payLoad = new Gson().toJson(req);
    api.sendRequest(api.getApi().commentBrowse(payLoad), new RspCall(Object.class) {
      @Override public void onReturn(Object o) {
        handleResponse((RealRsp<Object>) o);
      }

      public void handleResponse(RealRsp<Object> rsp) {
        Log.e("VideoViewGroup", rsp.code + "");
      }

      @Override public void onError(Throwable throwable) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(throwable);
      }
    });
  }

  /**
   * Pages 20 at a time, using the last loaded comment id as cursor and page = size / 20 + 1. For
   * example, 40 loaded gives page 3. With nothing loaded, the first page is requested. The send
   * time is stored for the display delay.
   */
  private void requestComments() {
    if (commentLoading || videoData == null) {
      return;
    }
    commentLoading = true;

    CommentGetReq req = null;
    if (loadedComments != null && loadedComments.size() > 0) {
      int page = loadedComments.size() / 20 + 1;
      req =
          new CommentGetReq(videoData.getCid(), 20, loadedComments.get(loadedComments.size() - 1)
              .getCommentId(), page);
    } else {
      req = new CommentGetReq(videoData.getCid(), 20);
    }
    commentRequestTime = System.currentTimeMillis();
    loadComments(req);
  }

  private void cancelCommentCalls() {
    if (commentCall != null) {
      commentCall.cancel();
    }
    if (videoRefreshCall != null) {
      videoRefreshCall.cancel();
    }
  }

  /**
   * Runs on the main thread after a stop. It cancels in-flight comment and URL requests, empties
   * the comment lists and releases the controller with its caches discarded.
   */
  private void resetState() {
    pendingCount = 0;
    if (videoData != null) {
      videoData.setCommentNum(videoData.getCommentNum());
    }
    cancelCommentCalls();
    loadedComments.clear();
    pendingComments.clear();
    displayedComments.clear();
    commentRequestTime = -1;
    saveCommentState(true);
  }

  /**
   * A pushed comment is kept only if it belongs to this video's cid and comments are auto-played
   * or the layer is visible.
   */
  public void onNewComment(CommentData commentData) {
    if (commentData.getCid() == videoData.getCid()
        && (Constants.autoPlay || commentLayout.isShown())) {
      pendingComments.add(commentData);
      showComment(commentData);
    }
  }

  public void onCommentRemoved(CommentData commentData) {
    if (commentData.getCid() != videoData.getCid()) {
    }
  }

  /**
   * Snapshots the marquee (saveCommentState(false)) before hiding it, so showCommentLayer can
   * restore it at the same position.
   */
  public void hideComments() {
    saveCommentState(false);
    commentLayout.setVisibility(View.GONE);
    cachedObjects.clear();
    pendingComments.clear();
    displayedComments.clear();
  }

  /**
   * Restores cached comments when the one at key 0 matches the current cid, and otherwise
   * refetches. With no caches, it first tries a live controller snapshot, then loadedComments for
   * the same cid. Only then does it request, and only if load is true.
   */
  public void showCommentLayer(boolean load) {
    commentLayout.setVisibility(View.VISIBLE);

    if (cachedComments != null && cachedCommentsByCid != null && videoData != null) {
      CommentData data = cachedComments.get(0);
      if (data == null || data.getCid() != videoData.getCid()) {
        requestComments();
      } else {
        restoreAndShowComments();
      }
    } else {
      if (commentManager.hasAdapter()) {
        cachedComments = commentManager.getComments();
        cachedCommentsByCid = commentManager.getCommentsByTime();
        if (cachedComments != null && cachedCommentsByCid != null) {
          restoreAndShowComments();
          return;
        }
      }
      if (loadedComments != null && loadedComments.size() > 0 && videoData != null
          && loadedComments.get(0).getCid() == videoData.getCid()) {
        showComments(loadedComments);
      } else {
        if (load) {
          requestComments();
        }
      }
    }
  }

  /**
   * Limit error reporting to once per bind. bindListener resets both flags.
   */
  public boolean errorReported = false;
  public boolean networkErrorReported = false;
  /**
   * Runs when the pager binds this cell. It rebuilds networkInfo for the bound data without
   * changing videoData, so metrics are recorded only while both share a vid.
   */
  public VideoRowPagerAdapter.OnBindListener bindListener = new VideoRowPagerAdapter.OnBindListener() {
    @Override public void onBind(FeedColumnCategoryViewHolder holder, int position, VideoData data) {
      prepareNetworkInfo(data);

      Log.e("tab", "onBindView == " + data.getVid());

      errorReported = false;
      networkErrorReported = false;
    }
  };

  private void resetProgress() {
    progressBar.setProgress(0);
    progressBar.bringToFront();
  }

  private void startProgressUpdates() {
    progressBar.setVisibility(View.VISIBLE);
    startProgressTimer();
  }

  private void stopProgressUi() {
    progressBar.setVisibility(View.GONE);
    cancelProgressTimer();
  }

  private void stopProgressTimer() {
    cancelProgressTimer();
  }

  int progressValue = 0;
  private TimerTask progressTimerTask;

  /**
   * Samples every 200 ms on the Timer thread, starting at once. Progress is position / duration ×
   * 100; for example, 7500 / 30000 gives 25. A duration of -1 or 0 shows 0 and leaves
   * currentPositionMs unchanged. The bar is updated on the main looper, and a pending pause is
   * applied here too.
   */
  private void startProgressTimer() {
    cancelProgressTimer();

    progressTimerTask = new TimerTask() {
      @Override public void run() {
        int duration = videoView.getDuration();
        progressValue = 0;
        if (duration != -1 && duration != 0) {
          currentPositionMs = videoView.getCurrentPosition();
          progressValue = (int) (currentPositionMs / (float) duration * progressMax);
        }

        commentHandler.post(new Runnable() {
          @Override public void run() {
            progressBar.setProgress(progressValue);
          }
        });

        if (videoView.isPlaying() && pauseRequested && FeedConfig.enabled) {
          videoView.pause();
          playState = PlayState.Paused;
        }
      }
    };

    timer.schedule(progressTimerTask, 0, 200);
  }

  /**
   * Cancels only the task. The shared Timer stays alive for the next schedule.
   */
  private void cancelProgressTimer() {
    if (progressTimerTask != null) {
      progressTimerTask.cancel();
    }
  }

  /**
   * Counts proxy "Error processing request" failures and is reset by play() and after each reopen.
   */
  int errorCount = 0;

  /**
   * The first three such proxy failures are only counted. The fourth (count > 3) resets the count
   * and reopens the player on the main thread with the raw play URL, bypassing the proxy.
   */
  private void handleNetworkError(Throwable throwable) {
    if (throwable instanceof com.danikula.videocache.ProxyCacheException && throwable.getMessage()
        .contains("Error processing request")) {
      errorCount++;
      if (errorCount > 3) {
        errorCount = 0;
        commentHandler.post(new Runnable() {
          @Override public void run() {
            try {
              if (videoData != null) {
                videoView.reopen(videoData.getPlayUrl());
              }
            } catch (Exception e) {
              com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
          }
        });
      }
      Log.e("VideoViewGroup", "Error processing request");
    }
  }

  /**
   * Sends an async HEAD request to the current play URL. On a response, it resolves the host with
   * the client's DNS and stores the first non-empty address as si. Failures are ignored.
   */
  private void resolveServerIp(final OkHttpClient client, VideoData videoData2) {
    Request request = new Request.Builder()
            .url(videoData.getPlayUrl())
            .head()
            .build();

    Call call = client.newCall(request);

    call.enqueue(new okhttp3.Callback() {
      @Override
      public void onFailure(okhttp3.Call call, IOException e) {
      }

      @Override
      public void onResponse(okhttp3.Call call, final okhttp3.Response response) throws IOException {
        response.headers();

        List<InetAddress> lookup = client.dns().lookup(response.request().url().host());
        for (InetAddress address : lookup) {
          if (!TextUtils.isEmpty(address.getHostAddress())) {
            networkInfo.setSi(address.getHostAddress());
            break;
          }
        }
      }
    });
  }

  /**
   * A two-step lookup. It fetches a JSON pointer from the endpoint, which a system property can
   * override, then fetches that URL and stores the client IP and local DNS IP. Every failure is
   * ignored, and each response is closed after use.
   */
  private void fetchLocalDnsInfo(final OkHttpClient client) {
    try {
      Request req = new Request.Builder().url(System.getProperty("elvetor.ldnsUrl", "http://trace-ldns.ksyun.com/newgetlocaldns"))
              .build();
      Call call = client.newCall(req);
      call.enqueue(new okhttp3.Callback() {
        @Override
        public void onFailure(okhttp3.Call call, IOException e) {
        }

        @Override
        public void onResponse(okhttp3.Call call, final okhttp3.Response response) throws IOException {
          if (response != null && response.code() == 200) {
            try {
              String jsonString = response.body().string();
              VideoNetworkInfoUrl urlInfo = new Gson().fromJson(jsonString, VideoNetworkInfoUrl.class);
              if (urlInfo != null) {
                URL url = new URL(urlInfo.getUrl());
                Request request = new Request.Builder().url(url)
                        .build();

                Call call2 = client.newCall(request);

                call2.enqueue(new okhttp3.Callback() {
                  @Override
                  public void onFailure(okhttp3.Call call, IOException e) {
                  }

                  @Override
                  public void onResponse(okhttp3.Call call2, final okhttp3.Response response2) throws IOException {
                    if (response2 != null && response2.code() == 200) {
                      try {
                        String jsonString = response2.body().string();
                        JsYunLocalInfo urlInfo = new Gson().fromJson(jsonString, JsYunLocalInfo.class);
                        if (urlInfo != null) {
                          networkInfo.setIp(urlInfo.getClientIP());
                          networkInfo.setDns(urlInfo.getLocalDnsIP());
                        }
                      } catch (Exception e) {
                      }
                    }
                    if (response2 != null) {
                      response2.close();
                    }
                  }
                });
              }
            } catch (Exception e) {
            }
          }
          if (response != null) {
            response.close();
          }
        }
      });
    } catch (Exception e) {
    }
  }

  /**
   * Runs on the executor, so prepareNetworkInfo must have set it. wid becomes the millis
   * timestamp, "_" and the udid. The subscriber-ID prefix sets m to 0, 1 or 2 and leaves m unset
   * otherwise, and any exception there is swallowed.
   */
  private void collectNetworkInfo(final VideoData videoData) {
    executor.execute(() -> {
      StringBuffer buffer = new StringBuffer();

      long timestamps = System.currentTimeMillis();

      try {
        buffer.append(timestamps);

        buffer.append("_");

        TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        buffer.append(DeviceData.getInstance(context).getUdid());

        String operator = tel.getSubscriberId();
        if (operator != null) {
          if (operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46007")) {
            networkInfo.setM(0);
          } else if (operator.startsWith("46001")) {
            networkInfo.setM(1);
          } else if (operator.startsWith("46003") || operator.startsWith("46011")) {
            networkInfo.setM(2);
          }
        }
      } catch (Exception e) {
      }

      // Set outside the try, so a failure part-way still stores whatever was appended before it.
      networkInfo.setWid(buffer.toString());

      // Maps the recorded action source to sr 1 through 12. No recorded source gives 10, the same
      // as Default.
      if (lastSource != null) {
        switch (lastSource) {
          case Down:
            networkInfo.setSr(1);
            break;
          case Up:
            networkInfo.setSr(2);
            break;
          case Right:
            networkInfo.setSr(3);
            break;
          case Left:
            networkInfo.setSr(4);
            break;
          case Push:
            networkInfo.setSr(5);
            break;
          case Favorite:
            networkInfo.setSr(6);
            break;
          case Moment:
            networkInfo.setSr(7);
            break;
          case MyComment:
            networkInfo.setSr(8);
            break;
          case Notice:
            networkInfo.setSr(9);
            break;
          case Default:
            networkInfo.setSr(10);
            break;
          case Replay:
            networkInfo.setSr(11);
            break;
          case BarSelect:
            networkInfo.setSr(12);
            break;
        }
      } else {
        networkInfo.setSr(10);
      }
    });
  }

  /**
   * Metrics are written only when networkInfo was built for the same vid as videoData, since the
   * two are replaced at different times.
   */
  private boolean isCurrentVideo() {
    return (networkInfo != null && videoData != null)
        && (videoData.getVid() == networkInfo.getVid());
  }

  /**
   * 评论界面显示或隐藏
   */
  public void setCommentVisible(boolean visible, boolean requestIfHidden) {
    // requestIfHidden becomes showCommentLayer's load flag. It matters only when nothing cached or
    // loaded matches the current cid.
    if (commentLayout != null) {
      if (visible) {
        showCommentLayer(requestIfHidden);
      } else {
        hideComments();
      }
    }
  }

  /**
   * Shows or hides the comment layer, requesting comments when nothing is cached.
   */
  public void showCommentsWithDefault(boolean visible) {
    setCommentVisible(visible, true);
  }

  public void refreshComments() {
    // Skipped while a finished pass waits for video completion. Otherwise the layer is re-shown
    // when the comment-show pref is "1", and scrolling restarts.
    if (isEpisodeEnded && autoPlayEnabled) {
      return;
    }

    if (marqueeView != null) {
      if (PrefsHelper.getCommentShow(context).equals("1")) {
        showCommentLayer(true);
      }
      marqueeView.startScroll();
    }
  }

  public void updateCommentState(long cid, boolean on) {
    if (commentManager != null) {
      // Forwards the on/off state for the comment with this id to the marquee controller.
      commentManager.updateItem(cid, on);
    }
  }

  public ImageView getCoverView() {
    return coverView;
  }

  /**
   * Called by the marquee controller when a pass ends. commentsFinishedListener is the
   * implementation registered here.
   */
  public interface CommentsFinishedListener {
    void onCommentsFinished();
  }
}
