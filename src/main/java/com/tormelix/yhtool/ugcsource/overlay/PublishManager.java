/*
 * Drives one publish of an edited video, from rendering it through VideoEffectManager to uploading
 * it through UgcManager, and reports progress to a single PublishListener. startPublish reads the
 * edit state held in UgcCache, picks a timestamped output file and starts the render.
 * VideoEffectManager then calls back onProgress(double), onCompleted, onStopped or onFailed, and
 * onCompleted starts uploadVideo. The upload's results arrive in onSuccess, onFailure and
 * onProgress(long, long, boolean). initPaths must run before startPublish, because it fills the
 * directory buffers and registers this object as the render listener.
 */
package com.tormelix.yhtool.ugcsource.overlay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import retrofit2.Call;
import retrofit2.Response;

import com.google.gson.Gson;
import com.tormelix.other.util.Logger;
import com.tormelix.yhtool.ugcsource.category.CategoryUpdateEvent;
import com.tormelix.yhtool.ugcsource.category.SourceChangeEvent;
import com.tormelix.yhtool.ugcsource.category.UgcManager;
import com.tormelix.yhtool.ugcsource.event.FailEvent;
import com.tormelix.yhtool.ugcsource.event.GenerateFailEvent;
import com.tormelix.yhtool.ugcsource.event.GenerateSuccessEvent;
import com.tormelix.yhtool.ugcsource.event.SuccessEvent;
import com.tormelix.yhtool.ugcsource.upload.AesCodec;
import com.tormelix.yhtool.ugcsource.upload.VideoInfo;
import com.tormelix.yhtool.ugcsource.editor.UgcCache;
import com.tormelix.yhtool.ugcsource.model2.ModelManager;
import com.tormelix.yhtool.ugcsource.util.FileUtil;
import com.tormelix.yhtool.ugcsource.util.StorageUtils;
import com.tormelix.yhtool.ugcsource.util.ThreadPools;
import com.tormelix.yhtool.ugcsource.util.VideoMetaUtil;
import com.lorvidor.elvetor.param.UGCSuccessData;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.elvetor.nativePort.CGEFFmpegNativeLibrary;

public class PublishManager implements UgcManager.UploadCallback, VideoEffectManager.VideoInfoListener {

    /**
     * Stage of the current publish: 0 allows startPublish, 1 is set as rendering starts, 2 while
     * upload progress arrives, and 3 while a cancel runs; clearFiles and a successful upload put
     * it back to 0.
     */
    int publishState = 0;
    /**
     * Monitor used only by getInstance while it creates the single instance.
     */
    private static Byte[] lock = new Byte[1];
    /**
     * Volatile so the unlocked check in getInstance sees a fully built object; resetInstance sets
     * it back to null so the next getInstance builds a new one.
     */
    private static volatile PublishManager instance = null;
    /**
     * Relative directory names; initPaths appends them to the external storage path to build the
     * buffers below.
     */
    private String pngCacheDir = "/demovideocache/png/";
    private String pngPublishDir = "/demopublishvideo/png/";
    private String pngSuffix = ".png";
    private String viewHash = "";
    /**
     * The png and video cache buffers are empty until initPaths fills them, so paths built before
     * that start directly with the hash or timestamp.
     */
    private StringBuffer pngCachePath = new StringBuffer();
    private StringBuffer viewFilePath = new StringBuffer();
    private StringBuffer pngPublishPath = new StringBuffer();
    private StringBuffer objectFilePath = new StringBuffer();
    private String videoCacheDir = "/demovideocache/";
    private String videoSuffix = ".mp4";
    private String timestamp = "";
    private StringBuffer videoCachePath = new StringBuffer();
    private StringBuffer videoFilePath = new StringBuffer();
    private PublishListener publishListener;
    private String baseDir;
    /**
     * Set by startPublish; uploadVideo signs with it and onSuccess decrypts with its first 16
     * characters, so a shorter key throws there and is reported as an upload failure.
     */
    String key = "";
    /**
     * The running upload, kept so cancelPublish can cancel it.
     */
    private Call<ResponseBody> call;

