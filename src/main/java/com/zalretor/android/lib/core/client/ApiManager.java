/*
 * Wraps a remote IApiManager behind a static instance that attach installs; get returns null until
 * attach has run, and each call forwards to the remote side and reports false if the remote call
 * fails.
 */
package com.zalretor.android.lib.core.client;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zalretor.android.kernel.api.IApiManager;

public final class ApiManager {
    private static ApiManager manager;
    private IApiManager apiManager;

    private ApiManager(IApiManager manager) {
        apiManager = manager;
    }

    public static ApiManager get() {
        return manager;
    }

    /**
     * Stub.asInterface turns the binder into an IApiManager; each call replaces the previous
     * instance.
     */
    public static void attach(IBinder binder) {
        IApiManager manager = IApiManager.Stub.asInterface(binder);
        ApiManager.manager = new ApiManager(manager);
    }

    public boolean tokenError(String token) {
        boolean ret = false;
        try {
            ret = apiManager.tokenError(token);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return ret;
    }

    /**
     * Returns false on RemoteException, the same as a remote false, so callers cannot tell the two
     * apart.
     */
    public boolean errorMsgPrompt(String code, String msg) {
        boolean ret = false;
        try {
            ret = apiManager.errorMsgPrompt(code, msg);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return ret;
    }
}
