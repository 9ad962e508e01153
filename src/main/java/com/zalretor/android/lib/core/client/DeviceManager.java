/*
 * Reads device and app identity values from a remote IDeviceManager held in a static instance that
 * attach installs, and get returns null until attach has run. Each String getter makes one remote
 * call and returns null when that call throws RemoteException, so callers must handle null.
 * getVcode is the only method that derives a value, by parsing the string from getvApp.
 */
package com.zalretor.android.lib.core.client;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zalretor.android.kernel.device.IDeviceManager;

public final class DeviceManager {
    private static DeviceManager manager;

    private DeviceManager(IDeviceManager manager) {
        this.deviceManager = manager;
    }

    /**
     * Replaces any earlier instance; asInterface wraps the binder, or returns the local object
     * when the service lives in the same process.
     */
    public static void attach(IBinder binder) {
        IDeviceManager manager = IDeviceManager.Stub.asInterface(binder);
        DeviceManager.manager = new DeviceManager(manager);
    }

    public static DeviceManager get() {
        return manager;
    }

    /**
     * Set only by the constructor, so every getter uses the interface that attach supplied.
     */
    private IDeviceManager deviceManager;

    /**
     * Returns null both when the remote side has no value and when the call fails; the two cases
     * look the same here.
     */
    public String getUDID() {
        String id = null;
        try {
            id = deviceManager.getUDID();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return id;
    }

    public String getPcId() {
        String id = null;
        try {
            id = deviceManager.getPcId();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return id;
    }

    public String getOriginPcId() {
        String id = null;
        try {
            id = deviceManager.getOriginPcId();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return id;
    }

    public String getvName() {
        String name = null;
        try {
            name = deviceManager.getvName();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return name;
    }

    /**
     * Parses getvApp as a decimal int and falls back to 0: "105" gives 105, while null, "" or
     * "1.0.5" throw NumberFormatException, which the broad catch swallows, leaving 0.
     */
    public int getVcode() {
        int code = 0;
        try {
            // getvApp handles RemoteException itself, so this catch sees parsing failures and any
            // other runtime exception from that call.
            code = Integer.parseInt(getvApp());
        } catch (Exception e) {
        }
        return code;
    }

    /**
     * Also feeds getVcode, so a null here makes the version code 0.
     */
    public String getvApp() {
        String name = null;
        try {
            name = deviceManager.getvApp();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return name;
    }

    public String getAppName() {
        String name = null;
        try {
            name = deviceManager.getAppName();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return name;
    }

    // 包名
    public String getpName() {
        String name = null;
        try {
            name = deviceManager.getpName();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return name;
    }

    public String getImei() {
        String result = null;
        try {
            result = deviceManager.getImei();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    public String getMac() {
        String result = null;
        try {
            result = deviceManager.getMac();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    public String getNet() {
        String result = null;
        try {
            result = deviceManager.getNet();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    public String getCarrier() {
        String result = null;
        try {
            result = deviceManager.getCarrier();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    public String getSessionId() {
        String result = null;
        try {
            result = deviceManager.getSessionId();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    public String getModel() {
        String result = null;
        try {
            result = deviceManager.getModel();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    public String getvOs() {
        String result = null;
        try {
            result = deviceManager.getvOs();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

}
