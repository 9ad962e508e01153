package com.lorvidor.elvetor.host;

import android.provider.Settings;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.util.TokenManager2;

/**
 * The app as a device starts it (robolectric.properties): the device's own settings, its
 * ANDROID_ID, are in place before MainApplication.onCreate runs, and each start is a new process,
 * so no API token is left from an earlier start. No app logic.
 */
public class HostApplication extends MainApplication {
    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c4e8b7d6a10");
        TokenManager2.getInstance().clearToken();
        super.onCreate();
    }
}
