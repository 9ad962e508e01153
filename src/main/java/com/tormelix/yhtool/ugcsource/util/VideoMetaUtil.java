/*
 * Reads video metadata and frames with Android's MediaMetadataRetriever and writes the results
 * into the shared UgcCache state. One singleton holds a long-lived retriever. loadDuration opens
 * it on a path and must run before getCoverFrame or either capture method, because those reuse it
 * and scale each frame to the cached transform's scaleX by scaleY. loadVideoInfo and
 * loadVideoInfoAndCover each open and release their own retriever. The first fills the source
 * fields (width, height, durationSeconds and so on); the second fills the matching out* fields and
 * also saves a cover frame to disk.
 */
package com.tormelix.yhtool.ugcsource.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import com.tormelix.other.util.Logger;
import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.editor.UgcCache;
import com.tormelix.yhtool.ugcsource.overlay.PublishManager;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 视频元数据读取与帧截取工具类
 */

public class VideoMetaUtil {
    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread that sees a
     * non-null value also sees a fully constructed object.
     */
    private static volatile VideoMetaUtil instance = null;
    /**
     * Serves only as the monitor for creating the singleton; its contents are never read.
     */
    private static Byte[] instanceLock=new Byte[1];
    /**
     * Opened by loadDuration and kept open for later frame reads; it stays null until the first
     * loadDuration call, and each new call releases the previous one.
     */
    private MediaMetadataRetriever retriever;

    private VideoMetaUtil() {
    }

