package com.lorvidor.elvetor.deamon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background service started once the splash hands over to the feed. It holds no work of its
 * own; being a started, sticky service keeps the app's process alive in the background (so push
 * messages and the sync account keep a live process), and the system restarts it if it is killed.
 */
public class DeamonService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
