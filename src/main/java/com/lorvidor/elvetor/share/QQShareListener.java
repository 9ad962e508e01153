/*
 * Receives the QQ SDK's share outcome, records a success or failure event through LogReporter,
 * then posts a message for the outcome to a Handler. The ugc flag chooses between the UGC event
 * classes and the plain ones. Events are logged only when both context and videoData are non-null.
 * Each callback returns without doing anything while finished is true.
 */
package com.lorvidor.elvetor.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.param.log.ShareFail;
import com.lorvidor.elvetor.param.log.ShareSuccess;
import com.lorvidor.elvetor.param.log.UGCShareFail;
import com.lorvidor.elvetor.param.log.UGCShareSuccess;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQShareListener implements IUiListener {

    private boolean finished;
    private boolean ugc = false;
    private VideoData videoData;

    private Context context;

    public QQShareListener(Context context, VideoData videoData) {
        this.context = context;
        this.videoData = videoData;
    }

    public QQShareListener(Context context, VideoData videoData, boolean ugc) {
        this.context = context;
        this.ugc = ugc;
        this.videoData = videoData;
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * listener, so that thread must have one or construction throws.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 0 carries the completion response, 1 carries the UiError, and 2
            // (cancel) has no case of its own and falls to default.
            switch (msg.what) {
                case 0:
                    JSONObject obj = (JSONObject) msg.obj;
                    break;
                case 1:
                    UiError error = (UiError) msg.obj;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onComplete(Object response) {
        if (finished) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.obj = response;
        if (context != null) {
            if (videoData != null) {
                // The event is logged before the message is posted, so the log does not depend on
                // when the handler runs.
                LogReporter.getInstance(context).logEvent(ugc ? new UGCShareSuccess(videoData, Constants.ShareTarget.QQ) : new ShareSuccess(videoData, Constants.ShareTarget.QQ));
            }
        }
        handler.sendMessage(msg);
    }

    @Override
    public void onError(UiError uiError) {
        if (finished) {
            return;
        }
        if (context != null) {
            if (videoData != null) {
                // The failure reason is "error|" followed by the SDK's error message.
                LogReporter.getInstance(context).logEvent(ugc ? new UGCShareFail(videoData, Constants.ShareTarget.QQ, "error|" + uiError.errorMessage) : new ShareFail(videoData, Constants.ShareTarget.QQ, "error|" + uiError.errorMessage));
            }

        }
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.obj = uiError;
        handler.sendMessage(msg);
    }

    @Override
    public void onCancel() {
        if (finished) {
            return;
        }
        if (context != null) {
            if (videoData != null) {
                // The cancel reason text differs by branch: UGC events record "error", plain
                // events record "cancel".
                LogReporter.getInstance(context).logEvent(ugc ? new UGCShareFail(videoData, Constants.ShareTarget.QQ, "error") : new ShareFail(videoData, Constants.ShareTarget.QQ, "cancel"));
            }
        }
        Message msg = handler.obtainMessage();
        msg.what = 2;
        handler.sendMessage(msg);
    }
}
