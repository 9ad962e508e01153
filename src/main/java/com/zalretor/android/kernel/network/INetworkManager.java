package com.zalretor.android.kernel.network;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The kernel's view of the network. Served by the core process; Stub.asInterface gives the local
 * implementation in that process and a proxy over the binder in the others.
 */
public interface INetworkManager extends IInterface {
    boolean isWifi() throws RemoteException;

    boolean isHighNetwork() throws RemoteException;

    boolean isHighMobile() throws RemoteException;

    boolean isMobile() throws RemoteException;

    abstract class Stub extends Binder implements INetworkManager {
        public static final String DESCRIPTOR = "com.zalretor.android.kernel.network.INetworkManager";

        static final int TRANSACTION_isWifi = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_isHighNetwork = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_isHighMobile = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isMobile = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, else a proxy that calls it through transact.
         */
        public static INetworkManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof INetworkManager) {
                return (INetworkManager) local;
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
                case TRANSACTION_isWifi: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = isWifi();
                    _reply.writeNoException();
                    _reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isHighNetwork: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = isHighNetwork();
                    _reply.writeNoException();
                    _reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isHighMobile: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = isHighMobile();
                    _reply.writeNoException();
                    _reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isMobile: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = isMobile();
                    _reply.writeNoException();
                    _reply.writeInt(result ? 1 : 0);
                    return true;
                }
            }
            return super.onTransact(code, _data, _reply, flags);
        }

        private static final class Proxy implements INetworkManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isWifi() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isWifi, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isHighNetwork() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isHighNetwork, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isHighMobile() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isHighMobile, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isMobile() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isMobile, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
