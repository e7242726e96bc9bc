/*
 * Defines the Binder contract through which text frames, binary frames and network-connection
 * messages are delivered across processes. The receiving side extends Stub and implements the
 * three methods, and onTransact unpacks each incoming Parcel by transaction code and calls the
 * matching method. The sending side gets an IWebSocketCallback from asInterface. That call returns
 * the local object directly when the binder lives in this process, and otherwise wraps the binder
 * in Proxy. Each Proxy method writes the interface token and one argument, transacts with flags 0
 * and rethrows any exception the receiver reported. Both sides must agree on the descriptor, the
 * codes and the order in which arguments are written and read.
 */
package com.garronor.doctor.provider.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * websocket接收回调
 */
public interface IWebSocketCallback extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IWebSocketCallback {
        /**
         * Interface token that Proxy writes and enforceInterface checks, and also the key
         * attachInterface registers this object under. If the two sides use different values,
         * calls fail the token check.
         */
        private static final java.lang.String DESCRIPTOR = "com.garronor.doctor.provider.service.aidl.IWebSocketCallback";
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // find it, so in-process callers skip the Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.garronor.doctor.provider.service.aidl.IWebSocketCallback interface,
         * generating a proxy if needed.
         */
        public static IWebSocketCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the binder belongs to this process, so calls go straight to
            // the implementation without parceling.
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IWebSocketCallback))) {
                return ((IWebSocketCallback) iin);
            }
            // The binder is remote, so each call through the returned Proxy is marshalled into a
            // Parcel and sent with transact.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the token, reads its single argument in the order Proxy wrote it and
         * calls the implementation. It then writes a no-exception header so that the caller's
         * readException returns normally.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Binder's descriptor query, answered without a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_dispatchText: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    // readString returns null when the sender wrote null, so the implementation
                    // may receive null.
                    _arg0 = data.readString();
                    this.dispatchText(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dispatchBinary: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0;
                    // createByteArray returns null when the sender wrote a null array, so
                    // dispatchBinary may receive null.
                    _arg0 = data.createByteArray();
                    this.dispatchBinary(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyNetworkConnectionChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.notifyNetworkConnectionChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above fall through to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Proxy and onTransact both use these constants, so sender and receiver must be built with
         * the same values.
         */
        static final int TRANSACTION_notifyNetworkConnectionChanged = 3;
        static final int TRANSACTION_dispatchText = 1;
        static final int TRANSACTION_dispatchBinary = 2;

        /**
         * Client-side wrapper whose only state is the remote binder.
         */
        private static class Proxy implements IWebSocketCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void dispatchText(java.lang.String jsonText) throws android.os.RemoteException {
                // The Parcels come from a pool and are returned in the finally block even when
                // transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(jsonText);
                    // Flags 0 make this a blocking call that waits for the receiver's reply.
                    mRemote.transact(TRANSACTION_dispatchText, _data, _reply, 0);
                    // Rethrows an exception that the receiver wrote into the reply. On success it
                    // only consumes the no-exception header.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dispatchBinary(byte[] data) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null array is written as a length marker and comes back as null from
                    // createByteArray.
                    _data.writeByteArray(data);
                    mRemote.transact(TRANSACTION_dispatchBinary, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyNetworkConnectionChanged(java.lang.String message) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(message);
                    mRemote.transact(TRANSACTION_notifyNetworkConnectionChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Receives a text frame. The stub passes the string through unchanged and does no parsing.
     */
    public void dispatchText(java.lang.String jsonText) throws android.os.RemoteException;

    /**
     * Receives a binary frame. On the remote path the array is a new copy created from the Parcel.
     */
    public void dispatchBinary(byte[] data) throws android.os.RemoteException;

    /**
     * Reports a network-connection change. The meaning of the message is left to the
     * implementation.
     */
    public void notifyNetworkConnectionChanged(java.lang.String message) throws android.os.RemoteException;
}
