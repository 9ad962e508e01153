/*
 * Turns a picked video into an editable one and later renders and publishes the edit, chaining
 * native commands on the editor's RequestQueue. init reads the metadata, rejects clips outside 2
 * to 60 seconds or over the configured size, and swaps width and height for rotated clips.
 * startTransfer pads landscape clips to a 9:16 frame, transcodes, then extracts thumbnails;
 * startUpload has each text item save its bitmap, burns the overlays in through a shell script,
 * grabs a first frame and hands everything to UgcEditor.publishVideo. Each stage's callback hops
 * to the UI thread and starts the next, so init must succeed before either start method, and
 * pendingProgress holds the percent each finished transfer stage reports.
 */
package ugc.shark;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorvidor.elvetor.param.log.UgcVideoRawInfo;
import com.lorvidor.elvetor.util.ClientConfigStore;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.utilView.ToastUtil;
import com.lorvidor.pj.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import uhuh.ugc.shark.task.RequestQueue;
import uhuh.ugc.shark.c.command.Command;
import uhuh.ugc.shark.c.command.Result;
import uhuh.ugc.shark.style.DrawTextStyle;
import uhuh.ugc.shark.style.VideoInfo;
import uhuh.ugc.shark.c.tasks.EncodeCommand;
import uhuh.ugc.shark.c.tasks.FirstFrameCommand;
import uhuh.ugc.shark.c.tasks.OverlayCommand;
import uhuh.ugc.shark.c.tasks.PadCommand;
import uhuh.ugc.shark.c.tasks.ShellCommand;
import uhuh.ugc.shark.c.tasks.ThumbnailCommand;
import uhuh.ugc.shark.view.UGCProgressFragment;
import uhuh.ugc.shark.view.UGCUploadFragment;

public class UgcVideoProcessor {
    private Context context;

    private FragmentManager fragmentManager;

    /**
     * Queue shared with the editor; every stage's command is added here, and each command's
     * callback starts the next stage.
     */
    private RequestQueue taskRunner;
    private UgcEditor editor;

    /**
     * Created by showProgressFragment; the transfer chain reports into progressFragment and the
     * upload chain into uploadFragment, and several callbacks use them without a null check, so
     * the matching show call must come first.
     */
    private UGCProgressFragment progressFragment;
    private UGCUploadFragment uploadFragment;

    private int screenWidth;
    private int screenHeight;
    /**
     * Metadata of videoPath; setVideoPath replaces both once transcoding finishes, so the upload
     * chain works on the transcoded file.
     */
    private VideoInfo videoInfo;
    private String videoPath;
    /**
     * Thumbnail size in pixels for frame extraction, set by initDimensions.
     */
    private int thumbWidth;
    private int thumbHeight;

    /**
     * Percent milestones queued by startTransfer; each successful stage polls the next one, so the
     * number queued matches the number of stages in the chosen chain.
     */
    private Queue<Integer> pendingProgress = new ConcurrentLinkedQueue<>();
    /**
     * True when the clip is landscape and went through padding; it shifts every later progress
     * range and makes transcoding delete the padded intermediate file.
     */
    private boolean needsTranscode = false;

    /**
     * The context must be a UgcEditActivity: its fragment manager is taken here and runOnUi casts
     * to it as well.
     */
    public UgcVideoProcessor(Context context) {
        this.context = context;
        fragmentManager = ((UgcEditActivity) context).getSupportFragmentManager();
    }

