package com.lorvidor.elvetor.host;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.support.api.push.PushReceiver;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The push servers' part of a run: a message reaches the phone and each SDK hands it to the app as
 * its delivery does (see the SDK stand-ins in stubs/lib).
 * huawei=JSON: the HMS receiver's broadcast with the message bytes (onPushMsg).
 * xiaomi=INTENT_URI[|TITLE|DESCRIPTION]: a MiPush pass-through message whose intent_uri extra is INTENT_URI.
 * umeng=key=value&...: the extras of a Umeng notification message (dealWithNotificationMessage); with a
 * custom=TEXT pair, a custom message of that text (dealWithCustomMessage).
 */
public final class PushServers {
    private static int notifyIds;

    private PushServers() {
    }

    public static void deliver(String sdk, String message) {
        Context context = AppHost.context();
        switch (sdk) {
            case "huawei":
                context.sendBroadcast(new Intent(PushReceiver.ACTION_MESSAGE).setPackage(context.getPackageName())
                        .putExtra(PushReceiver.EXTRA_MESSAGE, message.getBytes(StandardCharsets.UTF_8)));
                break;
            case "xiaomi":
                String[] parts = message.split("\\|", 3);
                Map<String, String> extra = new HashMap<>();
                extra.put("intent_uri", parts[0]);
                MiPushMessage mi = new MiPushMessage(parts.length > 1 ? parts[1] : null, parts.length > 2 ? parts[2] : null, ++notifyIds, extra);
                context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                        .putExtra(PushMessageReceiver.PAYLOAD_TYPE, PushMessageReceiver.TYPE_PASS_THROUGH)
                        .putExtra(PushMessageReceiver.PAYLOAD, mi));
                break;
            case "umeng":
                UMessage msg = new UMessage();
                for (String pair : message.split("&")) {
                    String[] kv = pair.split("=", 2);
                    if ("custom".equals(kv[0])) msg.custom = kv[1];
                    else msg.extra.put(kv[0], kv.length > 1 ? kv[1] : "");
                }
                UmengMessageHandler handler = PushAgent.getInstance(context).getMessageHandler();
                if (handler == null) System.out.println("host: Umeng push is not registered; the message is dropped");
                else if (msg.custom != null) handler.dealWithCustomMessage(context, msg);
                else handler.dealWithNotificationMessage(context, msg);
                break;
            default:
                throw new IllegalArgumentException("no push SDK " + sdk);
        }
    }
}
