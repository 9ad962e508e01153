package com.lorvidor.elvetor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Response;

import com.lorvidor.elvetor.event.UgcPublishSuccessEvent;
import com.lorvidor.elvetor.ijk.IjkVideoView;
import com.lorvidor.elvetor.network.upload.UploadVideoReq;
import com.lorvidor.elvetor.param.log.UgcClick;
import com.lorvidor.elvetor.param.log.UgcFail;
import com.lorvidor.elvetor.param.log.UgcSend;
import com.lorvidor.elvetor.param.log.UgcSuccess;
import com.tormelix.yhtool.ugcsource.upload.AesCodec;
import com.lorvidor.elvetor.util.ClientConfigStore;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.util.TokenManager2;
import com.lorvidor.elvetor.util.UploadHelper;
import com.lorvidor.elvetor.util.ViewUtils;
import com.lorvidor.elvetor.utilView.ToastUtil;
import com.lorvidor.elvetor.utilView.UploadProgressPopup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Preview and upload screen for a recorded video. Duration and size are checked before upload,
 * progress is shown in a popup, and the screen closes after a delayed success event.
 */
public class UGCPublishActivity extends BaseActivity {

  int categoryId;
  String categoryName;
  IjkVideoView videoView;
  ImageView backButton, pauseButton;
  TextView sendButton;

  // 视频属性
  int videoDuration, videoHeight, videoWidth, videoBitrate, videoRotation;
  long videoSizeKb;


  // 视频路径
  String videoPath;

  Thread publishThread;
  Call<ResponseBody> uploadCall;

  private Bitmap coverBitmap;
  private String coverPath;

  ////////////////// 上传进度 /////////////////////
  UploadProgressPopup progressPopup;
  TimerTask progressTimerTask;
  boolean uploadFinished = false;
  int uploadProgress = 0;
  Timer progressTimer = new Timer();
  Handler mainHandler = new Handler(Looper.getMainLooper());