    /**
     * Reads the editor's queue and source path, then parses and validates the clip. Every failure
     * shows an error and returns early, skipping fixRotation and initDimensions, so the start
     * methods rely on a successful init.
     */
    public void init(UgcEditor editor) {
        this.editor = editor;
        this.taskRunner = editor.getEditorHost();
        this.videoPath = editor.getVideoPath();
        try {
            this.videoInfo = parseVideoInfo(videoPath);
        } catch (Exception e) {
            // Exceptions thrown outside parseVideoInfo's own try get the same toast and
            // showError(-1) as a missing file.
            Toast.makeText(context, "视频解析出错，请重试", Toast.LENGTH_SHORT).show();
            editor.showError(-1);
            return;
        }
        if (this.videoInfo == null) {
            Toast.makeText(context, "视频解析出错，请重试", Toast.LENGTH_SHORT).show();
            editor.showError(-1);
            return;
        }
        // isValidVideo shows its own message, so only the error callback is needed here.
        if (!isValidVideo(this.videoInfo)) {
            editor.showError(-1);
            return;
        }
        // Swapping before initDimensions and startTransfer means every later width and height
        // check sees the clip as it is displayed.
        fixRotation(videoInfo);
        initDimensions();
    }

    private void initDimensions() {
        screenWidth = getScreenWidth();
        screenHeight = getScreenHeight();
        // Thumbnails are 54 wide by 96 high, a 9:16 portrait shape.
        thumbHeight = 96;
        thumbWidth = 54;
    }

    /**
     * Duration is truncated to whole seconds and must be 2 to 60 inclusive: 1999 ms gives 1 and
     * fails, 60999 ms gives 60 and passes. The file length is divided by 1000 and compared with
     * ClientConfigStore.getVideoSize; each kind of rejection shows its own configured message.
     */
    private boolean isValidVideo(VideoInfo videoParams) {
        boolean valid = false;
        File videoFile = new File(videoPath);
        int len = (int) (videoParams.duration / 1000);
        if (len >= 2 && len <= 60) {
            long videoSize = (long) (videoFile.length() / 1000);
            if (videoSize > ClientConfigStore.getVideoSize(context)) {
                ToastUtil.showToast(context, ClientConfigStore.getVideoTooLargeForEdit(context));
            } else {
                valid = true;
            }
        } else {
            ToastUtil.showToast(context, ClientConfigStore.getVideoTooLongForEdit(context));
        }
        return valid;
    }

