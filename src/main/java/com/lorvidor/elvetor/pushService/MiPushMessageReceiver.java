/*
 * Handles Xiaomi push callbacks: the registration result and two kinds of message. After a
 * successful "register" command, the registration id is uploaded and the app is marked ready. Any
 * failure, or any other command, logs an init error and, off MIUI, falls back to Umeng push.
 * Notification and pass-through messages are handled only off MIUI. Each one cuts its intent_uri
 * extra between "action=" and "@@", splits the result on "&" into five fields, and passes them to
 * ShowSellService along with the title and description. Parse failures are logged as
 * PushVideoError events and are not rethrown.
 */
package com.lorvidor.elvetor.pushService;

import android.content.Context;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.deamon.ShowSellService;
import com.lorvidor.elvetor.logcache.LogEventCache;
import com.lorvidor.elvetor.param.log.PushInitError;
import com.lorvidor.elvetor.param.log.PushInitSuccess;
import com.lorvidor.elvetor.param.log.PushVideoError;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.LogReporter;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiPushMessageReceiver extends PushMessageReceiver {

    /**
     * Used only by the pass-through log line.
     */
    String logTag = "shark";

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage
            message) {
    }

    /**
     * Example: an intent_uri containing
     * "action=play&vid=42&push_from=srv&push_style=1&push_id=9@@" yields move=play, vid=42,
     * push_from=srv, push_style=1 and push_id=9.
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        try {
            // On a "sys_miui" ROM this method does nothing.
            if (!"sys_miui".equals(MainApplication.getInstance().getRomType())) {

                String urlString = (String) message.getExtra().get("intent_uri");
                // If "action=" or "@@" is missing, or "@@" comes first, substring throws and the
                // outer catch logs a parse error.
                String params = urlString.substring(urlString.indexOf("action="), urlString.indexOf("@@"));
                String[] param = params.split("&");
                Map<String, String> intentParamMap = new HashMap<>();
                Map<String, String> showParamMap = new HashMap<>();

                // Any field count other than five skips the message without logging anything.
                if (param != null && param.length == 5) {
                    param[1].substring(4);
                    showParamMap.put("title", message.getTitle());
                    showParamMap.put("subtitle", message.getDescription());
                    // The fixed offsets assume the field order action, id, push_from, push_style,
                    // push_id; prefixes other than the id's are not checked, so a reordered URI
                    // yields wrong values or an exception.
                    showParamMap.put("push_style", param[3].substring(11));
                    intentParamMap.put("move", param[0].substring(7));

                    // The id key is chosen from the key at the start of the id field. Offsets 4,
                    // 11 and 12 match "vid=", "message_id=" and
                    // "category_id=".
                    if (param[1].startsWith("vid=")) {
                        intentParamMap.put("vid", param[1].substring(4));
                    } else if (param[1].startsWith("message_id=")) {
                        intentParamMap.put("message_id", param[1].substring(11));
                    } else if (param[1].startsWith("category_id=")) {
                        intentParamMap.put("category_id", param[1].substring(12));
                    }
                    intentParamMap.put("push_from", param[2].substring(10));
                    intentParamMap.put("push_id", param[4].substring(8));
                    // Concatenating with "" turns the numeric notify id into its decimal string.
                    intentParamMap.put("notify_id", "" + message.getNotifyId());

                    if (intentParamMap.get("notify_id") == null) {
                        LogReporter.getInstance(context).logEvent(new PushVideoError("-1", "xiaomi_parser_notify_id_error", "-1", Constants.PushChannel.Xiaomi));
                    } else {
                        try {
                            // The id is parsed back to a long and narrowed to int. A failure here
                            // is only printed, so the service still launches.
                            MiPushClient.clearNotification(context, (int) Long.parseLong(intentParamMap.get("notify_id")));
                        } catch (Exception ignored) {
                            ThrowableExtension.printStackTrace(ignored);
                        }
                        // Notifications launch in "notice" mode; pass-through messages use
                        // "through".
                        ShowSellService.launchService(context, intentParamMap, showParamMap.toString(), Constants.PushChannel.Xiaomi, "notice");
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            LogReporter.getInstance(context).logEvent(new PushVideoError("-1", "xiaomi_parser_notify_intent_url_error", "-1", Constants.PushChannel.Xiaomi));
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage
            message) {
        try {
            // A null message is skipped without logging, as are messages on MIUI.
            if (null != message && !"sys_miui".equals(MainApplication.getInstance().getRomType())) {
                Log.e(logTag, message.toString());
                String urlString = (String) message.getExtra().get("intent_uri");
                Map<String, String> intentParamMap = new HashMap<>();
                Map<String, String> showParamMap = new HashMap<>();
                String params = urlString.substring(urlString.indexOf("action="), urlString.indexOf("@@"));
                String[] param = params.split("&");
                // Same field slicing as the notification path, but with no notify id and no
                // notification to clear.
                if (param != null && param.length == 5) {
                    showParamMap.put("title", message.getTitle());
                    showParamMap.put("subtitle", message.getDescription());
                    showParamMap.put("push_style", param[3].substring(11));
                    intentParamMap.put("move", param[0].substring(7));

                    if (param[1].startsWith("vid=")) {
                        intentParamMap.put("vid", param[1].substring(4));
                    } else if (param[1].startsWith("message_id=")) {
                        intentParamMap.put("message_id", param[1].substring(11));
                    } else if (param[1].startsWith("category_id=")) {
                        intentParamMap.put("category_id", param[1].substring(12));
                    }
                    intentParamMap.put("push_from", param[2].substring(10));
                    intentParamMap.put("push_id", param[4].substring(8));

                    ShowSellService.launchService(context, intentParamMap, showParamMap.toString(), Constants.PushChannel.Xiaomi, "through");
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            LogReporter.getInstance(context).logEvent(new PushVideoError("-1", "xiaomi_parser_through_intent_url_error", "-1", Constants.PushChannel.Xiaomi));
        }
    }

    /**
     * Empty; the registration outcome is handled in onCommandResult through the "register"
     * command.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage
            message) {
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage
            message) {
        try {
            String command = message.getCommand();
            List<String> arguments = message.getCommandArguments();
            if ("register".equals(command)) {
                // Only result code 0 counts as success; any other code takes the failure path
                // below.
                if (message.getResultCode() == 0) {
                    // On MIUI a successful Xiaomi registration switches Umeng push off.
                    if ("sys_miui".equals(MainApplication.getInstance().getRomType())) {
                        MainApplication.getInstance().disableUmengPush();
                    }
                    // The first command argument is the registration id; an empty argument list
                    // throws, and the catch block handles it as an init error.
                    String mSregid = arguments.get(0);
                    Log.i("Token_mi_succ", mSregid);
                    MainApplication.getInstance().uploadPushToken(mSregid, "miui");
                    LogEventCache.getInstance().addEvent(new PushInitSuccess(mSregid, Constants.PushVendor.Xiaomi));
                    LogEventCache.getInstance().flushEvents(context, "push_init_suc", false);
                    // Ready is set only on this success path.
                    MainApplication.getInstance().setReady(true);
                } else {
                    LogEventCache.getInstance().addEvent(new PushInitError(message.getResultCode() + "", Constants.PushVendor.Xiaomi));
                    LogEventCache.getInstance().flushEvents(context, "push_init_err", false);
                    if (!"sys_miui".equals(MainApplication.getInstance().getRomType())) {
                        MainApplication.getInstance().registerUmengPush();
                    }
                }
            } else {
                // Any command other than "register" is recorded as an init error and triggers the
                // Umeng fallback off MIUI.
                LogEventCache.getInstance().addEvent(new PushInitError(message.toString(), Constants.PushVendor.Xiaomi));
                LogEventCache.getInstance().flushEvents(context, "push_init_err", false);
                if (!"sys_miui".equals(MainApplication.getInstance().getRomType())) {
                    MainApplication.getInstance().registerUmengPush();
                }
                Log.i("Token_mi_err", message.toString());
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // Exceptions follow the same failure path, with the message prefixed by
            // "mi_init_error:".
            LogEventCache.getInstance().addEvent(new PushInitError("mi_init_error:" + e.getMessage(), Constants.PushVendor.Xiaomi));
            LogEventCache.getInstance().flushEvents(context, "push_init_err", false);
            if (!"sys_miui".equals(MainApplication.getInstance().getRomType())) {
                MainApplication.getInstance().registerUmengPush();
            }
            Log.i("Token_mi_err", e.getMessage());
        }
    }

}
