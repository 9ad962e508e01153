/*
 * Sends queued network-video log events one at a time through LogReporter, in arrival order.
 * upload adds an event to pendingLogs. If no drain is running, the calling background thread then
 * loops under uploadLock: it sends the head event, sleeps in retryDelayMs steps until the listener
 * clears uploading, and repeats. The listener removes the head only on success. A failure ends the
 * loop and leaves that event first in line for the next upload call.
 */
package com.lorvidor.elvetor.util.async;

import android.content.Context;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Response;

import com.google.gson.Gson;
import com.lorvidor.elvetor.param.log.ILogEvent;
import com.lorvidor.elvetor.param.log.NetworkVideoInfo;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.util.LogReporter;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Vlog上传类
 *
 */
public class VideoLogUploader {
    private static volatile VideoLogUploader instance = null;
    private static Byte[] instanceLock = new Byte[1];
    private static Byte[] uploadLock = new Byte[1];

    LogReporter logClient;
    ConcurrentLinkedQueue<NetworkVideoInfo> pendingLogs = new ConcurrentLinkedQueue<>();
    LogReporter.LogListener uploadCallback;

    List<BeforeUploadListener> uploadListeners = new CopyOnWriteArrayList<>();

    private VideoLogUploader() {
    }

    private long retryDelayMs = 1000;
    /**
     * idle false means a drain loop is running; uploading true means one event has been sent and
     * its answer is still awaited.
     */
    volatile boolean idle = true;
    volatile boolean uploading = false;



    public static VideoLogUploader getInstance() {
        if (instance != null) return instance;
        synchronized (instanceLock) {
            if (instance != null) return instance;
            instance = new VideoLogUploader();
        }
        return instance;
    }

    public void upload(Context context, final NetworkVideoInfo log) {
        ThreadPoolHelper.checkBackgroundThread();
        if (log != null) {
            pendingLogs.offer(log);
        }
        // A caller arriving during a drain only enqueues and returns, and the running loop picks
        // up its event.
        if (uploading || !idle) return;

        if (logClient == null) {
            logClient = LogReporter.getInstance(context);
        }

        // The listener is created and registered once; events of other types that reach it leave
        // the flags unchanged.
        synchronized (instanceLock) {
        if (uploadCallback == null) {
            uploadCallback = new LogReporter.LogListener() {
                @Override
                public void onFailure(Call<BaseRsp> call, Throwable e, ILogEvent event) {
                    if (event instanceof NetworkVideoInfo) {
                        idle = true;
                        uploading = false;
                    }
                }

                @Override
                public void onSuccess(Call<BaseRsp> call, Response<BaseRsp> rsp,
                                      ILogEvent event) {
                    if (event instanceof NetworkVideoInfo) {
                        if (pendingLogs == null || pendingLogs.isEmpty()) {
                            idle = true;
                            uploading = false;
                            return;
                        }

                        // The head is the event just sent, because the loop peeks without
                        // removing. With A and B queued, A's success drops A and the loop then
                        // sends B.
                        pendingLogs.poll();
                        uploading = false;
                    }
                }
            };
            logClient.addListener(uploadCallback);
        }
        }

        if (uploadListeners != null && uploadListeners.size() > 0) {
            for (BeforeUploadListener l : uploadListeners) {
                if (l == null) continue;
                l.onBeforeUpload();
            }
        }

        synchronized (uploadLock) {

            if (idle) {
                idle = false;
            }

            // The caller stays here until the queue is empty or a send fails, so this method
            // blocks for as long as the whole queue takes.
            while(!idle) {
                if (uploading) {
                    try {
                        Thread.sleep(retryDelayMs);
                    } catch (InterruptedException e) {
                        // The interrupt flag is restored and the loop ends, leaving any unsent
                        // events queued.
                        Thread.currentThread().interrupt();
                        idle = true;
                        break;
                    }
                    continue;
                }

                uploading = true;
                if (!pendingLogs.isEmpty()) {
                    NetworkVideoInfo vlog = pendingLogs.peek();
                    if (vlog != null) {
                        String json = new Gson().toJson(vlog);
                        Log.e("tab", "json == " + json);
                        logClient.logEvent(vlog);
                    }
                } else {
                    // An empty queue ends the drain and resets both flags for the next caller.
                    idle = true;
                    uploading = false;
                }
            }
        }
    }

    interface BeforeUploadListener {
        void onBeforeUpload();
    }

}
