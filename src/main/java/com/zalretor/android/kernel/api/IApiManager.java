package com.zalretor.android.kernel.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The kernel's handling of API reply codes. Served by the core process; Stub.asInterface gives the local
 * implementation in that process and a proxy over the binder in the others.
 */
public interface IApiManager extends IInterface {
    boolean tokenError(String apiCode) throws RemoteException;

    boolean errorMsgPrompt(String apiCode, String apiMsg) throws RemoteException;

    abstract class Stub extends Binder implements IApiManager {
        public static final String DESCRIPTOR = "com.zalretor.android.kernel.api.IApiManager";

        static final int TRANSACTION_tokenError = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_errorMsgPrompt = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, else a proxy that calls it through transact.
         */
        public static IApiManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IApiManager) {
                return (IApiManager) local;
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
                case TRANSACTION_tokenError: {
                    _data.enforceInterface(DESCRIPTOR);
                    String apiCode = _data.readString();
                    boolean result = tokenError(apiCode);
                    _reply.writeNoException();
                    _reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_errorMsgPrompt: {
                    _data.enforceInterface(DESCRIPTOR);
                    String apiCode = _data.readString();
                    String apiMsg = _data.readString();
                    boolean result = errorMsgPrompt(apiCode, apiMsg);
                    _reply.writeNoException();
                    _reply.writeInt(result ? 1 : 0);
                    return true;
                }
            }
            return super.onTransact(code, _data, _reply, flags);
        }

        private static final class Proxy implements IApiManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean tokenError(String apiCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(apiCode);
                    remote.transact(TRANSACTION_tokenError, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean errorMsgPrompt(String apiCode, String apiMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(apiCode);
                    _data.writeString(apiMsg);
                    remote.transact(TRANSACTION_errorMsgPrompt, _data, _reply, 0);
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
