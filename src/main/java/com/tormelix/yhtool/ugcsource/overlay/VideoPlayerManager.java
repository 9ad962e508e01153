/*
 * Controls one VideoPlayerGLSurfaceView for the whole process. play, resume, pause, stop and seek
 * record the wanted state at once and queue the player call on a single-thread executor, which
 * runs the calls in order and skips them while the player is absent or not prepared. attach stores
 * the view and registers this object for native filter results; loadVideo hands this object to the
 * view as prepared and completion callback, and playPrepared sets ready so queued calls take
 * effect. Player, filter, progress and seek events are fanned out to four CopyOnWriteArrayList
 * listener lists, so listeners can be added or removed during dispatch.
 */
package com.tormelix.yhtool.ugcsource.overlay;

import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.Uri;

import com.tormelix.other.util.Logger;
import com.tormelix.yhtool.ugcsource.util.ThreadPools;

import java.util.concurrent.CopyOnWriteArrayList;

import org.elvetor.nativePort.CGENativeLibrary;
import org.elvetor.view.VideoPlayerGLSurfaceView;

public class VideoPlayerManager implements CGENativeLibrary.FilterProcCallback, VideoPlayerGLSurfaceView.PlayCompletionCallback, VideoPlayerGLSurfaceView.PlayPreparedCallback, VideoPlayerGLSurfaceView.PlayerInitializeCallback {
    /**
     * Monitor used only by getInstance while it creates the single instance.
     */
    private static Byte[] lock = new Byte[1];
    private static volatile VideoPlayerManager instance = null;
    private VideoPlayerGLSurfaceView player;
    private VideoPlayerGLSurfaceView.PlayPreparedCallback preparedCallback;
    private VideoPlayerGLSurfaceView.PlayCompletionCallback completionCallback;
    private VideoPlayerGLSurfaceView.PlayerInitializeCallback initializeCallback;
    private CopyOnWriteArrayList<MixtureChangedListener> mixtureListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<PlayerInfoListener> playerInfoListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<PlayProgressListener> progressListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<SeekListener> seekListeners = new CopyOnWriteArrayList<>();
    /**
     * Wanted player state: 1 after loadVideo, 2 stop, 3 play or resume, 4 pause, 0 after release;
     * attach sets the starting value, and loadVideo passes the current value to the view before
     * setting 1.
     */
    int playState = 0;
    /**
     * True only after play or resume; playProgress forwards progress only while it is true, so
     * pause, stop and seeks silence progress listeners.
     */
    boolean resumeWanted = false;
    boolean seekPending = false;
    int lastPosition = -1;
    /**
     * prepared is cleared at once by loadVideo, while ready is cleared on the pool thread that
     * loads the video; playPrepared sets both.
     */
    boolean prepared = false;
    private boolean ready = false;
    /**
     * Last reported play position or seek target, in the units the player reports.
     */
    private int position = 0;
    private int time = 0;

    private VideoPlayerManager() {
    }

    public static VideoPlayerManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new VideoPlayerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must come before loadVideo, which passes the callbacks stored here to the view.
     */
    public void attach(VideoPlayerGLSurfaceView player, int initialPlayerState) {
        this.player = player;
        this.playState = initialPlayerState;
        CGENativeLibrary.setFilterProcCallBack(this, null);
        this.preparedCallback = this;
        this.completionCallback = this;
        this.initializeCallback = this;
    }