  public View.OnTouchListener touchListener = new View.OnTouchListener() {
    @Override public boolean onTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
        // The video view keeps full opacity. Only the buttons dim while pressed.
        case MotionEvent.ACTION_DOWN: {
          if (v.getId() != R.id.ugc_publish_video_view) {
            v.setAlpha(0.6f);
          }
          break;
        }
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL: {
          if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setAlpha(1.0f);
            break;
          }
          if (v.getId() == R.id.ugc_publish_video_view) {
            togglePlayback();
            // This break skips the alpha reset, which the video view never needed.
            break;
          } else if (v.getId() == R.id.ugc_publish_back) {
            LogReporter.getInstance(context).logEvent(new UgcClick(Constants.CameraAction.Back));
            closePage();
          } else if (v.getId() == R.id.ugc_publish_pause) {
            onPauseClick();
          } else if (v.getId() == R.id.ugc_publish_send) {
            LogReporter.getInstance(context).logEvent(new UgcSend(categoryId));
            publish();
          }
          v.setAlpha(1.0f);
          break;
        }
      }
      // Consuming every event is what makes ACTION_UP reach this listener.
      return true;
    }
  };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 设置全屏
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_ugc_publish);

    bindViews();
    readIntentExtras();
    if (TextUtils.isEmpty(videoPath)) {
      return;
    }
    extractVideoMetadata(new File(videoPath));

    //注册事件
    EventBus.getDefault().register(this);
  }

  private void bindViews() {
    videoView = (IjkVideoView) findViewById(R.id.ugc_publish_video_view);
    videoView.setOnTouchListener(touchListener);

    backButton = (ImageView) findViewById(R.id.ugc_publish_back);
    backButton.setOnTouchListener(touchListener);
    ViewUtils.expandTouchAreaBy(backButton, 100);

    pauseButton = (ImageView) findViewById(R.id.ugc_publish_pause);
    pauseButton.setOnTouchListener(touchListener);

    sendButton = (TextView) findViewById(R.id.ugc_publish_send);
    sendButton.setOnTouchListener(touchListener);

    progressPopup = new UploadProgressPopup(this);
    progressPopup.setClickOutsideToDismiss(false);
    progressPopup.setBackKeyDismiss(false);
    // The popup ignores outside taps and the back key, so only dismissWithAnimation reaches this
    // cancel.
    progressPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override public void onDismiss() {
        if (uploadCall != null) {
          // 停止上传
          uploadCall.cancel();
        }
      }
    });
  }

  private void readIntentExtras() {
    Intent receivingIntent = getIntent();
    videoPath = receivingIntent.getStringExtra("ugc_video_path");
    categoryId = receivingIntent.getIntExtra("category_id", 0);
    categoryName = getIntent().getStringExtra("category");

    // 显示标题
    if (!TextUtils.isEmpty(categoryName)) {
      ((TextView) findViewById(R.id.ugc_publish_category_title)).setText("发布到【" + categoryName + "】");
    }

    if (TextUtils.isEmpty(videoPath)) {
      ToastUtil.showToast(this, "视频地址错误");
      finish();
      return;
    }

    setupVideoPlayer();
  }
  // Methods for video playback control

  private void setupVideoPlayer() {

    videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
      @Override public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        ToastUtil.showToast(UGCPublishActivity.this, "播放失败 " + i + " extra " + i1);
        return false;
      }
    });

    videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
      @Override public void onCompletion(IMediaPlayer iMediaPlayer) {
        // Seeking to 0 and restarting loops the preview.
        iMediaPlayer.seekTo(0);
        iMediaPlayer.start();
      }
    });

    videoView.setVideoPath(videoPath);
  }

  private void closePage() {
    finish();
  }

  private void publish() {
    // videoDuration is in whole seconds and must lie within 2..300. A 1999 ms clip truncates to 1
    // and is rejected.
    if (videoDuration < 2 || videoDuration > 300) {
      ToastUtil.showToast(this, ClientConfigStore.getVideoTooLong(this));
      return;
    }
    if (videoSizeKb > ClientConfigStore.getVideoSize(this)) {
      ToastUtil.showToast(this, ClientConfigStore.getVideoTooLarge(this));
      return;
    }

    startProgressTimer();

    // Only one upload thread runs at a time. A tap while it is alive starts no second upload.
    if (publishThread == null || !publishThread.isAlive()) {
      publishThread = new Thread(new Runnable() {
        @Override public void run() {
          Log.e("tab", "-----------pressPublish");
          UploadVideoReq body;
          // Rotation 0 or 180 keeps the order. At 90 or 270 the third and fourth arguments swap,
          // so a 1920×1080 clip rotated 90 is sent as 1080 then 1920.
          if (videoRotation % 180 == 0) {
            body = new UploadVideoReq(categoryId, videoDuration, videoWidth, videoHeight,
                videoSizeKb, videoBitrate, null);
          } else {
            body = new UploadVideoReq(categoryId, videoDuration, videoHeight, videoWidth,
                videoSizeKb, videoBitrate, null);
          }

          UploadHelper.UploadListener listener = new UploadHelper.UploadListener() {

            @Override public void onProgress(long current, long total,
                boolean done) {
              // Percent of bytes sent, for example 512 of 2048 gives 25.
              uploadProgress = (int) (current / (float) total * 100);
              uploadFinished = done;
            }

            @Override public void onResponse(Call<ResponseBody> call,
                Response<ResponseBody> response) {
              try {
                JSONObject root = new JSONObject(response.body().string());
                // The token must have at least 32 characters and clientKey at least 16, or
                // substring throws.
                String encryptData =
                    AesCodec.decrypt(TokenManager2.getInstance().getValidToken().substring(0, 32),
                        clientKey.substring(0, 16), root.getString("data"));
                String code = new JSONObject(encryptData).optString("code");
                // Only "A0000" counts as success. A missing code reads as "" and fails.
                if (code != null && "A0000".equals(code)) {
                  onUploadSuccess();
                } else {
                  onUploadFailed();
                }
              } catch (JSONException e1) {
                onUploadFailed();
                e1.printStackTrace();
              } catch (IOException e2) {
                onUploadFailed();
                e2.printStackTrace();
              }
            }

            @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
              onUploadFailed();
            }
          };

          boolean isCoverFileNotFound = false;
          try {
            saveCoverImage();
          } catch (FileNotFoundException exception) {
            Log.e("UGCPublishActivity", exception.getLocalizedMessage());
            isCoverFileNotFound = true;
          }

          // coverPath is set inside saveCoverImage. Without a cover file, only the video is
          // uploaded.
          if (!isCoverFileNotFound && !TextUtils.isEmpty(coverPath)) {
            uploadCall = UploadHelper.uploadFileAndImage(new File(videoPath), "video",
                body.getReqValue(clientKey, TokenManager2.getInstance().getValidToken()),
                new File(coverPath), "icon", listener);
          } else {
            uploadCall = UploadHelper.uploadFile(new File(videoPath), "video",
                body.getReqValue(clientKey, TokenManager2.getInstance().getValidToken()), true, listener);
          }
        }
      });

      publishThread.start();
    }
  }

  private void onUploadFailed() {
    // Clearing the done flag keeps the next timer run from jumping to 100.
    uploadFinished = false;
    uploadProgress = 0;
    stopProgressTimer();
    LogReporter.getInstance(context).logEvent(new UgcFail(categoryId));
    ToastUtil.showToast(getApplicationContext(), ClientConfigStore.getVideoPublishFail(this));
    progressPopup.dismissWithAnimation();
  }

  private void onUploadSuccess() {
    LogReporter.getInstance(context).logEvent(new UgcSuccess(categoryId));
    ToastUtil.showToast(getApplicationContext(), ClientConfigStore.getVideoPublishSucc(this));

    // The success event, which finishes this activity, is posted 800 ms later while the popup
    // closes at once.
    int delay = 800;  //milliseconds

    mainHandler.postDelayed(new Runnable() {
      @Override public void run() {
        // 发送发布成功事件
        EventBus.getDefault().post(new UgcPublishSuccessEvent());
      }
    }, delay);
    progressPopup.dismissWithAnimation();
  }

  private void startProgressTimer() {
    progressPopup.show(getWindow().getDecorView().findViewById(android.R.id.content));

    uploadProgress = 0;
    progressTimerTask = new TimerTask() {
      @Override public void run() {
        // Timer runs on its own thread, so the popup is updated on the UI thread.
        runOnUiThread(new Runnable() {
          @Override public void run() {
            // Once the upload reports done, progress is forced to 100 and this task stops. The
            // Timer lives until onDestroy.
            if (uploadFinished) {
              uploadProgress = 100;
              stopProgressTimer();
            }
            progressPopup.setProgress(uploadProgress);
          }
        });
      }
    };
    // Runs immediately, then every 100 ms.
    progressTimer.schedule(progressTimerTask, 0, 100);
  }

  /**
   * Only the task is cancelled, so the same Timer can schedule the next publish.
   */
  private void stopProgressTimer() {
    if (progressTimerTask != null) {
      progressTimerTask.cancel();
    }
  }

  private void onPauseClick() {
    play();
  }

  private void togglePlayback() {
    if (videoView.isPlaying()) {
      pausePlayback();
    } else {
      play();
    }
  }

  private void play() {
    videoView.start();
    pauseButton.setVisibility(View.GONE);
  }

  private void pausePlayback() {
    videoView.pause();
    pauseButton.setVisibility(View.VISIBLE);
    pauseButton.bringToFront();
  }

  private void releasePlayer() {
    videoView.pause();
    videoView.release();
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
  }

  @Override protected void onDestroy() {
    releasePlayer();
    //反注册事件
    EventBus.getDefault().unregister(this);
    stopProgressTimer();
    if (progressTimer != null) {
      progressTimer.cancel();
    }

    if (coverBitmap != null) {
      coverBitmap.recycle();
    }

    super.onDestroy();
  }

  @Override protected void onPause() {
    videoView.pause();
    super.onPause();
  }

  @Override protected void onResume() {
    play();
    super.onResume();
  }

  private void extractVideoMetadata(File videoFile) {
    // Size uses 1000 bytes per kB, so 2,500,000 bytes gives 2500.
    videoSizeKb = videoFile.length() / 1000;

    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    retriever.setDataSource(videoFile.getAbsolutePath());

    String videoWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    if (!TextUtils.isEmpty(videoWidth)) {
      this.videoWidth = Integer.parseInt(videoWidth);
    }

    String videoHeight =
        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    if (!TextUtils.isEmpty(videoHeight)) {
      this.videoHeight = Integer.parseInt(videoHeight);
    }

    String videoDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    if (!TextUtils.isEmpty(videoDuration)) {
      // Milliseconds are truncated to whole seconds.
      this.videoDuration = (int) (Long.parseLong(videoDuration) / 1000);
    }

    String videoBitrate =
        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
    if (!TextUtils.isEmpty(videoBitrate)) {
      this.videoBitrate = Integer.parseInt(videoBitrate);
    }
    String videoRotation =
        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
    if (!TextUtils.isEmpty(videoRotation)) {
      this.videoRotation = Integer.parseInt(videoRotation);
    }
    coverBitmap = retriever.getFrameAtTime();

    try {
        retriever.release();
    } catch (java.io.IOException e) {
        e.printStackTrace();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(UgcPublishSuccessEvent event) {
    finish();
  }

  private void saveCoverImage() throws FileNotFoundException {
    FileOutputStream ostream = null;
    try {
      // The same file is reused each publish. The old one is deleted before writing.
      coverPath = Environment.getExternalStorageDirectory() + "/LazyDownload/lazy_img/upload_cover.png";
      File file = new File(coverPath);
      if (!file.getParentFile().exists()) {
        file.getParentFile().mkdirs();
      }
      file.delete();
      ostream = new FileOutputStream(coverPath);
      if (coverBitmap != null) {
        // PNG is lossless, so the quality value 50 has no effect.
        coverBitmap.compress(Bitmap.CompressFormat.PNG, 50, ostream);
      }
    } finally {
      if (ostream != null) {
        try {
          ostream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
