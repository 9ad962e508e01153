package com.zalretor.android.kernel.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The kernel's device and app identity. Served by the core process; Stub.asInterface gives the local
 * implementation in that process and a proxy over the binder in the others.
 */
public interface IDeviceManager extends IInterface {
    String getUDID() throws RemoteException;

    String getPcId() throws RemoteException;

    String getOriginPcId() throws RemoteException;

    String getvName() throws RemoteException;

    String getvApp() throws RemoteException;

    String getAppName() throws RemoteException;

    String getpName() throws RemoteException;

    String getImei() throws RemoteException;

    String getMac() throws RemoteException;

    String getNet() throws RemoteException;

    String getCarrier() throws RemoteException;

    String getSessionId() throws RemoteException;

    String getModel() throws RemoteException;

    String getvOs() throws RemoteException;

    abstract class Stub extends Binder implements IDeviceManager {
        public static final String DESCRIPTOR = "com.zalretor.android.kernel.device.IDeviceManager";

        static final int TRANSACTION_getUDID = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getPcId = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getOriginPcId = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getvName = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getvApp = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getAppName = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getpName = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getImei = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getMac = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getNet = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getCarrier = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getSessionId = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getModel = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getvOs = IBinder.FIRST_CALL_TRANSACTION + 13;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, else a proxy that calls it through transact.
         */
        public static IDeviceManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDeviceManager) {
                return (IDeviceManager) local;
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
                case TRANSACTION_getUDID: {
                    _data.enforceInterface(DESCRIPTOR);
                    String result = getUDID();
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getPcId: {
                    _data.enforceInterface(DESCRIPTOR);
                    String result = getPcId();
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getOriginPcId: {
                    _data.enforceInterface(DESCRIPTOR);
                    String result = getOriginPcId();
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getvName: {
                    _data.enforceInterface(DESCRIPTOR);
                    String result = getvName();
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getvApp: {
                    _data.enforceInterface(DESCRIPTOR);
                    String result = getvApp();
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getAppName: {
                    _data.enforceInterface(DESCRIPTOR);
                    String result = getAppName();
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getpName: {
                    _data.enforceInterface(DESCRIPTOR);
                    String result = getpName();
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getImei: {
                    _data.enforceInterface(DESCRIPTOR);
                    String result = getImei();
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getMac: {
                    _data.enforceInterface(DESCRIPTOR);
                    String result = getMac();
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getNet: {
                    _data.enforceInterface(DESCRIPTOR);
                    String result = getNet();
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getCarrier: {
                    _data.enforceInterface(DESCRIPTOR);
                    String result = getCarrier();
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getSessionId: {
                    _data.enforceInterface(DESCRIPTOR);
                    String result = getSessionId();
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getModel: {
                    _data.enforceInterface(DESCRIPTOR);
                    String result = getModel();
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getvOs: {
                    _data.enforceInterface(DESCRIPTOR);
                    String result = getvOs();
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
            }
            return super.onTransact(code, _data, _reply, flags);
        }

        private static final class Proxy implements IDeviceManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getUDID() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getUDID, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getPcId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getPcId, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getOriginPcId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getOriginPcId, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getvName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getvName, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getvApp() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getvApp, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getAppName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getAppName, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getpName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getpName, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getImei() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getImei, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getMac() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getMac, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getNet() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getNet, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getCarrier() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getCarrier, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getSessionId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getSessionId, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getModel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getModel, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getvOs() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getvOs, _data, _reply, 0);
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
