package com.zalretor.android.kernel.encrypt;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The kernel's request encryption. Served by the core process; Stub.asInterface gives the local
 * implementation in that process and a proxy over the binder in the others.
 */
public interface IEncryptManager extends IInterface {
    String encrypt(String data) throws RemoteException;

    String encryptByKv(String k, String v, String data) throws RemoteException;

    String decrypt(String data) throws RemoteException;

    String decryptByKv(String k, String v, String data) throws RemoteException;

    abstract class Stub extends Binder implements IEncryptManager {
        public static final String DESCRIPTOR = "com.zalretor.android.kernel.encrypt.IEncryptManager";

        static final int TRANSACTION_encrypt = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_encryptByKv = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_decrypt = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_decryptByKv = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, else a proxy that calls it through transact.
         */
        public static IEncryptManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IEncryptManager) {
                return (IEncryptManager) local;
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
                case TRANSACTION_encrypt: {
                    _data.enforceInterface(DESCRIPTOR);
                    String data = _data.readString();
                    String result = encrypt(data);
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
                case TRANSACTION_encryptByKv: {
                    _data.enforceInterface(DESCRIPTOR);
                    String k = _data.readString();
                    String v = _data.readString();
                    String data = _data.readString();
                    String result = encryptByKv(k, v, data);
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
                case TRANSACTION_decrypt: {
                    _data.enforceInterface(DESCRIPTOR);
                    String data = _data.readString();
                    String result = decrypt(data);
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
                case TRANSACTION_decryptByKv: {
                    _data.enforceInterface(DESCRIPTOR);
                    String k = _data.readString();
                    String v = _data.readString();
                    String data = _data.readString();
                    String result = decryptByKv(k, v, data);
                    _reply.writeNoException();
                    _reply.writeString(result);
                    return true;
                }
            }
            return super.onTransact(code, _data, _reply, flags);
        }

        private static final class Proxy implements IEncryptManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String encrypt(String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(data);
                    remote.transact(TRANSACTION_encrypt, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String encryptByKv(String k, String v, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(k);
                    _data.writeString(v);
                    _data.writeString(data);
                    remote.transact(TRANSACTION_encryptByKv, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String decrypt(String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(data);
                    remote.transact(TRANSACTION_decrypt, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String decryptByKv(String k, String v, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(k);
                    _data.writeString(v);
                    _data.writeString(data);
                    remote.transact(TRANSACTION_decryptByKv, _data, _reply, 0);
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
