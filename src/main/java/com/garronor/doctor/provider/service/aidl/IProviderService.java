/*
 * Binder interface for calls into a provider service, laid out the way AIDL generates it. A caller
 * turns an IBinder into this interface with Stub.asInterface, which returns the service object
 * itself in the same process or a Proxy otherwise. The Proxy packs each call into a Parcel tagged
 * with a transaction code, and the service's Stub.onTransact reads it back by that code and
 * invokes the real method. getConnectionState, isConnected and the two callback registrations wait
 * for a reply; the other calls are sent one-way. Proxy and Stub must agree on the descriptor, the
 * codes and the argument order.
 */
package com.garronor.doctor.provider.service.aidl;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * AIDL service interface for application Process and so on.
 */
public interface IProviderService extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.garronor.doctor.provider.service.aidl.IProviderService {
        /**
         * Interface token that the Proxy writes first in every call and that enforceInterface
         * checks in onTransact; it is also the answer to INTERFACE_TRANSACTION, so both sides must
         * use the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.garronor.doctor.provider.service.aidl.IProviderService";
        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it, which is
            // how asInterface hands in-process callers the object directly instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.garronor.doctor.provider.service.aidl.IProviderService interface,
         * generating a proxy if needed.
         */
        public static com.garronor.doctor.provider.service.aidl.IProviderService asInterface(android.os.IBinder obj) {
            // A null binder gives a null interface rather than a Proxy around nothing.
            if ((obj == null)) {
                return null;
            }
            // A binder from this process returns the Stub itself here; a remote binder yields null
            // and falls through to a new Proxy.
            android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.garronor.doctor.provider.service.aidl.IProviderService))) {
                return ((com.garronor.doctor.provider.service.aidl.IProviderService) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            // The Stub is its own binder, whereas the Proxy hands back the remote binder it wraps.
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Each branch first checks the interface token, then reads arguments in the order the
            // Proxy wrote them, then calls the implementation.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getConnectionState: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _result = this.getConnectionState();
                    // The no-exception status is written before the result because the Proxy calls
                    // readException before reading the value; two-way branches must keep that
                    // order.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_isConnected: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isConnected();
                    reply.writeNoException();
                    // Booleans cross as ints, 1 for true and 0 for false.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_registerWebSocketCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    com.garronor.doctor.provider.service.aidl.IWebSocketCallback _arg0;
                    // The callback arrives as a binder written with writeStrongBinder and is
                    // turned back into an IWebSocketCallback by that interface's own
                    // Stub.asInterface.
                    _arg0 = com.garronor.doctor.provider.service.aidl.IWebSocketCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerWebSocketCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerLogCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    com.garronor.doctor.provider.service.aidl.ILogCallback _arg0;
                    _arg0 = com.garronor.doctor.provider.service.aidl.ILogCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerLogCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // This and every branch after it write nothing to reply, because the Proxy sends
                // these calls with FLAG_ONEWAY and no reply parcel.
                case TRANSACTION_postMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.postMessage(_arg0);
                    return true;
                }
                case TRANSACTION_onPong: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onPong();
                    return true;
                }
                case TRANSACTION_updateConnectionState: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    // The state string is read from the same position the Proxy's writeString put
                    // it in, right after the interface token.
                    this.updateConnectionState(_arg0);
                    return true;
                }
                case TRANSACTION_openWebSocket: {
                    data.enforceInterface(DESCRIPTOR);
                    this.openWebSocket();
                    return true;
                }
                case TRANSACTION_closeWebSocket: {
                    data.enforceInterface(DESCRIPTOR);
                    this.closeWebSocket();
                    return true;
                }
                case TRANSACTION_enterBackground: {
                    data.enforceInterface(DESCRIPTOR);
                    this.enterBackground();
                    return true;
                }
                case TRANSACTION_enterForeground: {
                    data.enforceInterface(DESCRIPTOR);
                    this.enterForeground();
                    return true;
                }
                case TRANSACTION_logout: {
                    data.enforceInterface(DESCRIPTOR);
                    this.logout();
                    return true;
                }
                case TRANSACTION_syncMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    this.syncMessage();
                    return true;
                }
                case TRANSACTION_invalidate: {
                    data.enforceInterface(DESCRIPTOR);
                    this.invalidate();
                    return true;
                }
            }
            // Codes not listed here, including system ones, go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Caller-side implementation used when the binder belongs to another process; it holds
         * nothing but the remote binder.
         */
        private static class Proxy implements com.garronor.doctor.provider.service.aidl.IProviderService {

            /**
             * Binder of the remote Stub; every call in this class goes through its transact.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            /**
             * Not part of IProviderService; it reports the same descriptor the Stub checks.
             */
            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public java.lang.String getConnectionState() throws android.os.RemoteException {
                // Parcels come from a pool and are recycled in finally, so they are returned even
                // when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(com.garronor.doctor.provider.service.aidl.IProviderService.Stub.TRANSACTION_getConnectionState, _data, _reply, 0);
                    // Rethrows an exception the service wrote, before the result is read; the read
                    // order must match the order the Stub wrote in.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public boolean isConnected() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isConnected, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int decodes to true, matching the 1 and 0 the Stub writes.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerWebSocketCallback(com.garronor.doctor.provider.service.aidl.IWebSocketCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder instead of failing on the caller's
                    // side.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    // Flags 0 make this a blocking call that waits for the Stub's reply, so the
                    // service-side registration has returned before this method does.
                    mRemote.transact(Stub.TRANSACTION_registerWebSocketCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerLogCallback(ILogCallback callback) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerLogCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void postMessage(String msg) throws RemoteException {
                // One-way calls obtain no reply parcel; FLAG_ONEWAY returns once the data is sent,
                // so the caller learns nothing of the outcome and exceptions thrown by the service
                // do not reach it.
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(msg);
                    mRemote.transact(Stub.TRANSACTION_postMessage,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onPong() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onPong,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void updateConnectionState(String state) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(state);
                    mRemote.transact(Stub.TRANSACTION_updateConnectionState,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void openWebSocket() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Like the other argument-free one-way calls, only the interface token is
                    // written.
                    mRemote.transact(Stub.TRANSACTION_openWebSocket,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void closeWebSocket() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_closeWebSocket,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void enterBackground() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_enterBackground,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void enterForeground() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_enterForeground,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void logout() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_logout,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void syncMessage() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_syncMessage,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void invalidate() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_invalidate,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Transaction codes are counted up from FIRST_CALL_TRANSACTION and used by both the Proxy
         * and onTransact, so a caller built with different numbers would reach the wrong method.
         */
        static final int TRANSACTION_getConnectionState = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_isConnected = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_registerWebSocketCallback = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_registerLogCallback = (IBinder.FIRST_CALL_TRANSACTION +3);
        static final int TRANSACTION_postMessage = (IBinder.FIRST_CALL_TRANSACTION +4);
        static final int TRANSACTION_onPong = (IBinder.FIRST_CALL_TRANSACTION +5);
        static final int TRANSACTION_updateConnectionState = (IBinder.FIRST_CALL_TRANSACTION + 6);

        /**
         * The codes run from offset 0 to 13 without gaps; a new method would take offset 14.
         */
        static final int TRANSACTION_openWebSocket = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_closeWebSocket = (IBinder.FIRST_CALL_TRANSACTION + 8);

        static final int TRANSACTION_enterBackground = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_enterForeground = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_logout = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_syncMessage = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_invalidate = (IBinder.FIRST_CALL_TRANSACTION + 13);
    }

    /**
     * Two-way calls: a caller in another process blocks until the service replies.
     */
    public java.lang.String getConnectionState() throws android.os.RemoteException;
    public boolean isConnected() throws android.os.RemoteException;

    /**
     * Also two-way; a null callback is passed through as a null binder.
     */
    public void registerWebSocketCallback(IWebSocketCallback callback) throws android.os.RemoteException;
    public void registerLogCallback(ILogCallback callback) throws android.os.RemoteException;

    /**
     * From here on the Proxy sends every method one-way, so a remote caller gets no result and no
     * exception from the service; a local caller obtained through asInterface still runs them
     * directly and waits.
     */
    public void postMessage(String msg) throws RemoteException;
    public void onPong() throws RemoteException;

    public void updateConnectionState(String state) throws RemoteException;

    public void openWebSocket() throws RemoteException;
    public void closeWebSocket() throws RemoteException;

    public void enterBackground() throws RemoteException;
    public void enterForeground() throws RemoteException;

    public void logout() throws RemoteException;

    public void syncMessage() throws RemoteException;

    public void invalidate() throws RemoteException;
}
