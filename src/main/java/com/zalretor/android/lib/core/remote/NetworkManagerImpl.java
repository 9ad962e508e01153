/*
 * Answers network-type queries through the remote network interface, as a singleton that
 * systemReady creates and that get and queryLocalInterface return. Each query returns false
 * whatever the actual connection. As a result, DeviceManagerImpl.getNet, which asks these queries
 * in order, returns the empty string.
 */
package com.zalretor.android.lib.core.remote;

import android.content.Context;
import android.os.IInterface;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalretor.android.kernel.network.INetworkManager;

import java.util.concurrent.atomic.AtomicReference;

public final class NetworkManagerImpl extends INetworkManager.Stub {

    /**
     * Only the first systemReady call creates the instance; get returns null before then.
     */
    private static final AtomicReference<NetworkManagerImpl> impl = new AtomicReference<>();

    private Context context;

    private NetworkManagerImpl(Context context) {
        this.context = context;
    }

    public static void systemReady(Context context) {
        if (impl.get() == null) {
            impl.set(new NetworkManagerImpl(context));
        }
    }

    public static NetworkManagerImpl get() {
        return impl.get();
    }

    @Nullable
    @Override
    public IInterface queryLocalInterface(@NonNull String descriptor) {
        return impl.get();
    }

    @Override
    public boolean isWifi() throws RemoteException {
        return false;
    }

    @Override
    public boolean isHighNetwork() throws RemoteException {
        return false;
    }

    @Override
    public boolean isHighMobile() throws RemoteException {
        return false;
    }

    @Override
    public boolean isMobile() throws RemoteException {
        return false;
    }
}
