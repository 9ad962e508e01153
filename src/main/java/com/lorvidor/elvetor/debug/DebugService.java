package com.lorvidor.elvetor.debug;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DebugService extends Service {
    private FloatingView floatingView;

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
        if (intent != null) {
            String action = intent.getStringExtra("action");
            if ("show".equals(action)) {
                floatingView.show();
            } else if ("hide".equals(action)) {
                floatingView.hide();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
