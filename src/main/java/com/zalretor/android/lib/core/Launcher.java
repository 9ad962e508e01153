package com.zalretor.android.lib.core;

import android.content.Context;
import android.os.Bundle;

import com.zalretor.android.kernel.process.Singleton;
import com.zalretor.android.kernel.zygote.CoreBootstrap;
import com.zalretor.android.lib.core.app.UhuhApp;
import com.zalretor.android.lib.core.client.ApiManager;
import com.zalretor.android.lib.core.client.DeviceManager;
import com.zalretor.android.lib.core.client.EncryptManager;
import com.zalretor.android.lib.core.client.NetworkManager;
import com.zalretor.android.lib.core.client.ServiceManager;
import com.zalretor.android.lib.core.client.TokenManager;
import com.zalretor.android.lib.core.remote.ApiManagerImpl;
import com.zalretor.android.lib.core.remote.DeviceManagerImpl;
import com.zalretor.android.lib.core.remote.EncryptManagerImpl;
import com.zalretor.android.lib.core.remote.NetworkManagerImpl;
import com.zalretor.android.lib.core.remote.TokenManagerImpl;

public final class Launcher {

    private Context context;
    private static Singleton<Launcher> singleton = new Singleton<Launcher>() {
        @Override
        protected Launcher create() {
            return new Launcher();
        }
    };

    /**
     * Private so that get() returns the one shared instance.
     */
    private Launcher() {

    }

    public static Launcher get() {
        return singleton.get();
    }

    private static void initClient() {
        ApiManager.attach(ApiManagerImpl.get());
        DeviceManager.attach(DeviceManagerImpl.get());
        EncryptManager.attach(EncryptManagerImpl.get());
        NetworkManager.attach(NetworkManagerImpl.get());
        TokenManager.attach(TokenManagerImpl.get());
    }

    public boolean isCoreProcess() {
        return ((UhuhApp)context).isCoreProcess();
    }

    public Context context() {
        return context;
    }

    /**
     * Call only after UhuhApp.onCreate has classified the process, since before that every process
     * reads as MAIN. The context must be a UhuhApp or the casts throw.
     */
    public void attach(Context context) {
        this.context = context;
        if (((UhuhApp)context).isMainProcess()) {
            invokeCore(context);
        }
        if (((UhuhApp) context).isCoreProcess()) {
            initCore();
        }
    }

    private void initCore() {
        CoreBootstrap.start();
    }

    public void invokeCore(Context context) {
        Bundle bundle = Invoker.invokeCore(context, new Bundle());
        // The bundle is null when the provider call failed.
        ServiceManager.get().attach(bundle);
    }
}
