/*
 * Pre-caches the start of one video's play URL into its local file on an AsyncTask and reports the
 * outcome through a DownloaderListener. startDownloading builds a VideoDownloader. Its background
 * work sets is403 when the server answers 403, and its onPostExecute, the first time, calls
 * postVideo instead of the listener. postVideo asks the ApiClient for fresh VideoData, and the
 * reply replaces mVideo and calls startDownloading again. isRefreshed allows one refresh per
 * cycle, and stopDownloading cancels both the pending request and the running task.
 */
package com.lorvidor.elvetor.network.download;

import android.content.Context;
import android.os.AsyncTask;

import retrofit2.Call;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.network.video.one.VideoOneReq;
import com.lorvidor.elvetor.pip.ApiClient;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloaderWrapper {

    /**
     * Written by doInBackground on the worker thread and read in onPostExecute; reset by each
     * startDownloading and by postVideo.
     */
    private boolean is403 = false;
    /**
     * True from the first 403 until a result reaches the listener, the refresh fails, or
     * stopDownloading runs; while it is true, a further 403 is passed on rather than refreshed.
     */
    private boolean isRefreshed = false;
    private boolean isDownloading = false;
    private VideoData mVideo;
    private VideoDownloader mDownloader;
    private DownloaderListener listener;

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    /**
     * Only video and listener are kept; the videoId field is filled later from mVideo in
     * postVideo, not from the parameter.
     */
    public DownloaderWrapper(Context context, String videoId, VideoData video, DownloaderListener listener) {
        this.mVideo = video;
        this.listener = listener;

        pip = MainApplication.getInstance().getRequestManager();
    }

    /**
     * An AsyncTask can execute only once, so every attempt, including the restart after a refresh,
     * creates a new VideoDownloader and overwrites mDownloader.
     */
    public void startDownloading() {
        is403 = false;
        mDownloader = new VideoDownloader() {
            // Runs instead of onPostExecute once the task has been cancelled, for example through
            // stopDownloading.
            @Override
            protected void onCancelled() {
                isDownloading = false;
                if (listener != null) {
                    listener.onCancelled();
                }
            }

            @Override
            protected void onPostExecute(Boolean[] booleen) {
                // On a first 403 the listener is not told yet: the video data is fetched again and the
                // download restarts once. A 403 after that refresh is reported to the listener.
                if (is403 && !isRefreshed) {
                    isRefreshed = true;
                    postVideo();
                } else {
                    isRefreshed = false;
                    isDownloading = false;
                    if (listener != null) {
                        listener.onPostExecute(booleen);
                    }
                }
            }
        };
        // mVideo is the only parameter, so the Boolean[] handed to the listener has one element.
        mDownloader.execute(mVideo);
        isDownloading = true;
    }

    /**
     * mCall is cancelled first, so a refresh still in flight cannot restart the download.
     * isRefreshed is cleared so the next 403 gets its own refresh. isDownloading is only cleared
     * when a task exists.
     */
    public synchronized void stopDownloading() {
        if (mCall != null) mCall.cancel();
        isRefreshed = false;
        if (mDownloader != null) {
            // The connection is closed on another thread; cancel(true) then interrupts the worker
            // and routes the task to onCancelled.
            mDownloader.stopConnection();
            mDownloader.cancel(true);
            mDownloader = null;
            isDownloading = false;
        }
    }

    public void setVideo(VideoData video) {
        this.mVideo = video;
    }

    public VideoData getVideo() {
        return mVideo;
    }

    /**
     * setReady and isReady delegate to mVideo, which must be non-null.
     */
    public void setReady(boolean ready) {
        mVideo.setReady(ready);
    }

    public boolean isReady() {
        return mVideo.isReady();
    }

    /**
     * The result of delete is ignored, so the video is marked not ready even if no file was there.
     */
    public void deleteCache(){
        File file =  new File(mVideo.getLocalUrl());
        file.delete();
        mVideo.setReady(false);
    }
    public void increasePlayNum(){
        mVideo.increasePlayNum();
    }

    public String getLocalUrl(){
        return mVideo.getLocalUrl();
    }

    public String getPlayUrl(){
        return mVideo.getPlayUrl();
    }

    public String getLogo(){
        return mVideo.getLogo();
    }

    public long getVid(){
        return mVideo.getVid();
    }
    //重新 获取 触发 403 的videoData 信息

    private void postVideo() {
        // videoId is taken from the current mVideo, so the refresh asks the server for the same
        // video that failed.
        is403 = false;
        videoId = getVid();
        sendVideoOne();
    }

    /**
     * mCall is kept so stopDownloading can cancel a pending refresh; pip is the ApiClient obtained
     * in the constructor.
     */
    Long videoId;
    ApiClient pip;
    Call<BaseRsp> mCall;

    private void sendVideoOne() {
        // The request body is the VideoOneReq serialized to a JSON string by Gson.
        String req = new Gson().toJson(new VideoOneReq(videoId));
        mCall = pip.getApi().getVideoOne(req);
        RspCall<RealRsp<VideoData>> rspCall = new RspCall<RealRsp<VideoData>>(VideoData.class) {
            @Override
            public void onReturn(RealRsp<VideoData> realRsp) {
                // The refreshed data replaces mVideo before restarting. A further 403 is reported
                // to the listener.
                setVideo(realRsp.data);
                startDownloading();
            }

            @Override
            public void onError(Throwable t) {
                // On a failed refresh the listener is told the download did not succeed.
                isRefreshed = false;
                isDownloading = false;
                if (listener != null) {
                    listener.onPostExecute(new Boolean[]{false});
                }
            }
        };
        // The ApiClient runs mCall and reports to rspCall through onReturn or onError.
        pip.sendRequest(mCall, rspCall);
    }

    /**
     * An inner, non-static class, so the background work can set the wrapper's is403.
     */
    public class VideoDownloader extends AsyncTask<VideoData, Integer, Boolean[]> {

        /**
         * Holds the most recently opened connection so that stopConnection, called from another
         * thread, can close it.
         */
        HttpURLConnection connection;

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected final Boolean[] doInBackground(VideoData... videoData) {
            // One slot per input video; a null video stops the loop, and the slots after it stay
            // null.
            Boolean[] result = new Boolean[videoData.length];
            for (int i = 0; i < videoData.length; i++) {
                VideoData video = videoData[i];
                if (video == null) break;
                InputStream input = null;
                OutputStream output = null;
                try {
                    URL url = new URL(video.getPlayUrl());
                    connection = (HttpURLConnection) url.openConnection();
                    // Requests bytes 0 to 102400 inclusive, 102401 bytes. This connection supplies
                    // the status code and the content length used below.
                    connection.setRequestProperty("Range", "bytes=0-" + 100 * 1024);
                    connection.connect();
                    // A 403 ends the whole task at once, so onPostExecute can start the refresh.
                    if (connection.getResponseCode() == 403) {
                        // 403 刷新 videoObj
                        is403 = true;
                        result[i] = false;
                        return result;
                    }

                    // A file already on disk counts as success without downloading again and
                    // without calling setReady.
                    File file = new File(video.getLocalUrl());
                    if (file.exists()) {
                        result[i] = true;
                        return result;
                    }

                    // The bytes are read from url.openStream(), a separate request that does not
                    // carry the Range header set on connection.
                    input = new BufferedInputStream(url.openStream());
                    File path = file.getParentFile();
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                    output = new FileOutputStream(video.getLocalUrl());
                    byte[] data = new byte[1024];
                    int total = 0;
                    int count;
                    int length;
                    // count first holds the content length of the ranged response and is then
                    // reused for each read's byte count. For example, a length of 102401 gives
                    // length 20480, and with full 1024-byte reads the loop stops once total
                    // reaches 21504.
                    count = connection.getContentLength();
                    length = count / 5;
                    while ((count = input.read(data)) != -1) {
                        // Cancellation is checked before every write, so a cancelled task stops
                        // after at most one more buffer has been read.
                        if (isCancelled()) break;
                        output.write(data, 0, count);
                        total += count;
                        // 只预先缓存开头的一部分
                        if (total > length) {
                            break;
                        }
                    }
                    output.flush();
                    output.close();
                    input.close();
                    // A cancelled task reports false and leaves the video not ready, even though
                    // part of the file may have been written.
                    if (isCancelled()) {
                        result[i] = false;
                    } else {
                        video.setReady(true);
                        result[i] = true;
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    result[i] = false;
                } finally {
                    // The streams are closed again here because an exception can skip the closes
                    // above; close errors are ignored.
                    try {
                        if (output != null) output.close();
                    } catch (Exception e) {
                    }
                    try {
                        if (input != null) input.close();
                    } catch (Exception e) {
                    }
                    // The connection is closed after every video, whatever the outcome.
                    try {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    } catch (Exception e) {

                    }
                }
            }
            return result;
        }

        /**
         * Closes the connection on a new thread so the caller does not wait for the disconnect.
         */
        public void stopConnection() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (connection != null)
                            connection.disconnect();
                    } catch (Exception e) {
                    }
                }
            }).start();
        }
    }


}
