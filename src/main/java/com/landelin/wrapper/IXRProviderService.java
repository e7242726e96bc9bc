/*
 * Carries calls to the provider service across processes: registering a callback binder, passing
 * an optional request, and sending text with a boolean result. Stub reads each call's arguments in
 * the order Proxy writes them and calls the matching method. Proxy makes every call a blocking
 * transaction and rethrows any exception the service reported in the reply header. Both sides
 * share the descriptor and the three consecutive codes, and the stub checks the token at the start
 * of each request before reading.
 */
package com.landelin.wrapper;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AIDL interface of XRProviderService, the process that owns the WebSocket.
 */
public interface IXRProviderService extends IInterface {

    public static abstract class Stub extends Binder implements IXRProviderService {
        private static final String DESCRIPTOR = "com.landelin.wrapper.IXRProviderService";

        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_request = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_send = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when caller and service share a
         * process, and otherwise a Proxy.
         */
        public static IXRProviderService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IXRProviderService) {
                return (IXRProviderService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // The received binder becomes a callback proxy, or the local object when it
                    // lives in this process. A null binder registers null.
                    registerCallback(IXRProviderCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_request:
                    data.enforceInterface(DESCRIPTOR);
                    // A flag int of 1 means an IXRRequest follows and is rebuilt with its CREATOR;
                    // 0 passes null.
                    request(data.readInt() != 0 ? IXRRequest.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_send: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = send(data.readString());
                    reply.writeNoException();
                    // The boolean result follows the no-exception header as 1 or 0.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IXRProviderService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void registerCallback(IXRProviderCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, which the stub turns back into
                    // null.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels are recycled whether transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void request(IXRRequest request) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (request != null) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_request, _data, _reply, 0);
                    // Rethrows here an exception the service raised while handling the request.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean send(String text) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(text);
                    mRemote.transact(TRANSACTION_send, _data, _reply, 0);
                    _reply.readException();
                    // The int is read before the finally block recycles the reply, so the result
                    // is taken while the parcel is still valid.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    public void registerCallback(IXRProviderCallback callback) throws RemoteException;

    /** Codes: 1 connect, 2 reconnect, 3 disconnect, 4 foreground, 5 background. */
    public void request(IXRRequest request) throws RemoteException;

    public boolean send(String text) throws RemoteException;
}
