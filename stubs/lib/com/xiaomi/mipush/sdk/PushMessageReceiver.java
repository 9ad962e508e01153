// Stand-in for Xiaomi push's PushMessageReceiver (MiPush SDK, not served). A broadcast with the
// action RECEIVE_MESSAGE carries one message (extra PAYLOAD) and its kind (extra PAYLOAD_TYPE);
// onReceive hands it to the matching callback, as the SDK's delivery does.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String PAYLOAD = "mipush_payload";
    public static final String PAYLOAD_TYPE = "mipush_payload_type";
    public static final String TYPE_PASS_THROUGH = "pass_through";
    public static final String TYPE_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String TYPE_NOTIFICATION_CLICKED = "notification_clicked";
    public static final String TYPE_REGISTER_RESULT = "register_result";
    public static final String TYPE_COMMAND_RESULT = "command_result";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(PAYLOAD_TYPE);
        Object payload = intent.getSerializableExtra(PAYLOAD);
        if (TYPE_PASS_THROUGH.equals(type)) {
            onReceivePassThroughMessage(context, (MiPushMessage) payload);
        } else if (TYPE_NOTIFICATION_ARRIVED.equals(type)) {
            onNotificationMessageArrived(context, (MiPushMessage) payload);
        } else if (TYPE_NOTIFICATION_CLICKED.equals(type)) {
            onNotificationMessageClicked(context, (MiPushMessage) payload);
        } else if (TYPE_REGISTER_RESULT.equals(type)) {
            onReceiveRegisterResult(context, (MiPushCommandMessage) payload);
        } else if (TYPE_COMMAND_RESULT.equals(type)) {
            onCommandResult(context, (MiPushCommandMessage) payload);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