    public static PublishManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PublishManager();
                }
            }
        }
        return instance;
    }

    private PublishManager() {
    }

    /**
     * Uses the absolute hashCode as a decimal string and stores it in viewHash; for
     * Integer.MIN_VALUE Math.abs stays negative, so the string keeps its minus sign.
     */
    public String hashView(View view) throws Exception {
        this.viewHash = String.valueOf(Math.abs(view.hashCode()));
        return this.viewHash;
    }

    /**
     * Builds <pngCachePath><hash>.png, removes any old file there and creates an empty one,
     * returning the path or null if any step throws; the image itself is not written here.
     */
    public String saveViewPng(View view) {
        String path = null;
        try {
            this.viewHash = hashView(view);
            viewFilePath = new StringBuffer();
            viewFilePath.append(pngCachePath.toString()).append(viewHash).append(pngSuffix);
            FileUtil.deleteFile(viewFilePath.toString());
            FileUtil.createFile(viewFilePath.toString());
            path = viewFilePath.toString();
        } catch (Exception e) {
        }
        return path;
    }

    /**
     * Like saveViewPng but under pngPublishPath, whose directory is created first; the same object
     * gives the same hash, so a second call replaces the first file.
     */
    public String saveObjectPng(Object object) {
        String path = null;
        try {
            String objectHash = String.valueOf(Math.abs(object.hashCode()));
            objectFilePath = new StringBuffer();
            objectFilePath.append(pngPublishPath.toString()).append(objectHash).append(pngSuffix);
            FileUtil.deleteFile(objectFilePath.toString());
            FileUtil.createDir(pngPublishPath.toString());
            FileUtil.createFile(objectFilePath.toString());
            path = objectFilePath.toString();
        } catch (Exception e) {
        }

        return path;
    }

    /**
     * Each call rebuilds pngCachePath, pngPublishPath and videoCachePath from the base directory.
     * It also registers this object for generation progress and results.
     */
    public void initPaths() {
        if (videoCachePath == null) {
            videoCachePath = new StringBuffer();
            viewFilePath = new StringBuffer();
        }
        // setLength(0) below lets initPaths run again without appending the base directory twice.
        baseDir = StorageUtils.getExternalStoragePath();
        videoCachePath.setLength(0);
        pngCachePath.setLength(0);
        pngPublishPath.setLength(0);
        videoCachePath.append(baseDir).append(videoCacheDir);
        FileUtil.createDir(videoCachePath.toString());
        pngCachePath.append(baseDir).append(pngCacheDir);
        pngPublishPath.append(baseDir).append(pngPublishDir);

        FileUtil.createDir(pngCachePath.toString());
        FileUtil.createDir(pngPublishPath.toString());
        FileUtil.createDir(videoCachePath.toString());
        // The render callbacks (progress, completed, stopped, failed) reach this object only after
        // this registration.
        VideoEffectManager.getInstance().setVideoInfoListener(this);
    }

    private void updateTimestamp() throws Exception {
        timestamp = String.valueOf(System.currentTimeMillis());
    }

    /**
     * Names the output after the current milliseconds, e.g. <base>/demovideocache/<millis>.mp4, so
     * two calls in the same millisecond reuse one file; returns null if a step throws.
     */
    private String createVideoPath() {
        String path = null;
        try {

            updateTimestamp();
            videoFilePath = new StringBuffer();
            FileUtil.createDir(videoCachePath.toString());
            videoFilePath.append(videoCachePath.toString()).append(timestamp).append(videoSuffix);
            FileUtil.createFile(videoFilePath.toString());
            path = videoFilePath.toString();

        } catch (Exception e) {
        }

        return path;
    }

    private List<CGEFFmpegNativeLibrary.filterUnit> getFilters() {
        return ModelManager.getInstance().buildFilterUnits();
    }


    /**
     * Does nothing unless publishState is 0. The render input is state.subtitle, and the output is
     * a new cache file also stored as state.videoPath. The trim comes from metrics cast to long,
     * e.g. startMs 1500.7 and endMs 6500.2 give start 1500 and duration (long) 4999.5 = 4999. When
     * the input path is empty and there are no filters, nothing renders and the state stays 0.
     */
    public synchronized void startPublish(String key) {
        this.key = key;
        if (getPublishState() == 0) {
            try {
                UgcCache.getInstance().state.categoryId = UgcCache.getInstance().editData.barId;
                UgcCache.getInstance().state.videoPath = createVideoPath();
                UgcCache.getInstance().state.outputPath = UgcCache.getInstance().state.videoPath;
                List<CGEFFmpegNativeLibrary.filterUnit> list = getFilters();
                String inputVideoPath = UgcCache.getInstance().state.subtitle;
                String outputVideoPath = UgcCache.getInstance().state.outputPath;
                // The input file is created if absent, so the render always gets an existing path.
                FileUtil.createFile(inputVideoPath);
                long startMs = (long) UgcCache.getInstance().metrics.startMs;
                long durationMs = (long) (UgcCache.getInstance().metrics.endMs - UgcCache.getInstance().metrics.startMs);

                if (TextUtils.isEmpty(inputVideoPath) && list == null) {
                } else {
                    // The state is set before generation starts, so a second call made meanwhile
                    // is ignored. An exception after this point is reported and the publish is
                    // cancelled.
                    publishState = 1;
                    generateVideo(inputVideoPath, outputVideoPath, list, startMs, durationMs);
                }
            } catch (Exception e) {
                Logger.log("startPublish == " + e);
                // Only a failure after the state reached 1 cancels and reports a stage-1 failure;
                // earlier errors are only logged.
                if (publishState == 1) {
                    cancelPublish();
                    UgcManager.getInstance().reportEvent(new FailEvent(UgcCache.getInstance().state.categoryId, 1, e.getMessage(), 0));
                }
            }
        }
    }

    public void cancelGenerate() {
        if (VideoEffectManager.getInstance().isGenerating()) {
            VideoEffectManager.getInstance().stopGenerate();
        }
    }

    /**
     * Ignored at state 0 or 3. The state becomes 3 at once, so repeated calls are dropped. The
     * pool thread then stops rendering, cancels a started upload and runs clearFiles, which
     * returns the state to 0.
     */
    public void cancelPublish() {
        if (getPublishState() == 3 || getPublishState() == 0) {
        } else {
            publishState = 3;
            ThreadPools.getCpuPool().execute(new Runnable() {
                @Override
                public void run() {
                    cancelGenerate();
                    if (call != null && call.isExecuted()) {
                        call.cancel();
                    }
                    clearFiles();
                }
            });
        }
    }

    /**
     * Results of this render come back through the VideoInfoListener methods below, not as a
     * return value.
     */
    public void generateVideo(String inputVideoPath, String outputVideoPath, List<CGEFFmpegNativeLibrary.filterUnit> filterUnitList, long startTime, long duration) {
        VideoEffectManager.getInstance().burnVideo(inputVideoPath, outputVideoPath, filterUnitList, startTime, duration);
    }

    /**
     * A failure to load metadata or cover is ignored, and the upload goes ahead with whatever
     * UgcCache.state holds. The video info is signed with key and the user id, then the video and
     * cover files are sent with this object as the callback.
     */
    public void uploadVideo() {
        try {
            VideoMetaUtil.getInstance().loadVideoInfoAndCover(new File(UgcCache.getInstance().state.videoPath));
        } catch (Exception e) {
        }
        Logger.log("MemoryManager.getInstance().getSubtitleContents() == " + ModelManager.getInstance().getSubtitleText());
        VideoInfo info = new VideoInfo(UgcCache.getInstance().state.categoryId, UgcCache.getInstance().state.duration, UgcCache.getInstance().state.width
                , UgcCache.getInstance().state.height, UgcCache.getInstance().state.sizeKb, UgcCache.getInstance().state.bitrate, ModelManager.getInstance().getSubtitleText());
        call = UgcManager.getInstance().upload(new File(UgcCache.getInstance().state.videoPath), "video"
                , info.sign(key, UgcManager.getInstance().getUserId()), new File(UgcCache.getInstance().state.coverPath), "icon", this);
    }

    @Override
    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
        String responeCode = "";
        UGCSuccessData ugcCallbackData = null;
        try {
            // The outer JSON carries an encrypted "data" string, decrypted with the first 32
            // characters of the user id and the first 16 of key; the decrypted JSON holds "code"
            // and its own "data".
            JSONObject jsonObj = new JSONObject(response.body().string());
            String data = AesCodec.decrypt(UgcManager.getInstance().getUserId().substring(0, 32), key.substring(0, 16), jsonObj.getString("data"));
            JSONObject js = new JSONObject(data);

            // A malformed payload only leaves ugcCallbackData null; the code check below still
            // decides success.
            try {
                String result = js.optString("data");
                ugcCallbackData = new Gson().fromJson(result, UGCSuccessData.class);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                Logger.log("e == " + e);
            }

            responeCode = js.optString("code");
            Logger.log("code == " + responeCode.toString());

            // Only "A0000" counts as success; optString gives an empty string when "code" is
            // missing, which fails here.
            if (responeCode == null || !"A0000".equals(responeCode)) {
                cancelPublish();
                UgcManager.getInstance().reportEvent(new FailEvent(UgcCache.getInstance().state.categoryId, 2, "responseCode is " + responeCode, 0));
                org.greenrobot.eventbus.EventBus.getDefault().post(new SourceChangeEvent(null));
            } else {
                UgcManager.getInstance().reportEvent(new SuccessEvent(UgcCache.getInstance().state.categoryId));
                // Carries the category id, cover path and, when parsed, the server data to
                // CategoryUpdateEvent subscribers.
                Bundle bundle = new Bundle();
                bundle.putInt("categoryId", UgcCache.getInstance().state.categoryId);
                bundle.putString("cover_path", UgcCache.getInstance().state.coverPath);
                if (ugcCallbackData != null) {
                    bundle.putSerializable("ugc_data", ugcCallbackData);
                }

                CategoryUpdateEvent event = new CategoryUpdateEvent(bundle);
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
                ThreadPools.getCpuPool().execute(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                // On success the state goes straight to 0 without clearFiles, so the rendered
                // video stays in the cache.
                publishState = 0;
            }
        } catch (Exception e) {
            cancelPublish();
            UgcManager.getInstance().reportEvent(new FailEvent(UgcCache.getInstance().state.categoryId, 2, e.getMessage(), 0));
            org.greenrobot.eventbus.EventBus.getDefault().post(new SourceChangeEvent(null));
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        cancelPublish();
        UgcManager.getInstance().reportEvent(new FailEvent(UgcCache.getInstance().state.categoryId, 2, t.getMessage(), 0));
        org.greenrobot.eventbus.EventBus.getDefault().post(new SourceChangeEvent(null));
    }

    @Override
    public void onProgress(long currentProgress, long totalProgress, boolean done) {
        double percent = 0.0F;
        // The state stays at 2 only while the upload is not done; the done call leaves it for
        // onSuccess or onFailure to set.
        if (!done) {
            publishState = 2;
        }
        if (publishListener != null) {
            // Upload covers the last 8% after the 92% of video generation.
            percent = 92.0 + (double) ((float) currentProgress / (float) totalProgress) * 8.0f;
            if (percent >= 99.5) {
                publishListener.onPublish((int) percent, true);
            } else {
                publishListener.onPublish((int) percent, false);
            }
        }
    }

    @Override
    public void onProgress(double percent) {
        double per = 0.0F;
        if (publishListener != null) {
            per = percent * 92.0;
            publishListener.onPublish((int) per, false);
        }
    }

    @Override
    public void onCompleted() {
        UgcManager.getInstance().reportEvent(new GenerateSuccessEvent(UgcCache.getInstance().state.categoryId));
        uploadVideo();
    }

    @Override
    public void onStopped() {
        UgcManager.getInstance().reportEvent(new GenerateFailEvent(UgcCache.getInstance().state.categoryId));
        UgcManager.getInstance().reportEvent(new FailEvent(UgcCache.getInstance().state.categoryId, 1, "onVideoGenerateStoped", 1));
        cancelPublish();
    }

    @Override
    public void onFailed() {
        UgcManager.getInstance().reportEvent(new com.tormelix.yhtool.ugcsource.event.GenerateFailEvent(UgcCache.getInstance().state.categoryId));
        UgcManager.getInstance().reportEvent(new FailEvent(UgcCache.getInstance().state.categoryId, 1, "onVideoGenerateFailed", 0));
        cancelPublish();
    }

    @Override
    public void onPlayerViewChanged(int px, int py) {
    }

    @Override
    public void onVideoInViewChanged(int x1, int y1, int x2, int y2) {
    }

    public void clearListener() {
        publishListener = null;
    }

    public void setOnPublishListener(PublishListener listener) {
        this.publishListener = listener;
    }

    public int getPublishState() {
        return publishState;
    }

    /**
     * Deletes the output video and the video cache directory, deletes the png cache directory only
     * after saveViewPng has run, then recreates both directories. The state returns to 0 even when
     * a step throws.
     */
    public void clearFiles() {
        try {
            FileUtil.deleteFile(UgcCache.getInstance().state.videoPath);
            if (!TextUtils.isEmpty(videoCachePath.toString())) {
                FileUtil.deleteDir(videoCachePath.toString());
            }
            if (!TextUtils.isEmpty(viewFilePath.toString())) {
                FileUtil.deleteDir(pngCachePath.toString());
            }
            FileUtil.createDir(videoCachePath.toString());
            FileUtil.createDir(pngCachePath.toString());
            FileUtil.deleteFile(UgcCache.getInstance().state.videoPath);
            publishState = 0;
        } catch (Exception e) {
            publishState = 0;
            Logger.log("clearFiles ==" + e);
        }
    }

    /**
     * Only clears the static reference; this object stays registered with VideoEffectManager until
     * initPaths runs on the new instance.
     */
    public void resetInstance() {
        instance = null;
    }


    /**
     * Receives progress from 0 to 100 and a flag set once the upload is near its end.
     */
    public interface PublishListener {
        void onPublish(int progress, boolean finish);
    }

}