    /**
     * Pixel width of the default display from the window manager; initDimensions stores it in
     * screenWidth.
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        return disp.getWidth();
    }

    public int getScreenHeight() {
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        return disp.getHeight();
    }

    /**
     * Fills a VideoInfo from MediaMetadataRetriever keys; a field whose key is missing or empty
     * keeps VideoInfo's default. Returns null only when the path is not an existing regular file;
     * a parse or retriever error is logged and the fields read so far are returned.
     */
    private VideoInfo parseVideoInfo(String videoPath) {
        File videoFile = new File(videoPath);
        if (videoFile.exists() && videoFile.isFile()) {
            VideoInfo videoParams= new VideoInfo();
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            String temp;
            try {
                mmr.setDataSource(videoFile.getAbsolutePath());
                temp = mmr
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                if (!TextUtils.isEmpty(temp)) {
                    videoParams.width = Integer.parseInt(temp);
                }
                temp = mmr
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                if (!TextUtils.isEmpty(temp)) {
                    videoParams.height = Integer.parseInt(temp);
                }
                temp = mmr
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (!TextUtils.isEmpty(temp)) {
                    // The retriever reports duration in milliseconds; isValidVideo and every
                    // progress listener divide by it.
                    videoParams.duration = Long.parseLong(temp);
                }
                temp = mmr
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                if (!TextUtils.isEmpty(temp)) {
                    videoParams.bitrate = Integer.parseInt(temp);
                }
                temp = mmr
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                if (!TextUtils.isEmpty(temp)) {
                    videoParams.rotation = Integer.parseInt(temp);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                try {
                    mmr.release();
                } catch (java.io.IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            return videoParams;
        }
        return null;
    }

    private void fixRotation(VideoInfo videoParams) {
        // rotated videos: swap width and height
        if (videoParams.rotation % 180 != 0) {
            // Swaps without a temporary: 1920x1080 becomes width 3000, then height 3000 - 1080 =
            // 1920, then width 3000 - 1920 = 1080.
            videoParams.width = videoParams.width + videoParams.height;
            videoParams.height = videoParams.width - videoParams.height;
            videoParams.width = videoParams.width - videoParams.height;
        }
    }

    /**
     * Shows the "transfer" fragment, then picks the chain from the rotation-corrected shape.
     * Landscape runs pad, encode and thumbnails and queues 33, 66, 100; anything else runs encode
     * and thumbnails with 50, 100.
     */
    public void startTransfer() {
        showProgressFragment("transfer");
        needsTranscode = isLandscape(videoInfo);
        if (needsTranscode) {
            pendingProgress.add(33);
            pendingProgress.add(66);
            pendingProgress.add(100);
            padVideo(videoInfo, videoPath);
        } else {
            pendingProgress.add(50);
            pendingProgress.add(100);
            transcodeVideo(videoInfo, videoPath);
        }
    }

    /**
     * 5,800,000 bits per second is the cap; getBitrateArg applies the same limit.
     */
    private boolean isHighBitrate(VideoInfo videoParams) {
        return videoParams.bitrate > 5800000;
    }

    /**
     * Width 720 or more triggers rescaling in transcodeVideo.
     */
    private boolean isHighResolution(VideoInfo videoParams) {
        return videoParams.width >= 720;
    }

    /**
     * Returns the source bitrate as a plain number string, or "5800k" above the cap: 4000000 stays
     * "4000000", 8000000 becomes "5800k". The finally block only logs the chosen value.
     */
    private String getBitrateArg(VideoInfo videoParams) {
        String bitrateArg = videoParams.bitrate + "";
        try {
            if (videoParams.bitrate > 5800000) {
                bitrateArg = "5800k";
            }
        } finally {
            Log.i("ugc", "fetch bitrate = " + bitrateArg);
        }
        return bitrateArg;
    }

    /**
     * Target width is 720; height keeps the aspect ratio, is rounded, then bumped to even, since
     * 4:2:0 encoders need even dimensions. 1080x1921 gives ratio 1.5, 1280.67 rounds to 1281, then
     * 1282, so "720x1282".
     */
    private String getScaleArg(VideoInfo videoParams) {
        int width = videoParams.width >= 720 ? 720 : 720;
        float ratio = (float) videoParams.width / width;
        int height = Math.round(videoParams.height / ratio);
        if (height % 2 != 0) {
            height++;
        }
        String scaleArg = String.format("%dx%d", width, height);
        return scaleArg;
    }

    /**
     * Compared after fixRotation, so a portrait clip stored sideways with a rotation tag counts as
     * portrait.
     */
    private boolean isLandscape(VideoInfo videoParams) {
        return videoParams.width > videoParams.height;
    }

    /**
     * Pads a landscape clip into a taller frame written to a fork file, and on success re-reads
     * that file's metadata and transcodes it.
     */
    private void padVideo(VideoInfo videoParams, String videoPath) {
        Log.i("ugc", "start padding...");
        // pad to a 9:16 frame, centred vertically
        int[] padding = new int[4];
        // The array holds output width, output height, x offset and y offset; 1280x720 gives 1280,
        // 2275 (integer division of 20480 by 9), 0 and (2275 - 720) / 2 = 777.
        padding[0] = videoParams.width;
        padding[1] = videoParams.width * 16 / 9;
        padding[2] = 0;
        padding[3] = (padding[1] - videoParams.height) / 2;

        final File outputFile = SharkCacheFiles.forkVideoFile(context, videoPath);
        // Any earlier output is removed so the existence check in the callback reflects only this
        // run.
        if (outputFile.exists()) {
            outputFile.delete();
        }
        PadCommand padCommand = new PadCommand.PadCommandBuilder()
                .setInputPath(videoPath)
                .setOutputPath(outputFile.getAbsolutePath())
                .setPadding(padding)
                .setBitrate(getBitrateArg(videoParams))
                .build();

        // The callback may arrive off the main thread, so its result is handled through runOnUi.
        padCommand.setCallback(new Result.Callback<String>() {
            @Override
            public void accept(final String path) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // A null path or a missing file counts as failure: the progress fragment
                        // is removed and the chain stops.
                        if (path == null || !outputFile.exists()) {
                            dismissFragment(progressFragment);
                            Toast.makeText(context, "视频处理出错，请重试", Toast.LENGTH_SHORT).show();
                            editor.showError(-1);
                        } else {
                            // Polls the first milestone, 33.
                            progressFragment.setProgress(pendingProgress.poll());
                            // Re-reading gives transcodeVideo the padded dimensions and duration,
                            // so its 720 check, scaling and progress use the new frame.
                            VideoInfo paddedInfo = parseVideoInfo(outputFile.getAbsolutePath());
                            transcodeVideo(paddedInfo, outputFile.getAbsolutePath());
                        }
                    }
                });
            }
        });
        taskRunner.add(padCommand);

