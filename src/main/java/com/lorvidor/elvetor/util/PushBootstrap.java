package com.lorvidor.elvetor.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Prepares what the app needs to show push messages: the notification channel that
 * ShowSellService posts to (Android 8 and later).
 */
public class PushBootstrap {

    public static final String CHANNEL_ID = "push";

    public static void init(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "推送消息",
                    NotificationManager.IMPORTANCE_HIGH);
            nm.createNotificationChannel(channel);
        }
    }
}
