// Stand-in for VideoPlayerGLSurfaceView of the CGE video library (org.elvetor.view, a GL renderer
// with native filters, not served): the members the editor calls. It plays the video through
// android.media.MediaPlayer on its surface, reports its own size and the video's fitted rectangle
// to the PlayerViewParamCallback, and reports prepared / progress / completion / failure to the
// callbacks given with the video. Overlays (mosaics, pictures) are kept by id but not drawn: the
// burn into the output video is done by CGEFFmpegNativeLibrary. Where an added or moved overlay
// lands (in the view, and as fractions of the video frame) is reported through
// CGENativeLibrary's filter callback (tag 1 added, 2 moved). createOK is reported once the view
// is attached to its window.
package org.elvetor.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.elvetor.nativePort.CGENativeLibrary;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class VideoPlayerGLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "VideoPlayerGLSurfaceView";
    private static final int PROGRESS_INTERVAL_MS = 50;

    public enum playerStatus {
        PAUSED_ACTIVITY
    }

    public interface OnCreateCallback {
        void createOK(int code);
    }

    public interface PlayerInitializeCallback {
        void initPlayer(MediaPlayer player);
    }

    public interface PlayPreparedCallback {
        void playPrepared(VideoPlayerGLSurfaceView player, int width, int height);

        void playProgress(int sum, int cur);
    }

    public interface PlayCompletionCallback {
        void playComplete(MediaPlayer player);

        boolean playFailed(MediaPlayer player, int what, int extra);
    }

    public interface PlayerViewParamCallback {
        void playerViewWHGet(int w, int h);

        void videoInViewWHGet(int x, int y, int w, int h);
    }

    /**
     * Where one overlay (a mosaic or a picture) is placed, in view coordinates.
     */
    static class Overlay {
        float x;
        float y;
        float w;
        float h;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Overlay> overlays = new LinkedHashMap<>();
    private OnCreateCallback onCreateCallback;
    private int onCreateCode;
    private PlayerViewParamCallback viewParamCallback;
    private PlayPreparedCallback preparedCallback;
    private PlayCompletionCallback completionCallback;
    private MediaPlayer player;
    private SurfaceHolder surfaceHolder;
    private boolean created;
    private boolean prepared;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            MediaPlayer mp = player;
            if (mp == null || !prepared) {
                return;
            }
            if (preparedCallback != null) {
                preparedCallback.playProgress(mp.getDuration(), mp.getCurrentPosition());
            }
            if (mp.isPlaying()) {
                mainHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public VideoPlayerGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setOnCreateCallback(OnCreateCallback callback, int code) {
        this.onCreateCallback = callback;
        this.onCreateCode = code;
    }

    public void setPlayerViewParamCallback(PlayerViewParamCallback callback) {
        this.viewParamCallback = callback;
        if (getWidth() > 0 && getHeight() > 0) {
            callback.playerViewWHGet(getWidth(), getHeight());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!created) {
            created = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (onCreateCallback != null) {
                        onCreateCallback.createOK(onCreateCode);
                    }
                }
            });
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (viewParamCallback != null) {
            viewParamCallback.playerViewWHGet(w, h);
        }
        reportVideoRect();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        synchronized (this) {
            surfaceHolder = holder;
            if (player != null) {
                player.setDisplay(holder);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (this) {
            surfaceHolder = null;
            if (player != null) {
                player.setDisplay(null);
            }
        }
    }

    /**
     * Loads a video in place of the current one. looping repeats it at its end; the cut range,
     * the fit flag and the player state are the caller's and are not used for playback here.
     * The video size, if known, is reported at once; the real one is reported when prepared.
     */
    public synchronized void setVideoUri(Uri uri, boolean looping, int cutStart, int cutEnd,
                                         boolean fitCenter, int videoWidth, int videoHeight,
                                         int playerState, final PlayPreparedCallback preparedCallback,
                                         final PlayCompletionCallback completionCallback) {
        releasePlayer();
        this.preparedCallback = preparedCallback;
        this.completionCallback = completionCallback;
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setLooping(looping);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                prepared = true;
                reportVideoRect();
                if (preparedCallback != null) {
                    preparedCallback.playPrepared(VideoPlayerGLSurfaceView.this,
                            p.getVideoWidth(), p.getVideoHeight());
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                if (completionCallback != null) {
                    completionCallback.playComplete(p);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                return completionCallback != null && completionCallback.playFailed(p, what, extra);
            }
        });
        try {
            mp.setDataSource(getContext(), uri);
            if (surfaceHolder != null) {
                mp.setDisplay(surfaceHolder);
            }
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot open " + uri, e);
            if (completionCallback != null) {
                completionCallback.playFailed(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public synchronized void startPlay() {
        if (player != null && prepared) {
            player.seekTo(0);
            player.start();
            mainHandler.post(progressTask);
        }
    }

    public synchronized void resumePlay(playerStatus status) {
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
            mainHandler.post(progressTask);
        }
    }

    public synchronized void pausePlay(playerStatus status) {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public synchronized void stopPlay() {
        if (player != null && prepared) {
            player.pause();
            player.seekTo(0);
        }
    }

    public synchronized void seekPlay(int timeMs) {
        if (player != null && prepared) {
            player.seekTo(timeMs);
            mainHandler.post(progressTask);
        }
    }

    public synchronized int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public synchronized int getProgress() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public synchronized void release() {
        releasePlayer();
    }

    private void releasePlayer() {
        mainHandler.removeCallbacks(progressTask);
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * The video fitted into the view with its aspect ratio kept, centred.
     */
    private void reportVideoRect() {
        MediaPlayer mp = player;
        if (viewParamCallback == null || mp == null || !prepared) {
            return;
        }
        int viewW = getWidth();
        int viewH = getHeight();
        int videoW = mp.getVideoWidth();
        int videoH = mp.getVideoHeight();
        if (viewW <= 0 || viewH <= 0 || videoW <= 0 || videoH <= 0) {
            return;
        }
        float scale = Math.min(viewW / (float) videoW, viewH / (float) videoH);
        int w = Math.round(videoW * scale);
        int h = Math.round(videoH * scale);
        viewParamCallback.videoInViewWHGet((viewW - w) / 2, (viewH - h) / 2, w, h);
    }

    public synchronized void addMosaic(float x, float y, float w, float h, int start, int end, int id) {
        overlays.put(id, overlay(x, y, w, h));
        reportPlacement(id, 1, overlays.get(id));
    }

    public synchronized void addPng(String file, float x, float y, float w, float h, int start, int end,
                                    int id) {
        overlays.put(id, overlay(x, y, w, h));
        reportPlacement(id, 1, overlays.get(id));
    }

    public synchronized void rectMove(int id, float x, float y, float w, float h, int start, int end,
                                      Object ext) {
        if (overlays.containsKey(id)) {
            overlays.put(id, overlay(x, y, w, h));
            reportPlacement(id, 2, overlays.get(id));
        }
    }

    public synchronized void deleteFilterAtIndex(int id) {
        overlays.remove(id);
    }

    public synchronized void clearFilter() {
        overlays.clear();
    }

    private void reportPlacement(int id, int tag, Overlay o) {
        float left = 0, top = 0, w = getWidth(), h = getHeight();
        MediaPlayer mp = player;
        if (mp != null && prepared && mp.getVideoWidth() > 0 && mp.getVideoHeight() > 0 && w > 0 && h > 0) {
            float scale = Math.min(w / mp.getVideoWidth(), h / mp.getVideoHeight());
            left = (w - mp.getVideoWidth() * scale) / 2;
            top = (h - mp.getVideoHeight() * scale) / 2;
            w = mp.getVideoWidth() * scale;
            h = mp.getVideoHeight() * scale;
        }
        if (w <= 0 || h <= 0) {
            return;
        }
        CGENativeLibrary.RectResult rect = new CGENativeLibrary.RectResult();
        rect.x = o.x;
        rect.y = o.y;
        rect.width = o.w;
        rect.height = o.h;
        rect.x_src = Math.max(0, Math.min(1, (o.x - left) / w));
        rect.y_src = Math.max(0, Math.min(1, (o.y - top) / h));
        rect.w_src = Math.max(0, Math.min(1 - rect.x_src, o.w / w));
        rect.h_src = Math.max(0, Math.min(1 - rect.y_src, o.h / h));
        CGENativeLibrary.reportFilterProc(id, 0, 0, tag, rect);
    }

    private static Overlay overlay(float x, float y, float w, float h) {
        Overlay overlay = new Overlay();
        overlay.x = x;
        overlay.y = y;
        overlay.w = w;
        overlay.h = h;
        return overlay;
    }
}
