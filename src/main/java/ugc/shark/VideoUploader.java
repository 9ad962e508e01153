/*
 * Checks a finished video against length and size limits, uploads it with its cover image on a
 * background thread, and reports the result. The server reply's "data" field is AES-decrypted, and
 * its code decides between the success and failure paths. Both paths post to the ProgressHandler,
 * so their UI work runs on that handler's thread. While waiting, the handler polls the upload
 * progress and maps it to a 66 to 98 range. cancelUpload and the upload thread share a lock, so a
 * cancel is applied whichever of them runs first.
 */
package ugc.shark;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Response;

import com.google.gson.Gson;
import com.tormelix.yhtool.ugcsource.upload.AesCodec;
import com.lorvidor.elvetor.util.ClientConfigStore;
import com.lorvidor.elvetor.util.TokenManager2;
import com.lorvidor.elvetor.util.UploadHelper;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.network.upload.UploadVideoReq;
import com.lorvidor.elvetor.param.DeviceData;
import com.lorvidor.elvetor.param.UGCSuccessData;
import com.lorvidor.elvetor.param.log.UgcFail;
import com.lorvidor.elvetor.param.log.UgcSuccess;
import com.lorvidor.elvetor.utilView.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import uhuh.ugc.shark.style.VideoInfo;

public class VideoUploader {
    /**
     * Holds upload progress scaled to 0 to 33. It is written by the listener and read by
     * ProgressHandler.
     */
    int uploadProgress;
    boolean uploadFinished = false;
    UgcEditor editor;

    Context context;
    private ProgressHandler progressHandler;
    // 关闭时取消用
    Call<ResponseBody> uploadCall;
    /**
     * Records a cancel that arrives before uploadCall is assigned.
     */
    private volatile boolean uploadCancelled;

    public VideoUploader(Context context) {
        this.context = context;
        // The Handler binds to the Looper of the thread that builds this object. That thread must
        // have one, and posted results run there.
        progressHandler = new ProgressHandler(this);
    }

    public void setEditor(UgcEditor editor) {
        this.editor = editor;
    }

