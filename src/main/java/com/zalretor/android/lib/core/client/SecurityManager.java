/*
 * Holds an eagerly created singleton that binds lazily to the security service through
 * ServiceManager and forwards two string queries to it. Each query calls checkOrNull first, then
 * the remote method.
 */
package com.zalretor.android.lib.core.client;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zalretor.android.kernel.security.ISecurityManager;
import com.zalretor.android.lib.util.Logger;

public final class SecurityManager {

    private static SecurityManager manager = new SecurityManager();

    private SecurityManager() {
    }

    public static SecurityManager get() {
        return manager;
    }

    private ISecurityManager securityManager;

    /**
     * Binds only when no interface is held and the returned binder is alive; once bound, it only
     * logs whether that binder is still alive and never rebinds.
     */
    private void checkOrNull() {
        if (securityManager == null) {
            IBinder binder = ServiceManager.get().getService("security");
            if (binder != null && binder.isBinderAlive()) {
                ISecurityManager manager = ISecurityManager.Stub.asInterface(binder);
                this.securityManager = manager;
            }
        } else {
            Logger.logBanner("call = " + (securityManager.asBinder().isBinderAlive() ? " alive" : "dead"));
        }
    }

    public String checkSignature() {
        String result = "";
        try {
            // If checkOrNull could not bind, securityManager stays null and the next line throws
            // NullPointerException, which the RemoteException catch does not handle.
            checkOrNull();
            result = securityManager.getKey();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    public String umengOrYingyongbao() {
        // "oppo" is returned as-is when the remote call throws RemoteException.
        String result = "oppo";
        try {
            checkOrNull();
            result = securityManager.getSecret();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

}
