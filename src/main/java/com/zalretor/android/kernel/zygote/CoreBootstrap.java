package com.zalretor.android.kernel.zygote;

import android.content.Context;

import com.zalretor.android.kernel.CoreProcess;
import com.zalretor.android.kernel.security.SecurityManagerImpl;
import com.zalretor.android.lib.core.Launcher;
import com.zalretor.android.lib.core.remote.ApiManagerImpl;
import com.zalretor.android.lib.core.remote.DeviceManagerImpl;
import com.zalretor.android.lib.core.remote.EncryptManagerImpl;
import com.zalretor.android.lib.core.remote.NetworkManagerImpl;
import com.zalretor.android.lib.core.remote.TokenManagerImpl;

/**
 * Starts the kernel's services in the core process and registers them with CoreProcess. Runs once.
 */
public final class CoreBootstrap {
    private static boolean started;

    private CoreBootstrap() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        Context context = Launcher.get().context();
        ApiManagerImpl.systemReady(context);
        DeviceManagerImpl.systemReady(context);
        EncryptManagerImpl.systemReady(context);
        NetworkManagerImpl.systemReady(context);
        TokenManagerImpl.systemReady(context);
        CoreProcess core = CoreProcess.get();
        core.addService("api", ApiManagerImpl.get());
        core.addService("device", DeviceManagerImpl.get());
        core.addService("encrypt", EncryptManagerImpl.get());
        core.addService("network", NetworkManagerImpl.get());
        core.addService("token", TokenManagerImpl.get());
        core.addService("security", new SecurityManagerImpl(context));
    }
}
