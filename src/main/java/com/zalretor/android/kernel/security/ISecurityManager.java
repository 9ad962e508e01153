package com.zalretor.android.kernel.security;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The kernel's signature and channel check. Served by the core process; Stub.asInterface gives the local
 * implementation in that process and a proxy over the binder in the others.
 */
public interface ISecurityManager extends IInterface {
    String getKey() throws RemoteException;

    String getSecret() throws RemoteException;

    abstract class Stub extends Binder implements ISecurityManager {
        public static final String DESCRIPTOR = "com.zalretor.android.kernel.security.ISecurityManager";

        static final int TRANSACTION_getKey = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getSecret = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, else a proxy that calls it through transact.
         */
        public static ISecurityManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISecurityManager) {
                return (ISecurityManager) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel _data, Parcel _reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    _reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getKey: {
                    _data.enforceInterface(DESCRIPTOR);
                    String result = getKey();
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getSecret: {
                    _data.enforceInterface(DESCRIPTOR);
                    String result = getSecret();
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
            }
            return super.onTransact(code, _data, _reply, flags);
        }

        private static final class Proxy implements ISecurityManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getKey() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getKey, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getSecret() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getSecret, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
