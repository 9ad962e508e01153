/*
 * Answers network-type questions by forwarding to a remote INetworkManager held in a static
 * instance that attach sets. Every query defaults to true, so failed calls report Wi-Fi, mobile
 * and a fast network all at once.
 */
package com.zalretor.android.lib.core.client;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zalretor.android.kernel.network.INetworkManager;

public final class NetworkManager {
    private static NetworkManager manager;

    private NetworkManager(INetworkManager manager) {
        this.networkManager = manager;
    }

    public static NetworkManager get() {
        return manager;
    }

    public static void attach(IBinder binder) {
        INetworkManager manager = INetworkManager.Stub.asInterface(binder);
        NetworkManager.manager = new NetworkManager(manager);
    }

    private INetworkManager networkManager;

    /**
     * Returns true, not false, when the remote call throws RemoteException.
     */
    public boolean isWifi() {
        boolean w = true;
        try {
            w = networkManager.isWifi();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return w;
    }

    public boolean isHighNetwork() {
        boolean high = true;
        try {
            high = networkManager.isHighNetwork();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return high;
    }

    /**
     * Calls the remote isHighMobile; only the local method name differs.
     */
    public boolean isHighMoblie() {
        boolean high = true;
        try {
            high = networkManager.isHighMobile();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return high;
    }

    /**
     * Catches Exception rather than RemoteException, so a runtime failure such as a null proxy
     * also yields true here, while the other three methods let such errors propagate.
     */
    public boolean isMobile() {
        boolean mobile = true;
        try {
            mobile = networkManager.isMobile();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return mobile;
    }
}
