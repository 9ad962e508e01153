/*
 * Looks up named service binders for the calling process. In the core process it asks CoreProcess
 * directly; elsewhere it serves from a cache or asks the remote IServiceManager that attach took
 * from a Bundle. The lazily created singleton shares this state across all callers.
 */
package com.zalretor.android.lib.core.client;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zalretor.android.kernel.CoreProcess;
import com.zalretor.android.kernel.IServiceManager;
import com.zalretor.android.kernel.process.Singleton;
import com.zalretor.android.lib.core.Launcher;

import java.util.WeakHashMap;

public final class ServiceManager {

    private static final Singleton<ServiceManager> singleton = new Singleton<ServiceManager>() {
        @Override
        protected ServiceManager create() {
            return new ServiceManager();
        }
    };

    private ServiceManager() {
        map = new WeakHashMap<>(10);
    }

    public static ServiceManager get() {
        return singleton.get();
    }

    /**
     * Sets the remote manager only once, and only if the bundle's "service" binder is present and
     * alive; later calls are ignored.
     */
    public void attach(Bundle bundle) {
        if (manager == null) {
            IBinder service = base.app.compat.BundleBinders.getBinder(bundle, "service");
            if (service != null && service.isBinderAlive()) {
                IServiceManager manager = IServiceManager.Stub.asInterface(service);
                this.manager = manager;
            }
        }
    }

    /**
     * Weak keys let an entry drop out once its name String is no longer otherwise reachable, after
     * which the next lookup asks the remote manager again.
     */
    private final WeakHashMap<String, IBinder> map;

    private IServiceManager manager;

    @Nullable
    public IBinder getService(String name) {
        IBinder service = null;
        try {
            if (Launcher.get().isCoreProcess()) {
                service = CoreProcess.get().getService(name);
            } else if (map.get(name) != null) {
                service = map.get(name);
            } else {
                // invokeCore is given the app context while manager is unset; if manager is still
                // null afterwards, the next line throws NullPointerException, which is not caught.
                if (manager == null) {
                    Launcher.get().invokeCore(Launcher.get().context());
                }
                service = manager.getService(name);
                // Only non-null results are cached, so a missing service is requested again on
                // every call.
                if (service != null) {
                    map.put(name, service);
                }
            }
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return service;
    }
}
