package com.lorvidor.elvetor.deamon;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.lorvidor.elvetor.CallBackActivity;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.SplashScreenActivity;
import com.lorvidor.elvetor.param.log.PushReceive;
import com.lorvidor.elvetor.param.log.PushShow;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.util.PushBootstrap;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a push message that a push receiver handed over, as a notification of its own, and logs
 * PushReceive and PushShow. A video push opens the splash with from=Push and vid; a message or
 * category push opens CallBackActivity with its action. The params map holds move (the action;
 * an Umeng pass-through has action instead), vid / message_id / category_id and push_id; show is
 * the text of the title/subtitle/push_style map; type is "notice" or "through".
 */
public class ShowSellService extends Service {

    public static void launchService(Context context, Map<String, String> params, String show,
                                     Constants.PushChannel channel, String type) {
        Intent intent = new Intent(context, ShowSellService.class);
        intent.putExtra("params", new HashMap<>(params));
        intent.putExtra("show", show);
        intent.putExtra("channel", channel);
        intent.putExtra("type", type);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getSerializableExtra("params") != null) {
            showMessage((HashMap<String, String>) intent.getSerializableExtra("params"),
                    intent.getStringExtra("show"),
                    (Constants.PushChannel) intent.getSerializableExtra("channel"),
                    intent.getStringExtra("type"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void showMessage(Map<String, String> params, String show, Constants.PushChannel channel, String type) {
        // Umeng's pass-through messages carry the action under its own key.
        String move = params.containsKey("move") ? params.get("move") : params.get("action");
        String vid = params.get("vid");
        String messageId = params.get("message_id");
        String categoryId = params.get("category_id");
        String pushId = params.get("push_id");
        Long vidValue = toLong(vid);
        Long cidValue = toLong(categoryId);
        int categoryInt = cidValue == null ? 0 : cidValue.intValue();

        LogReporter.getInstance(this).logEvent(new PushReceive("push_receive", messageId, vidValue,
                cidValue, pushId, categoryInt, type, channel));

        Intent target;
        int notifyId;
        if ("open_one_video".equals(move)) {
            target = new Intent(this, SplashScreenActivity.class);
            target.putExtra("from", "Push");
            target.putExtra("vid", vid);
            target.putExtra("push_id", pushId);
            notifyId = vidValue == null ? 0 : vidValue.intValue();
        } else {
            target = new Intent(this, CallBackActivity.class);
            target.putExtra("action", move);
            target.putExtra("message_id", messageId);
            target.putExtra("category_id", categoryId);
            target.putExtra("push_id", pushId);
            target.putExtra("push_from", channel);
            Long msgValue = toLong(messageId);
            notifyId = cidValue != null ? categoryInt : (msgValue == null ? 0 : msgValue.intValue());
        }
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(this, notifyId, target,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Map<String, String> showParams = parseShow(show);
        String title = showParams.get("title");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, PushBootstrap.CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title)
                .setContentText(showParams.get("subtitle"))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.notify(notifyId, builder.build());

        LogReporter.getInstance(this).logEvent(new PushShow("push_show", type, pushId, categoryInt,
                messageId, vidValue, cidValue, channel));
    }

    /**
     * Reads the "{title=..., subtitle=..., push_style=...}" text of a map; any other text is
     * taken as the subtitle.
     */
    private static Map<String, String> parseShow(String show) {
        Map<String, String> map = new HashMap<>();
        if (show == null) {
            return map;
        }
        if (show.startsWith("{") && show.endsWith("}") && show.contains("=")) {
            for (String pair : show.substring(1, show.length() - 1).split(", (?=\\w+=)")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        } else {
            map.put("subtitle", show);
        }
        return map;
    }

    private static Long toLong(String value) {
        if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
            return Long.parseLong(value);
        }
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
