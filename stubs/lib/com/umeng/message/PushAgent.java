// Stand-in for Umeng push's PushAgent (Umeng push SDK, not served): the members the app calls.
// register makes a device token locally and hands it to the callback on the main thread, as the SDK
// does once its servers answer; no network is contacted. The message handler is kept: a message
// that reaches the device goes to it.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String deviceToken;
    private UmengMessageHandler messageHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void register(final IUmengRegisterCallback callback) {
        if (deviceToken == null) {
            deviceToken = UUID.randomUUID().toString().replace("-", "")
                    + Integer.toHexString(context.getPackageName().hashCode());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void onAppStart() {
    }

    public void enable(IUmengCallback callback) {
        succeed(callback);
    }

    public void disable(IUmengCallback callback) {
        succeed(callback);
    }

    private void succeed(final IUmengCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }
}
