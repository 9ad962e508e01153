/*
 * Bridges the editing screen, the GL video player and the native export engine through one shared
 * instance. Overlay edits such as mosaics, subtitle images, moves and deletions are posted to a
 * thread pool and applied to the bound player view, shifted by the stored offset. The player
 * reports its own size and the video's placement back here; these are stored, copied into UgcCache
 * counters and passed to each registered VideoInfoListener. burnVideo starts a native export whose
 * progress, completed, stopped and failed callbacks are relayed to the same listeners, the last
 * three ending the generating state. The native side also calls back here to load images by path.
 */
package com.tormelix.yhtool.ugcsource.overlay;

import android.graphics.Bitmap;

import com.tormelix.other.util.Logger;
import com.tormelix.yhtool.ugcsource.editor.UgcCache;
import com.tormelix.yhtool.ugcsource.util.BitmapDecoder;
import com.tormelix.yhtool.ugcsource.util.FileUtil;
import com.tormelix.yhtool.ugcsource.util.ThreadPools;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.elvetor.nativePort.CGEFFmpegNativeLibrary;
import org.elvetor.nativePort.CGENativeLibrary;
import org.elvetor.view.VideoPlayerGLSurfaceView;

public class VideoEffectManager implements VideoPlayerGLSurfaceView.PlayerViewParamCallback, CGEFFmpegNativeLibrary.Listener, CGENativeLibrary.LoadImageCallback{
    private static volatile VideoEffectManager INSTANCE = null;
    private VideoPlayerGLSurfaceView playerView;
    /**
     * Copy-on-write so the callback loops can run while listeners add or remove themselves, even
     * from inside a callback, without ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<VideoInfoListener> videoInfoListeners = new CopyOnWriteArrayList<>();
    /**
     * Added to x and y of every mosaic, subtitle and move sent to the player; an offset of 10 and
     * x of 5 give 15.
     */
    private int offsetX;
    private int offsetY;
    private int playerWidth, playerHeight, videoHeight, videoWidth, videoX, videoY;
    //是否正在生成
    private boolean generating;
    int playerId;
    /**
     * Last image decoded by loadImage, handed out again when a requested file does not exist.
     */
    public Bitmap lastBitmap;

    private static Byte[] LOCK = new Byte[1];

    private VideoEffectManager(){
        lastBitmap = null;
        playerId = -1;
        offsetX = 0;
        offsetY = 0;
        playerWidth = 0;
        playerHeight = 0;
        videoHeight = 0;
        videoWidth = 0;
        videoX = 0;
        videoY = 0;
        generating = false;
    }

