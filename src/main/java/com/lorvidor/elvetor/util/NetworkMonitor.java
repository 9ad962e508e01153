/*
 * Keeps one process-wide watcher of network connectivity that pushes changes to registered
 * Handlers. init creates the singleton once and registers a receiver for connectivity-change
 * broadcasts. Each broadcast re-queries the active network and sends every listener an empty
 * message whose what code is 1 for WiFi, 2 for another network, and 3 for no network or no
 * permission. getInstance returns null until init has run.
 */
package com.lorvidor.elvetor.util;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class NetworkMonitor {
    private ConnectivityManager connectivityManager;
    private Boolean connected = null;
    private List<Handler> listeners;
    private static NetworkMonitor instance;

    private NetworkMonitor(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        listeners = new ArrayList<>();
        BroadcastReceiver connectivityChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                connected = queryConnected(context);
                // For example, switching from WiFi to mobile data turns connected from true to
                // false and sends 2.
                int which;
                if (connected == null)
                    which = 3;
                else if (connected)
                    which = 1;
                else
                    which = 2;

                for (Handler handler: listeners) {
                    // Each Handler receives the message on its own looper thread.
                    handler.sendEmptyMessage(which);
                }
            }
        };

        // Querying before registering gives connected a value before the first broadcast arrives.
        connected = queryConnected(context);
        context.registerReceiver(connectivityChangedReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * Later calls are ignored, so the receiver stays registered on the context from the first
     * call.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new NetworkMonitor(context);
        }
    }

    public static NetworkMonitor getInstance() {
        return instance;
    }

    /**
     * 检查网络状态时需要"android.permission.ACCESS_NETWORK_STATE"权限，
     * 所以需要先检查权限
     * @return null: 没有权限或没有网络; true: WiFi; false: 其他网络
     */
    private Boolean queryConnected(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
                != PackageManager.PERMISSION_GRANTED)
            return null;

        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null)
            return null;
        else
            return info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Null and duplicate handlers are ignored, so a handler added twice still gets one message per
     * change.
     */
    public void addListener(Handler listenerHandler) {
        if (listenerHandler != null && !listeners.contains(listenerHandler))
            listeners.add(listenerHandler);
    }

    public void removeListener(Handler listenerHandler) {
        if (listenerHandler != null && listeners.contains(listenerHandler))
            listeners.remove(listenerHandler);
    }
}
