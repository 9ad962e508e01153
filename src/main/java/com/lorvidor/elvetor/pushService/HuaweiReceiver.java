/*
 * Handles Huawei push callbacks: token delivery and pass-through messages. When the token is
 * empty, an init failure is logged and the app falls back to registering Xiaomi and Umeng push.
 * Otherwise the token is uploaded under "emui", Umeng push is disabled and success is logged.
 * Pass-through payloads are parsed as JSON into a display map and an intent map and handed to
 * ShowSellService in "through" mode. The other overrides only delegate to the superclass.
 */
package com.lorvidor.elvetor.pushService;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HuaweiReceiver extends com.huawei.hms.support.api.push.PushReceiver {

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {

        // The application context is cast to MainApplication, so any other Application class would
        // fail here with ClassCastException.
        MainApplication mainApplication = (MainApplication) context.getApplicationContext();
        if (TextUtils.isEmpty(token)) {
            LogEventCache.getInstance().addEvent(new PushInitError(extras.toString(), Constants.PushVendor.Huawei));
            LogEventCache.getInstance().flushEvents(context, "push_init_err", false);

            // With no Huawei token, both other push providers are registered instead.
            mainApplication.registerXiaomiPush();
            mainApplication.registerUmengPush();

        } else {
            mainApplication.uploadPushToken(token, "emui");
            // Once the Huawei token is uploaded, Umeng push is turned off.
            MainApplication.getInstance().disableUmengPush();
            Log.e("Token_huawei", token);
            LogEventCache.getInstance().addEvent(new PushInitSuccess(token, Constants.PushVendor.Huawei));
            LogEventCache.getInstance().flushEvents(context, "push_init_suc", false);
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {

        try {
            // Malformed bytes or JSON jump to the catch block, which logs a PushVideoError and
            // never launches the service.
            String content = new String(msg, "UTF-8");
            JSONObject obj = new JSONObject(content);
            Map<String, String> intentParamMap = new HashMap<>();
            Map<String, String> showParamMap = new HashMap<>();
            // optString turns missing keys into empty strings, so the display map always holds
            // title, subtitle and push_style.
            showParamMap.put("title", obj.optString("title"));
            showParamMap.put("subtitle", obj.optString("content"));
            showParamMap.put("push_style", obj.optString("push_style"));
            intentParamMap.put("move", obj.optString("action"));

            // The check runs on the top-level JSON keys. When both appear, only vid is forwarded. When
            // neither does, no id key is added.
            if (obj.has("vid")) {
                intentParamMap.put("vid", obj.optString("vid"));
            } else if (obj.has("message_id")) {
                intentParamMap.put("message_id", obj.optString("message_id"));
            }
            // push_id is added on every message, as an empty string when absent.
            intentParamMap.put("push_id", obj.optString("push_id"));
            // The display map goes across as its toString form, e.g. "{title=Hi, subtitle=...,
            // push_style=1}", in HashMap order.
            ShowSellService.launchService(context, intentParamMap, showParamMap.toString(), Constants.PushChannel.Huawei, "through");

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            LogReporter.getInstance(context).logEvent(new PushVideoError("-1", "huawei_through_intent_url_error", "-1", Constants.PushChannel.Huawei));
        }
        // Returns true whether parsing succeeded or failed.
        return true;
    }

    @Override
    public void onPushState(Context context, boolean state) {
        super.onPushState(context, state);
    }

    @Override
    public void onToken(Context context, String token) {
        super.onToken(context, token);
    }
}
