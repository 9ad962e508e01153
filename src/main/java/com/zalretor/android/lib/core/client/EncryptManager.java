/*
 * Forwards encryption and decryption of strings to a remote IEncryptManager held in a static
 * instance set by attach. The one-argument overloads call encrypt and decrypt, and the
 * three-argument ones call encryptByKv and decryptByKv with k and v passed through unchanged. Each
 * returns null when the remote call throws RemoteException, which is why they are marked Nullable.
 */
package com.zalretor.android.lib.core.client;

import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zalretor.android.kernel.encrypt.IEncryptManager;

public class EncryptManager {
    private static EncryptManager manager;

    private EncryptManager(IEncryptManager manager) {
        this.encryptManager = manager;
    }

    /**
     * Each call replaces the previous instance; get returns null before the first call.
     */
    public static void attach(IBinder binder) {
        IEncryptManager manager = IEncryptManager.Stub.asInterface(binder);
        EncryptManager.manager = new EncryptManager(manager);
    }

    public static EncryptManager get() {
        return manager;
    }

    private IEncryptManager encryptManager;

    @Nullable
    public String encrypt(String params) {
        String result = null;
        try {
            result = encryptManager.encrypt(params);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Same failure rule as the one-argument form: a null result means the remote call failed or
     * returned null.
     */
    @Nullable
    public String encrypt(String k, String v, String params) {
        String result = null;
        try {
            result = encryptManager.encryptByKv(k, v, params);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    @Nullable
    public String decrypt(String params) {
        String result = null;
        try {
            result = encryptManager.decrypt(params);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    @Nullable
    public String decrypt(String k, String v, String params) {
        String result = null;
        try {
            result = encryptManager.decryptByKv(k, v, params);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

}
