// Stand-in for Umeng push's UmengMessageHandler (Umeng push SDK, not served): the methods the app
// overrides. A custom (pass-through) message goes to dealWithCustomMessage, a notification to
// dealWithNotificationMessage.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }

    public int getNotificationDefaults(Context context, UMessage msg) {
        return Notification.DEFAULT_ALL;
    }
}
