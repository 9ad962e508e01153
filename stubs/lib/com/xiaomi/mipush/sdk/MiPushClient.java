// Stand-in for Xiaomi push's MiPushClient (MiPush SDK, not served): the members the app calls.
// registerPush makes a registration id locally and broadcasts the "register" result to the app's
// own PushMessageReceiver (manifest action PushMessageReceiver.ACTION_RECEIVE_MESSAGE), as the SDK
// does once registered; no network is contacted.
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";

    private static String regId;

    public static void registerPush(Context context, String appId, String appKey) {
        if (regId == null) {
            regId = UUID.nameUUIDFromBytes((appId + "/" + appKey + "/" + UUID.randomUUID())
                    .getBytes()).toString().replace("-", "");
        }
        MiPushCommandMessage result = new MiPushCommandMessage(COMMAND_REGISTER, 0,
                Collections.singletonList(regId));
        deliver(context, PushMessageReceiver.TYPE_REGISTER_RESULT, result);
        deliver(context, PushMessageReceiver.TYPE_COMMAND_RESULT, result);
    }

    public static void clearNotification(Context context, int notifyId) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notifyId);
        }
    }

    private static void deliver(Context context, String type, MiPushCommandMessage message) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.PAYLOAD_TYPE, type);
        intent.putExtra(PushMessageReceiver.PAYLOAD, message);
        context.sendBroadcast(intent);
    }
}
