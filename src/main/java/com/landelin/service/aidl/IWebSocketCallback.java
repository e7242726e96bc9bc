/*
 * Carries one optional Packet to a callback in another process. The sender's Proxy writes a flag
 * int, 1 when a packet follows and 0 for null, into a blocking transaction. The receiver's Stub
 * reads the flag first, rebuilds the packet or passes null, and calls callback.
 */
package com.landelin.service.aidl;

import com.garronor.doctor.provider.service.aidl.Packet;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * websocket接收回调: the remote ProviderService hands each packet of a registered stanza back.
 */
public interface IWebSocketCallback extends IInterface {

    public static abstract class Stub extends Binder implements IWebSocketCallback {
        private static final String DESCRIPTOR = "com.landelin.service.aidl.IWebSocketCallback";

        static final int TRANSACTION_callback = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when the binder lives in this process,
         * and otherwise a Proxy.
         */
        public static IWebSocketCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IWebSocketCallback) {
                return (IWebSocketCallback) iin;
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
                case TRANSACTION_callback:
                    // The token is checked only for the call code. INTERFACE_TRANSACTION above is
                    // answered without one.
                    data.enforceInterface(DESCRIPTOR);
                    this.callback(data.readInt() != 0 ? Packet.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IWebSocketCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void callback(Packet packet) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (packet != null) {
                        _data.writeInt(1);
                        packet.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags of 0 make this a blocking call. The sender waits until the receiver's
                    // callback returns, then rethrows any exception the receiver reported.
                    mRemote.transact(TRANSACTION_callback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels are recycled whether the transaction succeeds or throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    public void callback(Packet packet) throws RemoteException;
}
