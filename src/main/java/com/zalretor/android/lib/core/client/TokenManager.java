/*
 * Caches a token fetched from a remote ITokenManager held in a static instance set by attach.
 * getToken fetches under a lock only while no token is cached; resetToken clears the cache after a
 * successful remote reset, while refreshToken leaves the cached value as it is.
 */
package com.zalretor.android.lib.core.client;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zalretor.android.kernel.api.ITokenManager;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TokenManager {
    private static TokenManager manager;
    private ITokenManager tokenManager;
    private String token;
    private Lock mLock;

    private TokenManager(ITokenManager manager) {
        tokenManager = manager;
        mLock = new ReentrantLock();
    }

    public static void attach(IBinder binder) {
        ITokenManager manager = ITokenManager.Stub.asInterface(binder);
        TokenManager.manager = new TokenManager(manager);
    }

    public static TokenManager get() {
        return manager;
    }

    public String getToken() {
        try {
            mLock.lock();
            // A failed fetch leaves token null, so the next call tries again; a null answer from
            // the remote side is retried the same way.
            if (token == null) {
                token = tokenManager.getToken();
            }
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            mLock.unlock();
        }
        return token;
    }

    public void refreshToken() {
        try {
            tokenManager.refreshToken();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void resetToken() {
        try {
            tokenManager.resetToken();
            // Cleared only after the remote reset returns; if it throws, the old token stays
            // cached. This write happens outside mLock.
            this.token = null;
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