    /**
     * playState becomes 3 even if the queued start is skipped because the player is not ready or
     * is already playing.
     */
    public void play() {
        this.playState = 3;
        this.resumeWanted = true;
        ThreadPools.getSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayerManager.this.player != null && VideoPlayerManager.this.ready && VideoPlayerManager.this.player.getPlayer() != null && !VideoPlayerManager.this.player.getPlayer().isPlaying()) {
                    VideoPlayerManager.this.player.startPlay();
                }

            }
        });
    }

    /**
     * Restarts instead of resuming when the position is in the last 200 ms. For example, with
     * duration 10000, progress 9850 restarts, while 9800 resumes because 9800 > 9800 is false.
     */
    public void resume() {
        this.playState = 3;
        this.resumeWanted = true;
        ThreadPools.getSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayerManager.this.player != null && VideoPlayerManager.this.player != null) {
                    if (VideoPlayerManager.this.player != null && VideoPlayerManager.this.ready && VideoPlayerManager.this.player.getPlayer() != null && !VideoPlayerManager.this.player.getPlayer().isPlaying()) {
                        VideoPlayerManager.this.logTime();
                        int duration = VideoPlayerManager.this.player.getDuration();
                        int progress = VideoPlayerManager.this.player.getProgress();
                        // Within the last 200 ms of the clip, restart instead of resuming.
                        if (progress <= duration && progress > duration - 200) {
                            VideoPlayerManager.this.player.startPlay();
                        } else {
                            VideoPlayerManager.this.player.resumePlay(VideoPlayerGLSurfaceView.playerStatus.PAUSED_ACTIVITY);
                        }
                    }

                }
            }
        });
    }

    /**
     * Pauses only a ready player that is playing; otherwise only the wanted state changes.
     */
    public void pause() {
        this.playState = 4;
        this.resumeWanted = false;
        ThreadPools.getSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayerManager.this.player != null && VideoPlayerManager.this.player != null) {
                    if (VideoPlayerManager.this.player != null && VideoPlayerManager.this.ready && VideoPlayerManager.this.player.getPlayer() != null && VideoPlayerManager.this.player.getPlayer().isPlaying()) {
                        VideoPlayerManager.this.player.pausePlay(VideoPlayerGLSurfaceView.playerStatus.PAUSED_ACTIVITY);
                    }

                }
            }
        });
    }

    /**
     * Stop reaches the view only after preparation; before that only playState changes to 2.
     */
    public void stop() {
        this.playState = 2;
        this.resumeWanted = false;
        ThreadPools.getSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayerManager.this.player != null) {
                    if (VideoPlayerManager.this.player != null && VideoPlayerManager.this.ready) {
                        VideoPlayerManager.this.player.stopPlay();
                    }

                }
            }
        });
    }

    /**
     * The pause is queued before the seek on the same executor, so the seek runs against a paused
     * player; position holds the target at once, before the seek is applied.
     */
    public void seekTo(final int time) {
        this.pause();
        this.position = time;
        this.resumeWanted = false;
        this.seekPending = true;
        ThreadPools.getSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayerManager.this.player != null && VideoPlayerManager.this.ready && VideoPlayerManager.this.player.getPlayer() != null && !VideoPlayerManager.this.player.getPlayer().isPlaying()) {
                    VideoPlayerManager.this.player.seekPlay(time);
                }

            }
        });
    }

    /**
     * Same as seekTo, but seek listeners get the target time only when the seek was actually
     * applied.
     */
    public void seekAndNotify(final int time) {
        this.pause();
        this.position = time;
        this.resumeWanted = false;
        ThreadPools.getSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayerManager.this.player != null && VideoPlayerManager.this.ready && VideoPlayerManager.this.player.getPlayer() != null && !VideoPlayerManager.this.player.getPlayer().isPlaying()) {
                    VideoPlayerManager.this.player.seekPlay(time);
                    for (SeekListener listener : VideoPlayerManager.this.seekListeners) {
                        if (listener != null) {
                            listener.onSeek(time);
                        }
                    }
                }

            }
        });
    }

    /**
     * Listeners always get 0 here; the MediaPlayer itself is not passed on.
     */
    @Override
    public void initPlayer(MediaPlayer player) {
        for (PlayerInfoListener listener : this.playerInfoListeners) {
            if (listener != null) {
                listener.onInitialized(0);
            }
        }

    }

    @Override
    public void playComplete(MediaPlayer player) {
        for (PlayerInfoListener listener : this.playerInfoListeners) {
            if (listener != null) {
                listener.onComplete(0);
            }
        }

    }

    /**
     * Listener return values are ignored, and false is always returned to the view.
     */
    @Override
    public boolean playFailed(MediaPlayer player, int what, int what2) {
        for (PlayerInfoListener listener : this.playerInfoListeners) {
            if (listener != null) {
                listener.onFailed(what, what2);
            }
        }

        return false;
    }

    /**
     * The view's two codes are passed to listeners unchanged.
     */
    @Override
    public void playPrepared(VideoPlayerGLSurfaceView player, int what, int what2) {
        this.prepared = true;
        this.ready = true;
        for (PlayerInfoListener listener : this.playerInfoListeners) {
            if (listener != null) {
                listener.onPrepared(what, what2);
            }
        }

    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Any exception from the view or MediaPlayer, such as calling isPlaying in a released state,
     * yields false.
     */
    public boolean isPlayerPlaying() {
        boolean result = false;

        try {
            if (this.player != null && this.player.getPlayer() != null) {
                result = this.player.getPlayer().isPlaying();
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Runs on the cpu pool, so its order against commands on the single-thread executor is not
     * fixed. It clears every listener list, so listeners must register again after a release.
     */
    public void release() {
        ThreadPools.getCpuPool().execute(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayerManager.this.player != null) {
                    VideoPlayerManager.this.player.stopPlay();
                    VideoPlayerManager.this.player.release();
                    VideoPlayerManager.this.playState = 0;
                    VideoPlayerManager.this.resumeWanted = false;
                }
                if (VideoPlayerManager.this.seekListeners != null) {
                    VideoPlayerManager.this.seekListeners.clear();
                }
                if (VideoPlayerManager.this.mixtureListeners != null) {
                    VideoPlayerManager.this.mixtureListeners.clear();
                }
                if (VideoPlayerManager.this.playerInfoListeners != null) {
                    VideoPlayerManager.this.playerInfoListeners.clear();
                }
                if (VideoPlayerManager.this.progressListeners != null) {
                    VideoPlayerManager.this.progressListeners.clear();
                }
            }
        });
    }

    /**
     * prepared is cleared at once so isPrepared turns false before the load runs on the pool; w
     * and h are passed to the view along with this object's callbacks.
     */
    public void loadVideo(final Uri videoUri, final int w, final int h) {
        this.prepared = false;
        ThreadPools.getCpuPool().execute(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayerManager.this.player != null) {
                    VideoPlayerManager.this.ready = false;
                    VideoPlayerManager.this.player.setVideoUri(videoUri, false, 0, 0, true, w, h, VideoPlayerManager.this.playState, VideoPlayerManager.this.preparedCallback, VideoPlayerManager.this.completionCallback);
                    VideoPlayerManager.this.playState = 1;
                    VideoPlayerManager.this.resumeWanted = false;
                }
            }
        });
    }

    /**
     * Listeners are compared with equals, so adding the same one twice keeps one entry; the other
     * add and remove methods below work the same way.
     */
    public void setOnSeekPLayListener(SeekListener listener) {
        if (!this.seekListeners.contains(listener)) {
            this.seekListeners.add(listener);
        }
    }

    public void removeOnSeekPLayListener(SeekListener listener) {
        if (this.seekListeners.contains(listener)) {
            this.seekListeners.remove(listener);
        }
    }

    public void setPlayerInfoListener(PlayerInfoListener listener) {
        if (!this.playerInfoListeners.contains(listener)) {
            this.playerInfoListeners.add(listener);
        }
    }

    public void removePlayerInfoListener(PlayerInfoListener listener) {
        if (this.playerInfoListeners.contains(listener)) {
            this.playerInfoListeners.remove(listener);
        }
    }

    public void setOnMixtureChangedListener(MixtureChangedListener listener) {
        if (!this.mixtureListeners.contains(listener)) {
            this.mixtureListeners.add(listener);
        }
    }

    public void removeOnMixtureChangedListener(MixtureChangedListener listener) {
        if (this.mixtureListeners.contains(listener)) {
            this.mixtureListeners.remove(listener);
        }
    }

    public void setOnPlayProgressListener(PlayProgressListener listener) {
        if (!this.progressListeners.contains(listener)) {
            this.progressListeners.add(listener);
        }
    }

    public void removeOnPlayProgressListener(PlayProgressListener listener) {
        if (this.progressListeners.contains(listener)) {
            this.progressListeners.remove(listener);
        }
    }

    /**
     * Each listener gets new RectF objects built from x, y, width and height, which land in left,
     * top, right and bottom, so right and bottom hold the width and height.
     */
    @Override
    public void filterProc(int id, int w, int h, int tag, CGENativeLibrary.RectResult rect, Object ext) {
        for (MixtureChangedListener listener : this.mixtureListeners) {
            if (listener != null) {
                listener.onFilterProc(id, w, h, tag, new RectF(rect.x, rect.y, rect.width, rect.height),
                        new RectF(rect.x_src, rect.y_src, rect.w_src, rect.h_src));
            }
        }

    }

    /**
     * Repeated positions are dropped. position is updated even while resumeWanted is false, so
     * getPosition keeps following the player during pauses.
     */
    @Override
    public void playProgress(int sum, int cur) {
        if (this.position != cur) {
            this.position = cur;
            if (this.resumeWanted) {
                for (PlayProgressListener listener : this.progressListeners) {
                    if (listener != null) {
                        listener.onProgress(sum, cur);
                    }
                }
            }
        }

    }

    public boolean isPrepared() {
        return this.prepared;
    }

    public boolean isReady() {
        return this.ready;
    }

    public int getPlayState() {
        return this.playState;
    }

    /**
     * Reads player without a null check; resume calls it only after checking the player.
     */
    public void logTime() {
        Logger.log("getCurrentTime() == " + this.getPosition() + "  " + this.player.getDuration() + " " + this.player.getProgress());
    }

    /**
     * Gets the native filter results described in filterProc.
     */
    public interface MixtureChangedListener {
        void onFilterProc(int id, int w, int h, int tag, RectF dstRect, RectF srcRect);
    }

    /**
     * Player lifecycle events, passed on from the view's callbacks above.
     */
    public interface PlayerInfoListener {
        void onInitialized(int what);

        void onPrepared(int what, int extra);

        void onComplete(int what);

        boolean onFailed(int what, int extra);
    }

    /**
     * Gets total and current position while playback is wanted.
     */
    public interface PlayProgressListener {
        void onProgress(int sum, int cur);
    }

    /**
     * Gets the target time after seekAndNotify applies a seek.
     */
    public interface SeekListener {
        void onSeek(int time);
    }
}