        padCommand.setListener(new Command.Listener() {
            @Override
            public void onProgress(int progress) {
                // Progress is compared with the duration in milliseconds and scaled into 0 to 33;
                // 5000 of 10000 ms gives 16. Values at or past the duration are ignored, leaving
                // the jump to the callback's milestone.
                if (progress < videoParams.duration) {
                    final int percent = (int) ((float) progress / videoParams.duration * 33);
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            if (progressFragment != null) {
                                progressFragment.setProgress(percent);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Re-encodes into a second fork file, scaling to 720 wide when the input is 720 or wider and
     * capping the bitrate above 5800k. On success the output becomes this processor's video and
     * the player's source, and thumbnails are extracted from it.
     */
    private void transcodeVideo(VideoInfo videoParams, final String incomingVideo) {
        Log.i("ugc", "start transfer...");

        final File outputFile = SharkCacheFiles.forkForkVideoFile(context, incomingVideo);
        final String outputPath = outputFile.getAbsolutePath();
        if (outputFile.exists()) {
            outputFile.delete();
        }
        final EncodeCommand.EncodeCommandBuilder builder = new EncodeCommand.EncodeCommandBuilder()
                .setInputPath(incomingVideo)
                .setOutputPath(outputFile.getAbsolutePath());
        if (isHighResolution(videoParams)) {
            /* log raw size */
            try {
                // The raw size is logged only for camera clips, and any exception from logging is
                // swallowed so the encode still proceeds.
                if (context instanceof UgcEditActivity) {
                    UgcEditActivity edit = (UgcEditActivity) context;
                    if (edit.isFromCamera()) {
                        String rawSize = videoParams.width + "x" + videoParams.height;
                        LogReporter.getInstance(context).logEvent(new UgcVideoRawInfo(rawSize));
                    }
                }
            } catch (Exception e) {

            }
            builder.setSize(getScaleArg(videoParams));
        }
        if (isHighBitrate(videoParams)) {
            builder.setBitrate(getBitrateArg(videoParams));
        }
        EncodeCommand encode = builder.build();
        encode.setCallback(new Result.Callback<String>() {
            @Override
            public void accept(final String path) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        if (path == null || !outputFile.exists()) {
                            dismissFragment(progressFragment);
                            Toast.makeText(context, "视频处理出错，请重试", Toast.LENGTH_SHORT).show();
                            editor.showError(-1);
                        } else {
                            // setVideoPath re-parses, so videoInfo now describes the transcoded
                            // file that startUpload later overlays.
                            setVideoPath(outputPath);
                            // Polls 66 for landscape clips or 50 otherwise.
                            progressFragment.setProgress(pendingProgress.poll());
                            editor.getEditorHandle().setVideoPath(outputPath);
                            // videoParams still holds the pre-transcode info; extractFrames uses
                            // only its duration, for progress.
                            extractFrames(videoParams, outputFile.getAbsolutePath());

                            if (needsTranscode) {
                                try {
                                    //删除填充步骤生成的中间文件
                                    new File(incomingVideo).delete();
                                } catch (Exception e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                        }
                    }
                });
            }
        });
        encode.setListener(new Command.Listener() {
            @Override
            public void onProgress(int progress) {
                if (progress < videoParams.duration) {
                    float ratio = (float) progress / videoParams.duration;
                    // Landscape clips map into 33 to 66, others into 0 to 50; halfway through a
                    // landscape clip gives 33 + 16 = 49.
                    final int percent = (needsTranscode ? 33 : 0) + (int) ((needsTranscode ? 33 : 50) * ratio);
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            if (progressFragment != null) {
                                progressFragment.setProgress(percent);
                            }
                        }
                    });
                }
            }
        });
        taskRunner.add(encode);
    }

