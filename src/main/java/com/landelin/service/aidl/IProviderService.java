/*
 * Carries calls to the provider service across processes. Stub turns each incoming transaction
 * into a call on the service that extends it, and Proxy turns each interface call into a blocking
 * transaction on a remote binder. Both sides share the descriptor and the transaction codes, and
 * each request begins with the interface token, so a caller and a service that disagree on either
 * are refused or reach the wrong method. Arguments are read in the order they were written.
 * Booleans travel as an int of 1 or 0, and a nullable Packet is preceded by an int flag.
 */
package com.landelin.service.aidl;

import com.garronor.doctor.provider.service.aidl.Packet;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AIDL service interface of the ":remote" ProviderService: WebSocket state, requests, callbacks and log.
 */
public interface IProviderService extends IInterface {

    /**
     * The service extends this class. Attaching itself under the descriptor lets asInterface hand
     * callers in the same process the object itself instead of a proxy.
     */
    public static abstract class Stub extends Binder implements IProviderService {
        /**
         * This token is written first into every request and checked by enforceInterface. The same
         * string is the answer to INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = "com.landelin.service.aidl.IProviderService";

        /**
         * The codes run consecutively from FIRST_CALL_TRANSACTION, so send is that base plus 6.
         * onTransact relies on this unbroken run for its range check. Inserting a method in the
         * middle renumbers every later code on both sides.
         */
        static final int TRANSACTION_getConnectionState = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_isConnected = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_disconnect = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_unregisterStanza = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_unregisterTag = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_send = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_post = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_addLog = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_writeLog = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_setOpenLogSystem = IBinder.FIRST_CALL_TRANSACTION + 10;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. Returns the attached object when queryLocalInterface
         * finds it in this process. Otherwise returns a Proxy that marshals each call.
         */
        public static IProviderService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IProviderService) {
                return (IProviderService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This is answered before the range check because INTERFACE_TRANSACTION lies outside
            // the block of call codes and its request carries no token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes below the first call or above setOpenLogSystem are passed to Binder's own
            // handling.
            if (code < TRANSACTION_getConnectionState || code > TRANSACTION_setOpenLogSystem) {
                return super.onTransact(code, data, reply, flags);
            }
            // Rejects a request whose leading token is not this descriptor, before any argument is
            // read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_getConnectionState: {
                    String _result = getConnectionState();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_isConnected: {
                    boolean _result = isConnected();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // The void calls break out of the switch instead of returning, so the shared reply
                // header after the switch is written once for all of them.
                case TRANSACTION_disconnect:
                    disconnect();
                    break;
                case TRANSACTION_registerCallback:
                    // Java evaluates arguments left to right, so the reads take class, then
                    // stanza, then binder, the order the proxy wrote them. A null binder becomes a
                    // null callback.
                    registerCallback(data.readString(), data.readString(),
                            IWebSocketCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_unregisterStanza:
                    unregisterStanza(data.readString(), data.readString());
                    break;
                case TRANSACTION_unregisterTag:
                    unregisterTag(data.readString());
                    break;
                case TRANSACTION_send: {
                    Packet _result = send(data.readString(), data.readString());
                    reply.writeNoException();
                    // Writes a flag of 1 followed by the packet, or 0 with nothing after it. The
                    // proxy reads the flag to decide whether to build a Packet.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_post:
                    post(data.readString());
                    break;
                case TRANSACTION_addLog:
                    addLog(data.readString(), data.readString(), data.readString());
                    break;
                case TRANSACTION_writeLog: {
                    boolean _result = writeLog();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setOpenLogSystem:
                    // The proxy sends 1 or 0, and any non-zero value is taken as true.
                    setOpenLogSystem(data.readInt() != 0);
                    break;
            }
            // Only the void calls reach this point. It gives their callers a reply holding just
            // the header that says no exception occurred.
            reply.writeNoException();
            return true;
        }

        /**
         * Client side in the calling process. It holds only the remote binder and turns each call
         * into one synchronous transaction.
         */
        private static class Proxy implements IProviderService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Every request must start with the token because onTransact checks it before reading
             * arguments. Calls without arguments send just this parcel.
             */
            private Parcel obtain() {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                return _data;
            }

            /** Sends the call and returns the reply, its exception already read; the caller recycles it. */
            private Parcel call(int code, Parcel _data) throws RemoteException {
                // The request parcel is recycled on every path, so callers must not use it
                // afterwards. On failure the reply is recycled too before the exception
                // propagates.
                Parcel _reply = Parcel.obtain();
                try {
                    mRemote.transact(code, _data, _reply, 0);
                    // Rethrows here any exception the service wrote into the reply header. A
                    // service-side failure therefore surfaces as an exception instead of a wrong
                    // read of the result.
                    _reply.readException();
                } catch (RemoteException | RuntimeException e) {
                    _reply.recycle();
                    throw e;
                } finally {
                    _data.recycle();
                }
                return _reply;
            }

            @Override
            public String getConnectionState() throws RemoteException {
                Parcel _reply = call(TRANSACTION_getConnectionState, obtain());
                String _result = _reply.readString();
                _reply.recycle();
                return _result;
            }

            @Override
            public boolean isConnected() throws RemoteException {
                Parcel _reply = call(TRANSACTION_isConnected, obtain());
                // call has already consumed the exception header, so the result is the first value
                // left in the reply.
                boolean _result = _reply.readInt() != 0;
                _reply.recycle();
                return _result;
            }

            @Override
            public void disconnect() throws RemoteException {
                // The reply of a void call holds only its header, already checked, so it is
                // recycled at once. The call still blocks until the service method returns.
                call(TRANSACTION_disconnect, obtain()).recycle();
            }

            @Override
            public void registerCallback(String clazz, String stanza, IWebSocketCallback callback) throws RemoteException {
                Parcel _data = obtain();
                _data.writeString(clazz);
                _data.writeString(stanza);
                // A null callback is sent as a null binder, which the stub turns back into null.
                _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_registerCallback, _data).recycle();
            }

            @Override
            public void unregisterStanza(String clazz, String stanza) throws RemoteException {
                Parcel _data = obtain();
                _data.writeString(clazz);
                _data.writeString(stanza);
                call(TRANSACTION_unregisterStanza, _data).recycle();
            }

            @Override
            public void unregisterTag(String clazz) throws RemoteException {
                Parcel _data = obtain();
                _data.writeString(clazz);
                call(TRANSACTION_unregisterTag, _data).recycle();
            }

            @Override
            public Packet send(String guid, String data) throws RemoteException {
                Parcel _data = obtain();
                _data.writeString(guid);
                _data.writeString(data);
                Parcel _reply = call(TRANSACTION_send, _data);
                // Mirrors the stub's flag: 0 yields null, otherwise the packet is rebuilt from the
                // rest of the reply.
                Packet _result = _reply.readInt() != 0 ? Packet.CREATOR.createFromParcel(_reply) : null;
                _reply.recycle();
                return _result;
            }

            @Override
            public void post(String data) throws RemoteException {
                Parcel _data = obtain();
                _data.writeString(data);
                call(TRANSACTION_post, _data).recycle();
            }

            @Override
            public void addLog(String tag, String type, String content) throws RemoteException {
                Parcel _data = obtain();
                _data.writeString(tag);
                _data.writeString(type);
                _data.writeString(content);
                call(TRANSACTION_addLog, _data).recycle();
            }

            @Override
            public boolean writeLog() throws RemoteException {
                Parcel _reply = call(TRANSACTION_writeLog, obtain());
                boolean _result = _reply.readInt() != 0;
                _reply.recycle();
                return _result;
            }

            @Override
            public void setOpenLogSystem(boolean open) throws RemoteException {
                Parcel _data = obtain();
                // true is sent as 1 and false as 0, matching the stub's non-zero test.
                _data.writeInt(open ? 1 : 0);
                call(TRANSACTION_setOpenLogSystem, _data).recycle();
            }
        }
    }

    public String getConnectionState() throws RemoteException;

    public boolean isConnected() throws RemoteException;

    public void disconnect() throws RemoteException;

    public void registerCallback(String clazz, String stanza, IWebSocketCallback callback) throws RemoteException;

    public void unregisterStanza(String clazz, String stanza) throws RemoteException;

    public void unregisterTag(String clazz) throws RemoteException;

    public Packet send(String guid, String data) throws RemoteException;

    public void post(String data) throws RemoteException;

    public void addLog(String tag, String type, String content) throws RemoteException;

    public boolean writeLog() throws RemoteException;

    public void setOpenLogSystem(boolean open) throws RemoteException;
}
