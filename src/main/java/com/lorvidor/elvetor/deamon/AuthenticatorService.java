package com.lorvidor.elvetor.deamon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands the sync account's authenticator to the system (intent action
 * android.accounts.AccountAuthenticator, meta-data res/xml/authenticator.xml).
 */
public class AuthenticatorService extends Service {

    private SyncAuthenticator authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        authenticator = new SyncAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