    public void uploadVideo(String videoPath, String videoImagesPath, VideoInfo videoInfo, int type) {
        Log.i("ugc",videoPath);
        Log.i("ugc",videoImagesPath);
        // The duration is divided by 1000 with integer truncation. Only results from 2 to 60 pass.
        int mDuration = (int) (videoInfo.duration / 1000L);
        if (mDuration < 2 || mDuration > 60) {
            ToastUtil.showToast(context, ClientConfigStore.getVideoTooLong(context));
            return;
        }

        // The file length is divided by 1000 before it is compared with the configured limit.
        long fileSize = new File(videoPath).length() / 1000L;

        if (fileSize > ClientConfigStore.getVideoSize(context)) {
            ToastUtil.showToast(context, ClientConfigStore.getVideoTooLarge(context));
            return;
        }
        // The joined text-item contents are sent in the request's preMusicId field.
        String preMusicId = editor.getUploader().getContentsString();
        Log.e("tab","-----------onUploadVideo");
        UploadVideoReq req = new UploadVideoReq(type, mDuration, videoInfo.width, videoInfo.height, fileSize,
                videoInfo.bitrate, preMusicId);
        final String udid = DeviceData.getInstance(context).getUdid();
        final UploadHelper.UploadListener listener = new UploadHelper.UploadListener() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // The key is the first 32 characters of the current token, and the IV is the
                    // first 16 characters of the device id. Any parse, decrypt or substring
                    // failure is caught and reported as a failed upload.
                    JSONObject object = new JSONObject(response.body().string());
                    String aesKey = TokenManager2.getInstance().getValidToken().substring(0, 32);
                    String aesIv = udid.substring(0, 16);
                    String data = object.getString("data");
                    String decryptData = AesCodec.decrypt(aesKey, aesIv, data);
                    JSONObject object1 = new JSONObject(decryptData);
                    UGCSuccessData dataRet = null;
                    try {
                        String obj = object1.optString("data");
                        dataRet = new Gson().fromJson(obj, UGCSuccessData.class);
                    } catch (Exception ex) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
                    }
                    String code = object1.optString("code");
                    // Only the exact code "A0000" counts as success. A success can still pass a
                    // null dataRet if the inner parse failed.
                    if (code != null && ("A0000").equals(code)) {
                        onUploadSuccess(dataRet, type);
                    } else {
                        onUploadFailed(type);
                    }

                } catch (Exception ex) {

                    onUploadFailed(type);

                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> responseBodyCall, Throwable t) {
                onUploadFailed(type);
            }

            @Override
            public void onProgress(long current, long total, boolean isDone) {
                // Scales the byte ratio to 0 to 33. 50 of 100 gives 16.
                uploadProgress = (int) ((float) current / (float) total * 33);
                uploadFinished = isDone;
            }
        };

        // Reset before the thread starts, so a cancel from an earlier upload does not carry over.
        uploadCancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // uploadCall is assigned on this thread. A cancel made before then is recorded
                // and applied once the call is assigned.
                Call<ResponseBody> call =
                        UploadHelper.uploadFileAndImage(new File(videoPath), "video", req.getReqValue(udid,
                                TokenManager2.getInstance().getValidToken()), new File(videoImagesPath), "icon", listener);
                synchronized (VideoUploader.this) {
                    uploadCall = call;
                    if (uploadCancelled && call != null) call.cancel();
                }
            }
        }).start();

        // Starts the progress polling. The first tick comes after 10 ms.
        progressHandler.sendEmptyMessageDelayed(1003, 10);
    }

    public void cancelUpload() {
        // Under the same lock as the assignment on the upload thread. Either the call already
        // exists and is cancelled here, or the flag is seen once it is assigned.
        synchronized (this) {
            uploadCancelled = true;
            if (uploadCall != null) uploadCall.cancel();
        }
    }

    public void onUploadFailed(final int type) {
        // Posted through the handler, so its UI work runs on the handler's thread, not the network
        // thread.
        progressHandler.post(new Runnable() {
            @Override
            public void run() {
                uploadFinished = false;
                uploadProgress = 0;
                // Stops any pending progress tick so the bar does not keep moving after a failure.
                progressHandler.removeMessages(1003);
                editor.getProcessor().dismissFragmentByTag("upload");
                editor.setPendingPosition(-1);
                LogReporter.getInstance(context).logEvent(new UgcFail(type));
                ToastUtil.showToast(context.getApplicationContext(), ClientConfigStore.getVideoPublishFail(context));
            }
        });
    }

    private void onUploadSuccess(final UGCSuccessData ugcSuccessData, final int type) {
        progressHandler.post(new Runnable() {
            @Override
            public void run() {
                editor.getProcessor().dismissFragmentByTag("upload");
                editor.setPendingPosition(-1);
                LogReporter.getInstance(context).logEvent(new UgcSuccess(type));
                ToastUtil.showToast(context.getApplicationContext(), ClientConfigStore.getVideoPublishSucc(context));
                editor.showSuccess(ugcSuccessData );
            }
        });
    }

    private void updateProgress(int newProgress) {
        editor.getProcessor().setUploadProgress(newProgress);
    }

    /**
     * Holds its owner weakly, so pending messages do not keep the uploader alive.
     */
    private static class ProgressHandler extends Handler {
        private final WeakReference<VideoUploader> ownerRef;

        public ProgressHandler(VideoUploader owner) {
            super();
            this.ownerRef = new WeakReference<>(owner);
        }

        public void handleMessage(Message msg) {
            VideoUploader owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            if (!owner.uploadFinished && owner.uploadProgress < 33) {
                // Shows 66 plus the upload progress, so the bar runs from 66 to 98. A progress of
                // 16 shows 82. It polls again every 50 ms until the upload finishes or the
                // progress reaches 33.
                owner.updateProgress(50 * 2 - 34 + owner.uploadProgress);
                sendEmptyMessageDelayed(1003, 50);
            }
        }
    }
}
