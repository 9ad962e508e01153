// Stand-in for the Huawei HMS agent's HMSAgent (HMS agent, not served): the members the app calls.
// Push.getToken makes a token locally and broadcasts it to the app's own PushReceiver (manifest
// action PushReceiver.ACTION_TOKEN), as HMS does once connected; no network is contacted.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.EnableReceiveNotifyMsgHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.push.PushReceiver;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class HMSAgent {

    private static Context context;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HMSAgent() {
    }

    public static boolean init(Application application) {
        context = application.getApplicationContext();
        return true;
    }

    public static void connect(Activity activity, final ConnectHandler handler) {
        if (context == null) {
            context = activity.getApplicationContext();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onConnect(0);
            }
        });
    }

    public static final class Push {

        private static String token;

        private Push() {
        }

        public static void getToken(final GetTokenHandler handler) {
            if (context == null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onResult(-1);
                    }
                });
                return;
            }
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(0);
                    Intent intent = new Intent(PushReceiver.ACTION_TOKEN);
                    intent.setPackage(context.getPackageName());
                    intent.putExtra(PushReceiver.EXTRA_TOKEN, token.getBytes(StandardCharsets.UTF_8));
                    context.sendBroadcast(intent);
                }
            });
        }

        public static void enableReceiveNotifyMsg(boolean enable,
                                                  final EnableReceiveNotifyMsgHandler handler) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(0);
                }
            });
        }
    }
}
