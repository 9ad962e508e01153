/*
 * Runs a started, unbound service that owns one FloatingView, created in onCreate, and shows or
 * hides it according to the "action" string extra of each start intent. The shown flag tracks
 * whether show was called last, so onDestroy removes the view only in that case.
 */
package com.lorvidor.elvetor.debug;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DebugService extends Service {
    private FloatingView floatingView;
    private boolean shown;

    @Override
    public void onCreate() {
        super.onCreate();
        floatingView = new FloatingView(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an action other than "show" or "hide" leaves both the view and the flag
        // unchanged.
        if (intent != null) {
            String action = intent.getStringExtra("action");
            if ("show".equals(action)) {
                floatingView.show();
                shown = true;
            } else if ("hide".equals(action)) {
                floatingView.hide();
                shown = false;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (shown) {
            floatingView.hide();
            shown = false;
        }
        super.onDestroy();
    }
}
