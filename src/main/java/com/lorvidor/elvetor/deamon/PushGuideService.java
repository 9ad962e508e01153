package com.lorvidor.elvetor.deamon;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.lorvidor.elvetor.param.log.PushGuideResult;
import com.lorvidor.elvetor.util.LogReporter;

/**
 * Started when the notification prompt is shown. It waits for the user to leave the app (to the
 * system settings the prompt opens) and come back, then logs PushGuideResult with the
 * notification status at that moment, and stops.
 */
public class PushGuideService extends Service {

    private Application.ActivityLifecycleCallbacks callbacks;

    public static void start2(Context context) {
        context.startService(new Intent(context, PushGuideService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        callbacks = new Application.ActivityLifecycleCallbacks() {
            // The activity that shows the prompt is started when this service begins.
            int started = 1;
            boolean left;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                started++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (left) {
                    LogReporter.getInstance(PushGuideService.this).logEvent(new PushGuideResult(PushGuideService.this));
                    stopSelf();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                started--;
                if (started <= 0) {
                    left = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        getApplication().unregisterActivityLifecycleCallbacks(callbacks);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