    public static VideoEffectManager getInstance() {
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new VideoEffectManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Must run before the overlay methods, which drop their work while no view is bound. Registers
     * this object both for player size callbacks and as the native library's image loader.
     */
    public void bindPlayerView(VideoPlayerGLSurfaceView playerView, int playerId){
        this.playerView = playerView;
        this.playerId = playerId;
        playerView.setPlayerViewParamCallback(this);
        CGENativeLibrary.setLoadImageCallback(this,null);
    }

    /**
     * Read when a queued task runs, not when it is queued, so a later setOffset also shifts tasks
     * still waiting in the pool.
     */
    public void setOffset(int x, int y){
        offsetX = x;
        offsetY = y;
    }

    public void setZOrder(boolean onTop, boolean isOverlay){
        if(playerView!=null) {
            Logger.log("mVideoPlayerGLSurfaceView == " + playerView+" "+onTop+"  "+isOverlay);
            playerView.setZOrderOnTop(onTop);
            playerView.setZOrderMediaOverlay(isOverlay);
        }
    }

    /**
     * Returns at once; the player is updated later on a quick pool thread.
     */
    public void addMosaic(final float x,final float y,final float w,final float h,final int start,final int end,final int id){
        Logger.log("addMosaic == "+x+" "+y+" "+w+" "+h+" "+id);
        ThreadPools.getQuickPool().execute(new Runnable() {
            @Override
            public void run() {
                if(playerView!=null) {
                    playerView.addMosaic(offsetX + x, offsetY + y, w, h, start, end, id);
                }
            }
        });
    }

    public void addSubtitle(final String file,final float x,final float y,final float w,final float h,final int start,final int end,final int id){
        Logger.log("addSubtitle == "+x+" "+y+" "+w+" "+h+" "+id+" file == "+file+" start == "+start+" end == "+end);
        ThreadPools.getQuickPool().execute(new Runnable() {
            @Override
            public void run() {
        if(playerView!=null) {
            playerView.addPng(file,offsetX + x, offsetY + y, w, h, start, end, id);
                }
            }
        });
    }

    public void clearFilters(){
        ThreadPools.getQuickPool().execute(new Runnable() {
            @Override
            public void run() {
        if(playerView!=null) {
            playerView.clearFilter();
                }
            }
        });
    }

    public void deleteFilterAt(final int id){
        ThreadPools.getQuickPool().execute(new Runnable() {
            @Override
            public void run() {
        if(playerView!=null) {
            playerView.deleteFilterAtIndex(id);
                }
            }
        });
    }

    /**
     * Repositions and retimes the overlay with this id on the player, applying the same offset as
     * addMosaic.
     */
    public void moveRect(final float x, final float y, final float w, final float h,final int start,final int end, final int id){
        ThreadPools.getQuickPool().execute(new Runnable() {
            @Override
            public void run() {
        if(playerView!=null) {
            Logger.log("rectMove == " + x + " " + y + " " + w + " " + h + " id == "+id+" start == "+start+" end == "+end);
            playerView.rectMove(id, offsetX + x, offsetY + y, w, h,start,end, null);
                }
            }
        });
    }

    /**
     * If an export is already running, returns true without starting another. units must not be
     * null, since it is dereferenced for the log line. The flag is cleared only by the completed,
     * stopped and failed callbacks.
     */
    public boolean burnVideo(String inputPath,String outPath,List<CGEFFmpegNativeLibrary.filterUnit> units,long duration,long start){
        if(generating) return generating;
        generating = true;
        Logger.log("burnVideo == "+inputPath+" "+outPath+" "+units.toString()+" "+duration+" "+start);
        CGEFFmpegNativeLibrary.generateVideoWithFilterStringAndCut(inputPath,
                outPath,units,duration,start,getInstance());
        return generating;
    }

    public boolean isGenerating(){
        return generating;
    }

    /**
     * Asks the native engine to stop; generating stays true until onGenerateStoped or another end
     * callback arrives.
     */
    public void stopGenerate(){
        CGEFFmpegNativeLibrary.StopGenerateVideoWithFilter();
    }

    /**
     * Adds a listener once; one already present is not added again. The loop only logs the current
     * listeners.
     */
    public void setVideoInfoListener(VideoInfoListener infoListener){
        Logger.log("setVideoInfoListener == "+videoInfoListeners.contains(infoListener)+" "+infoListener);
        for (VideoInfoListener t: videoInfoListeners){
            VideoInfoListener mOnVideoInfoListener2 = t;
            Logger.log("mOnVideoInfoListener2 == "+mOnVideoInfoListener2);
        }
        if(!videoInfoListeners.contains(infoListener)) {
            videoInfoListeners.add(infoListener);
        }
    }

    public void removeVideoInfoListener(VideoInfoListener infoListener) {
        Logger.log("removeVideoInfoListener == "+videoInfoListeners.contains(infoListener)+" "+infoListener);
        for (VideoInfoListener t: videoInfoListeners){
            VideoInfoListener mOnVideoInfoListener2 = t;
            Logger.log("mOnVideoInfoListener2 == "+mOnVideoInfoListener2);
        }
        if(videoInfoListeners.contains(infoListener)){
            videoInfoListeners.remove(infoListener);
        }
    }

    /**
     * Fields and UgcCache are updated before listeners are told, so a listener reading the cache
     * sees the new size.
     */
    @Override
    public void playerViewWHGet(int w, int h) {
        playerWidth = w;
        playerHeight = h;
        UgcCache.getInstance().counters.playerWidth = playerWidth;
        UgcCache.getInstance().counters.playerHeight = playerHeight;

        for (VideoInfoListener t:videoInfoListeners){
            VideoInfoListener mOnVideoInfoListener = t;
            if(mOnVideoInfoListener!=null) {
                mOnVideoInfoListener.onPlayerViewChanged(w, h);
            }
        }
    }

    /**
     * Records where and how large the video is drawn inside the player view, then notifies
     * listeners the same way.
     */
    @Override
    public void videoInViewWHGet(int x, int y, int w, int h) {
        videoX = x;
        videoY = y;
        videoWidth = w;
        videoHeight = h;
        UgcCache.getInstance().counters.videoX = videoX;
        UgcCache.getInstance().counters.videoY = videoY;
        UgcCache.getInstance().counters.videoWidth = videoWidth;
        UgcCache.getInstance().counters.videoHeight = videoHeight;

        for (VideoInfoListener t:videoInfoListeners){
            VideoInfoListener mOnVideoInfoListener = t;
            if(mOnVideoInfoListener!=null) {
                mOnVideoInfoListener.onVideoInViewChanged(x, y, w, h);
            }
        }
    }

    @Override
    public void onGenerateProgress(double progress) {
        Logger.log("onGenerateProgress == "+progress+videoInfoListeners.size());
        for (VideoInfoListener t:videoInfoListeners){
            VideoInfoListener mOnVideoInfoListener = t;
            if(mOnVideoInfoListener!=null) {
                mOnVideoInfoListener.onProgress(progress);
            }
        }
    }

    /**
     * Clearing generating before notifying lets a listener start the next burnVideo from inside
     * onCompleted.
     */
    @Override
    public void onGenerateCompleted() {
        Logger.log("onGenerateCompleted == ");
        generating = false;
        for (VideoInfoListener t:videoInfoListeners) {
            VideoInfoListener mOnVideoInfoListener = t;
            if(mOnVideoInfoListener!=null) {
                mOnVideoInfoListener.onCompleted();
            }
        }
    }

    @Override
    public void onGenerateStoped() {
        Logger.log("onGenerateStoped == ");
        generating = false;
        for (VideoInfoListener t:videoInfoListeners) {
            VideoInfoListener mOnVideoInfoListener = t;
            if(mOnVideoInfoListener!=null) {
                mOnVideoInfoListener.onStopped();
            }
        }
    }

    @Override
    public void onGenerateFailed() {
        Logger.log("onGenerateFailed == ");
        generating = false;
        for (VideoInfoListener t:videoInfoListeners) {
            VideoInfoListener mOnVideoInfoListener = t;
            if(mOnVideoInfoListener!=null) {
                mOnVideoInfoListener.onFailed();
            }
        }
    }


    /**
     * Drops every listener and queues a filter clear; the bound player view and its registered
     * callbacks stay in place.
     */
    public void release(){
        if(videoInfoListeners!=null){
            Logger.log("release == "+videoInfoListeners.size());
            videoInfoListeners.clear();
            clearFilters();
        }
    }


    /**
     * Called by the native library with a file path. An existing file is decoded and cached in
     * lastBitmap; a missing file yields the previously cached bitmap, or null if none; a decode
     * error yields null.
     */
    @Override
    public Bitmap loadImage(String name, Object arg) {
        Bitmap bitmap = null;
        try {
            if(FileUtil.isFileExists(name)) {
                lastBitmap = BitmapDecoder.decodeSampledBitmap(name);
                Logger.log("file2Bitmap == "+lastBitmap.toString());
            }
            bitmap = lastBitmap;
        }catch (Exception e){
            // a failed load hands no image to the native side
        }

        return bitmap;
    }

    @Override
    public void loadImageOK(Bitmap bmp, Object arg) {
        Logger.log("loadImageOK == "+bmp.toString());
    }

    /**
     * Receivers of player geometry and export events; onProgress carries the value the native
     * engine reports, and completed, stopped and failed each end a burnVideo run.
     */
    public interface VideoInfoListener {
        void onProgress(double progress);

        void onVideoInViewChanged(int x, int y, int w, int h);

        void onPlayerViewChanged(int w, int h);

        void onCompleted();

        void onStopped();

        void onFailed();
    }
}