    /**
     * Checks once without the lock for speed, then again inside it, so two racing callers still
     * create only one instance.
     */
    public static VideoMetaUtil getInstance() {
        if (instance == null) {
            synchronized (instanceLock){
                if(instance == null){
                    instance =new VideoMetaUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Accepts null so loadDuration can pass the field before any retriever exists; exceptions from
     * release are logged rather than thrown, so cleanup never aborts the caller.
     */
    private static void releaseRetriever(MediaMetadataRetriever r) {
        if (r == null) {
            return;
        }
        try {
            r.release();
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    /**
     * The previous retriever is released before being replaced, so repeated calls leave one open
     * retriever. The duration is stored in milliseconds; if the key is missing,
     * Integer.valueOf(null) throws NumberFormatException after the new retriever is already open.
     */
    public void loadDuration(String inputvideo){
        releaseRetriever(retriever);
        retriever = new MediaMetadataRetriever();
        retriever.setDataSource(inputvideo);

        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        UgcCache.getInstance().state.duration = Integer.valueOf(duration);//视频时长
    }

    /**
     * Scales the retriever's default frame to the transform size and caches it as coverBitmap. If
     * no frame is available and a context is given, the unscaled bitmap of a drawable resource is
     * cached instead. With no frame and no context it returns null and leaves coverBitmap
     * unchanged.
     */
    public Bitmap getCoverFrame(Activity context) {
        Bitmap bp;
        bp = retriever.getFrameAtTime();
        if(bp!=null){
            UgcCache.getInstance().state.coverBitmap =  Bitmap.createScaledBitmap(bp, (int)UgcCache.getInstance().transform.scaleX, (int)UgcCache.getInstance().transform.scaleY, true);
            bp = UgcCache.getInstance().state.coverBitmap;
        }else{
            if(context!=null){
                // The cast requires this resource to load as a BitmapDrawable.
                BitmapDrawable bd = (BitmapDrawable)context.getResources().getDrawable(R.drawable.ugc_title_cancel_icon);
                UgcCache.getInstance().state.coverBitmap = bd.getBitmap();
                bp = UgcCache.getInstance().state.coverBitmap;
            }else{
                bp = null;
            }
        }

        return bp;
    }

    /**
     * Seconds are converted to microseconds for getFrameAtTime, e.g. 2.5 s becomes 2,500,000 µs.
     * The scaled frame is stored under the Double key secCurrent. Any exception is logged, the map
     * is left unchanged and null is returned.
     */
    public Bitmap captureFrameAtSeconds(double secCurrent, ConcurrentHashMap mixHashMap){
        Bitmap preview = null;
        try {
            int param = MediaMetadataRetriever.OPTION_CLOSEST;
            final int version = Build.VERSION.SDK_INT;
            // On API level 19 only, it asks for the closest sync frame instead of the exact
            // closest frame.
            if (version == 19) {
                param = MediaMetadataRetriever.OPTION_CLOSEST_SYNC;
            }
            Bitmap bp = retriever.getFrameAtTime((long) (secCurrent * 1000.0 * 1000.0), param);
            Logger.log( "------33 bp == " + bp + " secCurrent = " + secCurrent);
            if (bp != null) {
                preview = Bitmap.createScaledBitmap(bp, (int)UgcCache.getInstance().transform.scaleX, (int)UgcCache.getInstance().transform.scaleY, true);
                mixHashMap.put(secCurrent, preview);
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
        return preview;
    }

    /**
     * Works like captureFrameAtSeconds, but the map key is a boxed Integer. Because 3 and 3.0 are
     * unequal keys, frames stored by the two methods under the same second never replace each
     * other.
     */
    public Bitmap captureFrameAtSecondsInt(int secCurrent, ConcurrentHashMap mixHashMap) {
        Bitmap preview = null;
        try {
            int param = MediaMetadataRetriever.OPTION_CLOSEST;
            final int version = Build.VERSION.SDK_INT;
            if (version == 19) {
                param = MediaMetadataRetriever.OPTION_CLOSEST_SYNC;
            }
            // Multiplying by the double literal happens in double arithmetic, so large second
            // values do not overflow int before the cast to long.
            Bitmap bp = retriever.getFrameAtTime((long) (secCurrent * 1000.0 * 1000.0), param);
            Logger.log( "------33 bp == " + bp + " secCurrent = " + secCurrent);
            if (bp != null) {
                preview = Bitmap.createScaledBitmap(bp, (int) UgcCache.getInstance().transform.scaleX,(int) UgcCache.getInstance().transform.scaleY, true);
                mixHashMap.put(secCurrent, preview);
            }
        } catch (Exception e) {
            Logger.log( e.getMessage());
        }
        return preview;
    }

    /**
     * File size is divided by 1000, so 2,500,000 bytes is stored as 2500. Each metadata field is
     * written only when its key is present, so absent keys keep earlier values. Duration is
     * truncated to whole seconds (12,999 ms gives 12). The finally block releases the retriever
     * even when setDataSource or a parse throws.
     */
    public void loadVideoInfo(File videofile){

        long filesize = videofile.length();
        UgcCache.getInstance().state.sizeKb = (int) (filesize / 1000);

        MediaMetadataRetriever retriver = new MediaMetadataRetriever();
        try {
        retriver.setDataSource(videofile.getAbsolutePath());
        String wi = retriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        if (!TextUtils.isEmpty(wi)) {
            UgcCache.getInstance().state.width = Integer.parseInt(wi);
        }
        String hi = retriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        if (!TextUtils.isEmpty(hi)) {
            UgcCache.getInstance().state.height = Integer.parseInt(hi);
        }
        String duration = retriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (!TextUtils.isEmpty(duration)) {
            UgcCache.getInstance().state.durationSeconds = (int) (Long.parseLong(duration) / 1000);
        }
        String bitrate = retriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        if (!TextUtils.isEmpty(bitrate)) {
            UgcCache.getInstance().state.bitrate = Integer.parseInt(bitrate);
        }
        String rotation = retriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        if (!TextUtils.isEmpty(rotation)) {
            UgcCache.getInstance().state.rotation = Integer.parseInt(rotation);
        }
        } finally {
            releaseRetriever(retriver);
        }
    }

    /**
     * Fills the out* fields the same way loadVideoInfo fills the source fields, then writes a
     * cover image. There is no try block, so an exception from setDataSource, parsing or saving
     * propagates to the caller.
     */
    public void loadVideoInfoAndCover(File videofile){
        UgcCache.getInstance().state.outSizeKb = (int) (videofile.length() / 1000);
        MediaMetadataRetriever retriver = new MediaMetadataRetriever();
        retriver.setDataSource(videofile.getAbsolutePath());
        String wi = retriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        if (!TextUtils.isEmpty(wi)) {
            UgcCache.getInstance().state.outWidth = Integer.parseInt(wi);
        }
        String hi = retriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        if (!TextUtils.isEmpty(hi)) {
            UgcCache.getInstance().state.outHeight = Integer.parseInt(hi);
        }
        String duration = retriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (!TextUtils.isEmpty(duration)) {
            UgcCache.getInstance().state.outDurationSeconds = (int) (Long.parseLong(duration) / 1000);
        }
        String bitrate = retriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        if (!TextUtils.isEmpty(bitrate)) {
            UgcCache.getInstance().state.outBitrate = Integer.parseInt(bitrate);
        }
        String rotation = retriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

        if (!TextUtils.isEmpty(rotation)) {
            UgcCache.getInstance().state.outRotation = Integer.parseInt(rotation);
        }
        // coverPath must be set before the next lines, because the frame is written to that path.
        UgcCache.getInstance().state.coverPath = PublishManager.getInstance().saveObjectPng(retriver.toString());
        // This frame is saved at the video's own size; it is not scaled like the frames in
        // getCoverFrame.
        Bitmap objectcover = retriver.getFrameAtTime();
        ImageUtils.saveBitmap(new File(UgcCache.getInstance().state.coverPath), objectcover);
        releaseRetriever(retriver);
    }
}
