// Stand-in for OPPO push's PushManager, kept under the obfuscated name com.coloros.mcssdk.a_2 that
// MainApplication calls (OPPO push SDK, not served): static c() is getInstance, static a(Context)
// isSupportPush, a(Context, key, secret, callback) register. Push is supported when the device has
// the OPPO push service package; register makes the registration id locally and reports it to the
// callback on the main thread; no network is contacted.
package com.coloros.mcssdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.coloros.mcssdk.d.b_2;

import java.util.UUID;

public class a_2 {

    private static final String PUSH_SERVICE_PACKAGE = "com.coloros.mcs";
    private static final a_2 INSTANCE = new a_2();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String registerId;

    public static a_2 c() {
        return INSTANCE;
    }

    public static boolean a(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PUSH_SERVICE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void a(Context context, String appKey, String appSecret, final b_2 callback) {
        if (registerId == null) {
            registerId = UUID.randomUUID().toString().replace("-", "");
        }
        final String id = registerId;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.a(0, id);
            }
        });
    }
}