    /**
     * Extracts one frame per second at 54x96 into a directory keyed by the video path's hash, then
     * loads that directory into the editor's thumbnail strip. As the last transfer stage, its
     * callback dismisses the progress fragment whether or not extraction worked.
     */
    private void extractFrames(VideoInfo videoParams, final String incomingVideo) {
        Log.i("ugc", "start fetchframe...");
        // Old frames under the same key are deleted first so the strip shows only this run's
        // thumbnails.
        clearFrames(incomingVideo);
        File videoDir = new File(SharkCacheFiles.thumbsDirPath(context), SharkCacheFiles.hashKey(incomingVideo));
        videoDir.mkdirs();
        ThumbnailCommand.ThumbnailCommandBuilder fetchFrameBuilder = new ThumbnailCommand.ThumbnailCommandBuilder();
        fetchFrameBuilder.setFrameRate(1);
        fetchFrameBuilder.setSize(String.format("%dx%d", thumbWidth, thumbHeight));
        fetchFrameBuilder.setInputPath(incomingVideo);
        // The output directory is passed to the command as its extra arguments.
        fetchFrameBuilder.setExtraArgs(videoDir.getAbsolutePath());
        ThumbnailCommand fetchFrame = fetchFrameBuilder.build();
        fetchFrame.setCallback(new Result.Callback<VideoInfo>() {
            @Override
            public void accept(final VideoInfo info) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // Polls the last milestone, 100, before dismissing.
                        progressFragment.setProgress(pendingProgress.poll());
                        dismissFragment(progressFragment);
                        if (info == null) {
                            Toast.makeText(context, "视频处理出错，请重试", Toast.LENGTH_SHORT).show();
                            editor.showError(-1);
                        } else {
                            editor.getCoverSetter().loadImages(videoDir.getAbsolutePath());
                        }
                    }
                });
            }
        });
        fetchFrame.setListener(new Command.Listener() {
            @Override
            public void onProgress(int progress) {
                if (progress < videoParams.duration) {
                    float ratio = (float) progress / videoParams.duration;
                    // Landscape clips map into 66 to 99, others into 50 to 100.
                    final int percent = (needsTranscode ? 66 : 50) + (int) ((needsTranscode ? 33 : 50) * ratio);
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            progressFragment.setProgress(percent);
                        }
                    });
                }
            }
        });
        taskRunner.add(fetchFrame);
    }

    /**
     * Has each text item in the panel's map save its bitmap into localTapes against the current
     * videoInfo, then starts the overlay encode with that directory.
     */
    private void applyEffects(File localTapes) {
        HashMap<String, AssTarget> layouts = editor.getUploader().getItemMap();
        for (String tapeName : layouts.keySet()) {
            layouts.get(tapeName).assItem.saveBitmap(localTapes, videoInfo);
        }
        encodeAndPublish(localTapes);
    }

    /**
     * Empties or creates a per-video image directory named after the absolute hash of videoPath,
     * then runs applyEffects with it; this is the first step of the upload chain.
     */
    private void prepareOutputDir() {
        File localImageDir = SharkCacheFiles.imageDir(context);
        File localVideoDir = new File(localImageDir, Math.abs(videoPath.hashCode()) + "");
        if (localVideoDir.exists()) {
            // listFiles can return null on an I/O error, hence the check.
            if (localVideoDir.listFiles() != null) {
                for (File localFile : localVideoDir.listFiles()) {
                    try {
                        localFile.delete();
                    } catch (Exception e) {

                    }
                }
            }
        } else {
            localVideoDir.mkdirs();
        }

        applyEffects(localVideoDir);
    }

    /**
     * Builds one DrawTextStyle per text item: position in video pixels, start and end in whole
     * seconds from the item's place on the track, its text, and a label pointing at a PNG in
     * localVideoDir named after the item's hash code. The list follows HashMap iteration order,
     * which is unspecified.
     */
    private ArrayList<DrawTextStyle> buildAssList(File localVideoDir) {
        HashMap<String, AssTarget> layouts = editor.getUploader().getItemMap();
        ArrayList<DrawTextStyle> overlays = new ArrayList<>(layouts.size());
        for (String tapeName : layouts.keySet()) {
            AssTarget layout = layouts.get(tapeName);
            DrawTextStyle overlay = new DrawTextStyle();
            int[] gapX = computeAssPosition(layout);
            Log.i("shark", "ass x=" + gapX[0] + " | y=" + gapX[1]);
            int times[] = computeAssTime(layout);
            overlay.setX(gapX[0]);
            overlay.setY(gapX[1]);
            overlay.setStartTime(times[0]);
            overlay.setEndTime(times[1]);
            overlay.setText(layout.assItem.getAssContent());
            File localImage = new File(localVideoDir, Math.abs(layout.assItem.hashCode()) + ".png");
            overlay.setLabel(localImage.getAbsolutePath());
            overlays.add(overlay);
        }
        return overlays;
    }

    /**
     * Burns the text overlays into the current video: the overlay command text is written to a
     * script file and run as a ShellCommand. Progress fills 0 to 33 of the upload fragment, and
     * success hands the result to uploadVideo.
     */
    private void encodeAndPublish(File localVideoDir) {

        File outputFile = SharkCacheFiles.videoFile(context, videoPath);
        if (outputFile.exists()) {
            // If deletion throws, a second path built from videoPath plus "1" is used instead.
            try {
                outputFile.delete();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                outputFile = SharkCacheFiles.videoFile(context, videoPath + "1");
            }
        }
        final String outputPath = outputFile.getAbsolutePath();

        OverlayCommand.OverlayCommandBuilder builder = new OverlayCommand.OverlayCommandBuilder();
        builder.setInputPath(videoPath);
        builder.setOutputPath(outputPath);
        // The same bitrate cap as transcoding is passed as the extra argument.
        builder.setExtra(getBitrateArg(videoInfo));
        builder.setOverlays(buildAssList(localVideoDir));
        // The editor itself supplies the command's options.
        builder.setOptions(editor);

        OverlayCommand overlay = builder.build();
        // The script file's name is derived from the command text, and the same text is written
        // into it.
        File script = SharkCacheFiles.scriptFile(context, overlay.buildCommand());
        SharkCacheFiles.writeText(script, overlay.buildCommand());

        ShellCommand shell = new ShellCommand.ShellCommandBuilder().setScript(script.getAbsolutePath()).build();
        shell.setCallback(new Result.Callback<String>() {
            @Override
            public void accept(final String path) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // Failure is a missing output or a null path; it removes the upload
                        // fragment and reports -1.
                        if (!(new File(outputPath)).exists() || path == null) {
                            dismissFragment(uploadFragment);
                            Toast.makeText(context, "视频上传出错，请重试", Toast.LENGTH_SHORT).show();
                            editor.showError(-1);
                        } else {
                            uploadFragment.setProgress(33);
                            uploadVideo(new File(outputPath));
                        }
                    }
                });
            }
        });
        shell.setListener(new Command.Listener() {
            @Override
            public void onProgress(int progress) {
                if (progress < videoInfo.duration) {
                    final int percent = (int) ((float) progress / videoInfo.duration * 33);
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            uploadFragment.setProgress(percent);
                        }
                    });
                }
            }
        });
        taskRunner.add(shell);
    }

    /**
     * Starts the publish chain: overlay encode, first-frame cover, then UgcEditor.publishVideo.
     * The upload fragment is shown first because every later stage reports into it.
     */
    public void startUpload() {
        showProgressFragment("upload");
        prepareOutputDir();
    }

    /**
     * Extracts the first frame of the rendered video into the cover file, reporting 33 to 66, and
     * on success passes the video, cover and videoInfo to publishVideo; the upload fragment stays
     * shown afterward.
     */
    private void uploadVideo(File videoFile) {
        final File imageFile = SharkCacheFiles.coverFile(context);
        if (imageFile.exists()) {
            try {
                imageFile.delete();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        FirstFrameCommand firstFrame = new FirstFrameCommand.FirstFrameCommandBuilder()
                .setInputPath(videoFile.getAbsolutePath())
                .setOutputPath(imageFile.getAbsolutePath())
                .build();
        firstFrame.setCallback(new Result.Callback<VideoInfo>() {
            @Override
            public void accept(final VideoInfo video) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        if (!imageFile.exists() || video == null) {
                            dismissFragment(uploadFragment);
                            Toast.makeText(context, "视频上传出错，请重试", Toast.LENGTH_SHORT).show();
                            editor.showError(-1);
                        } else {
                            uploadFragment.setProgress(66);
                            editor.publishVideo(videoFile.getAbsolutePath(), imageFile.getAbsolutePath(), videoInfo);
                        }
                    }
                });
            }
        });
        firstFrame.setListener(new Command.Listener() {
            @Override
            public void onProgress(int progress) {
                if (progress < videoInfo.duration) {
                    // Shifted into 33 to 66; 5000 of 10000 ms gives 16 + 33 = 49.
                    final int percent = (int) ((float) progress / videoInfo.duration * 33) + 33;
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            uploadFragment.setProgress(percent);
                        }
                    });
                }
            }
        });
        taskRunner.add(firstFrame);
    }

    /**
     * Takes the text's offset from the texture view's top-left, divides it by the texture view's
     * size in pixels, then multiplies by the video size. An offset of 360 on a 1080-wide view with a
     * 720-wide video gives x = 240.
     */
    private int[] computeAssPosition(AssTarget assTarget) {
        Rect assRect = new Rect();
        assTarget.assItem.getContentTx().getGlobalVisibleRect(assRect);

        Rect viewRect = new Rect();
        editor.getTextureView().getGlobalVisibleRect(viewRect);

        float x = (assRect.left - viewRect.left);
        float y = (assRect.top - viewRect.top);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final float dpiX = dm.xdpi / dm.densityDpi;
        final float dpiY = dm.ydpi / dm.densityDpi;
        float width = editor.getTextureView().getWidth();
        float height = editor.getTextureView().getHeight();

        // map the on-screen offset to video pixel coordinates
        x /= width;
        y /= height;

        // Uses videoInfo, which after the transfer chain describes the transcoded file.
        x *= videoInfo.width;
        y *= videoInfo.height;

        return new int[]{Math.round(x), Math.round(y)};
    }

    /**
     * Maps the track view's left and right edges to times: with a 1000-pixel track and a duration
     * of 30000, x = 250 and width 100 give 7500 and 10500, which round to 8 and 11 after dividing
     * by 1000.
     */
    private int[] computeAssTime(AssTarget assTarget) {
        float x = assTarget.view.getX();
        float startTime = toTimeScale(x);

        float endTime = toTimeScale(x + assTarget.view.getWidth());

        return new int[]{Math.round(startTime / 1000), Math.round(endTime / 1000)};
    }

    /**
     * Returns start and end seconds for a mask with the same pixel-to-time mapping as
     * computeAssTime, read from layout params instead of the drawn position.
     */
    public int[] computeMaskRange(MaskWrapper maskWrapper) {
        Log.e("tab", "wrapper.mask.getX() == " + maskWrapper.mask.getX() + "   " +
                "wrapper.mask.getX() + wrapper.mask.getWidth() ==  " + maskWrapper.mask.getX() +
                maskWrapper.mask.getWidth());
        // The mask may never have been laid out (it is hidden while its slider shows), so its place
        // on the track is read from the margin and width that MosaicLayout.layoutMask gives it.
        ViewGroup.MarginLayoutParams place = (ViewGroup.MarginLayoutParams) maskWrapper.mask.getLayoutParams();
        float startTime = toTimeScale(place.leftMargin);
        float endTime = toTimeScale(place.leftMargin + place.width);
        int s = Math.round(startTime / 1000);
        int e = Math.round(endTime / 1000);
        Log.e("tab", "s = " + s + " e = " + e);
        return new int[]{s, e};
    }

    /**
     * Scales a track offset into player time as x / trackWidth * duration. A zero track width
     * gives Infinity or NaN, which Math.round in the callers turns into Integer.MAX_VALUE or 0.
     */
    private float toTimeScale(float x) {
        return x / editor.getTrackWidth() * editor.getEditorHandle().getDuration();
    }

    /**
     * Metadata is re-read without fixRotation, so width and height are as stored in the new file.
     */
    private void setVideoPath(String videoPath) {
        this.videoInfo = parseVideoInfo(videoPath);
        this.videoPath = videoPath;
    }

    /**
     * Skips null fragments and finishing activities; commitAllowingStateLoss lets the removal run
     * even after the activity has saved its state, as when a command finishes while the screen is
     * in the background.
     */
    private void dismissFragment(Fragment fragment) {
        if (fragment != null && context != null && !((Activity) context).isFinishing()) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Looks up a fragment by tag, such as "transfer" or "upload", and removes it through
     * dismissFragment.
     */
    public void dismissFragmentByTag(String tag) {
        if (context != null && !((Activity) context).isFinishing()) {
            if (!TextUtils.isEmpty(tag)) {
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                dismissFragment(fragment);
            }
        }
    }

    /**
     * Deletes the files in the thumbnail directory for this path's hash key; the directory itself
     * is kept and reused by extractFrames.
     */
    private void clearFrames(String videoPath) {
        String videoKey = SharkCacheFiles.hashKey(videoPath);
        File videoDir = new File(SharkCacheFiles.thumbsDirPath(context), videoKey);
        if (videoDir.exists()) {
            File[] thumbFrames = videoDir.listFiles();
            if (thumbFrames != null && thumbFrames.length > 0) {
                for (File frameFile : thumbFrames) {
                    frameFile.delete();
                }
            }
        }
    }

    /**
     * Lets callers outside this class move the upload bar past the 66 this class stops at;
     * exceptions from the fragment are logged, not thrown.
     */
    public void setUploadProgress(int progress) {
        try {
            if (uploadFragment != null) {
                uploadFragment.setProgress(progress);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Every command callback goes through here because it updates fragments and views, which must
     * happen on the main thread.
     */
    private void runOnUi(Runnable runnable) {
        ((UgcEditActivity) context).runOnUiThread(runnable);
    }

    /**
     * "transfer" creates a new progress fragment and any other tag a new upload fragment;
     * replacing in the same container means only one of them shows at a time.
     */
    private void showProgressFragment(String tag) {
        Fragment fragment = null;
        if ("transfer".equals(tag)) {
            this.progressFragment = new UGCProgressFragment();
            fragment = progressFragment;
        } else {
            this.uploadFragment = new UGCUploadFragment();
            fragment = uploadFragment;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.activity_fin_layout, fragment, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * True while a fragment tagged "upload" is in the fragment manager; on success this class
     * never removes it, so it stays true until dismissFragmentByTag or another caller removes it.
     */
    public boolean isUploading() {
        return fragmentManager.findFragmentByTag("upload") != null;
    }
}
