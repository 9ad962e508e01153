/*
 * Downloads a whole video into the camera folder on external storage on a background thread, then
 * asks the media scanner to index it. The constructor immediately shows a progress popup. The
 * worker sends the Handler message 1 for progress, 0 for success and 2 for failure; the Handler
 * updates or dismisses the popup and shows a toast. On an exception the Runnable records the bytes
 * read so far, waits a second and restarts itself on a new thread, up to four times. After that it
 * reports failure and logs a ShareFail event.
 */
package com.lorvidor.elvetor.network.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.param.log.ShareFail;
import com.lorvidor.elvetor.param.log.ShareSuccess;
import com.lorvidor.elvetor.pip.ApiClient;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.util.Md5Util;
import com.lorvidor.elvetor.utilView.ToastUtil;
import com.lorvidor.elvetor.utilView.UploadProgressPopup;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoSaveToAlbum {

    public String remoteVideoUrl;//远程视频链接
    private String localVideoUrl;//本地视频存放路径

    private HttpURLConnection httpUrlConn;//接口访问管理
    private Thread downThread;//下载线程
    private OutputStream output;//数据通道
    private UploadProgressPopup loadProgressPopup;//下载进度条
    String TAG = "VideoSaveToAlbum";
    private int progress = 0;//进度
    /**
     * pos holds the byte count reached before the last failure. Each retry downloads from byte
     * zero, so progress is only posted once count passes pos, which keeps the bar from moving
     * backwards.
     */
    private int pos = 0;
    private int count = 0;
    /**
     * Each restart increments tryCount; it stops restarting at four, so there are at most five
     * attempts.
     */
    private int tryCount = 0;
    public Context mContext;
    private VideoData mVideoData;
    private ApiClient pip;

    /**
     * The context must be an Activity because of the cast below. The popup can't be closed by
     * touch or the back key, so only the Handler's message 0 or 2 dismisses it.
     */
    public VideoSaveToAlbum(Context mContext) {
        loadProgressPopup = new UploadProgressPopup(mContext);
        loadProgressPopup.setClickOutsideToDismiss(false);
        loadProgressPopup.setBackKeyDismiss(false);
        loadProgressPopup.setDescribeText("正在下载中");
        loadProgressPopup.show(((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content));
        pip = MainApplication.getInstance().getRequestManager();
        pip.refreshApi();
    }

    /**
     * The context passed here, not the one given to the constructor, is used for toasts, logging
     * and the scan broadcast.
     */
    public void startToDownVideo(VideoData videoData, String videoUrl, Context mContext) {
        this.mContext = mContext;
        remoteVideoUrl = videoUrl;
        mVideoData = videoData;
        setLocalUrl();
        downThread = new Thread(downRunnable);
        downThread.start();
    }

    /**
     * Naming the file by the MD5 of the remote URL maps the same URL to the same file. If storage
     * is not mounted, localVideoUrl keeps its earlier value, which is null on a first call.
     */
    public void setLocalUrl() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            localVideoUrl = Environment.getExternalStorageDirectory() + "/DCIM/Camera/uh_" + Md5Util.md5(remoteVideoUrl) + ".mp4";
        }
    }

    private Runnable downRunnable = new Runnable() {
        @Override
        public void run() {
            InputStream input = null;
            try {
                URL url = new URL(remoteVideoUrl);//设置远程链接
                httpUrlConn = (HttpURLConnection) url.openConnection();//配置访问资源信息
                // Both the connect and read timeouts come from the ApiClient's client holder.
                httpUrlConn.setConnectTimeout(pip.clientHolder.getTimeout());
                httpUrlConn.setReadTimeout(pip.clientHolder.getTimeout());
                httpUrlConn.connect();//建立链接
                // getContentLength returns -1 when the length is unknown; the check below then
                // posts no progress at all.
                int mContentlength = httpUrlConn.getContentLength();
                Log.e(TAG, "connection.getResponseCode() " + httpUrlConn.getResponseCode());
                // The data comes from httpUrlConn, which also supplies the length and status.
                input = new BufferedInputStream(httpUrlConn.getInputStream(), 8192);
                //创建本地文件
                File console = new File(localVideoUrl);
                // The old file is deleted so each attempt writes a fresh file from the first byte.
                if (console.exists()) {
                    console.delete();
                }
                File path = console.getParentFile();
                if (!path.exists()) {
                    path.mkdirs();
                }
                output = new FileOutputStream(localVideoUrl);
                byte data[] = new byte[1024];
                count = 0;
                int read;
                while ((read = input.read(data)) != -1) {
                    count += read;
                    //只有下载的数据超过上次失败前已下载的数据才更新进度
                    if (pos < count && mContentlength > 0) {
                        // The float cast avoids integer division. For example, 512000 of 1024000
                        // bytes gives 0.5 × 100 = 50.
                        progress = (int) (((float) count / mContentlength) * 100);
                        handler.sendEmptyMessage(1);
                    }
                    output.write(data, 0, read);
                }
                //访问完毕后，刷新缓冲区，保证所有的数据都写入到文件里
                saveToAlbum();
                handler.sendEmptyMessage(0);
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                closeQuietly(input);
                closeQuietly(output);
                // The retry chain runs on the failing worker thread: it records pos, sleeps one
                // second, then starts a new thread with the same Runnable, and the current thread
                // ends after its finally.
                pos = count;
                if (tryCount < 4) {
                    try {
                        Thread.sleep(1000);
                        downThread = new Thread(downRunnable);
                        downThread.start();
                        tryCount++;
                    } catch (Exception e1) {
                        return;
                    }
                } else {
                    // Reached once four retries have been used; the failure is only logged when
                    // video data was supplied.
                    handler.sendEmptyMessage(2);
                    if (mVideoData != null) {
                        LogReporter.getInstance(mContext).logEvent(new ShareFail(mVideoData, Constants.ShareTarget.Gallery, "error|" + e.getMessage()));
                    }
                }
            } finally {
                try {
                    // A failure while disconnecting also sends the failure message.
                    if (httpUrlConn != null) {
                        httpUrlConn.disconnect();
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(2);
                }
            }
        }
    };

    /**
     * Created without a Looper argument, so it binds to the thread that constructs this object,
     * and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loadProgressPopup.dismissWithAnimation();
                    ToastUtil.showToast(mContext, "视频保存成功");
                    break;
                case 1:
                    loadProgressPopup.setProgress(progress);
                    break;
                case 2:
                    loadProgressPopup.dismissWithAnimation();
                    ToastUtil.showToast(mContext, "视频保存失败，请重试");
                    break;
            }
        }
    };

    /**
     * Skips null and swallows close errors, so the cleanup in the catch block cannot throw.
     */
    private void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Logs ShareSuccess, then broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with the file's URI so the
     * media scanner indexes the saved video.
     */
    private void saveToAlbum() {
        LogReporter.getInstance(mContext).logEvent(new ShareSuccess(mVideoData, Constants.ShareTarget.Gallery));
        File file = new File(localVideoUrl);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
        mContext.sendBroadcast(intent);
    }
}
