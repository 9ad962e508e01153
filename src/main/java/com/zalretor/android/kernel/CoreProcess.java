package com.zalretor.android.kernel;

import android.os.IBinder;

import com.zalretor.android.kernel.process.Singleton;

import java.util.HashMap;
import java.util.Map;

/**
 * The services of the core process, by name ("api", "device", "encrypt", "network", "token",
 * "security"); CoreBootstrap fills it.
 */
public final class CoreProcess {
    private static final Singleton<CoreProcess> singleton = new Singleton<CoreProcess>() {
        @Override
        protected CoreProcess create() {
            return new CoreProcess();
        }
    };

    private final Map<String, IBinder> services = new HashMap<>();

    private final IServiceManager.Stub serviceManager = new IServiceManager.Stub() {
        @Override
        public IBinder getService(String name) {
            return CoreProcess.this.getService(name);
        }
    };

    public static CoreProcess get() {
        return singleton.get();
    }

    public synchronized void addService(String name, IBinder service) {
        services.put(name, service);
    }

    public synchronized IBinder getService(String name) {
        return services.get(name);
    }

    public IServiceManager.Stub getServiceManager() {
        return serviceManager;
    }
}
