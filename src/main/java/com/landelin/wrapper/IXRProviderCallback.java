/*
 * Delivers data from the provider service to a registered callback in another process. The data
 * can be text, raw bytes, a file descriptor with a length, a response object, or a slice of bytes
 * with an end flag. Every Proxy call goes through call, which sends with FLAG_ONEWAY and no reply
 * parcel, so the Stub writes no reply for any code. Nullable objects are preceded by an int flag
 * of 1 or 0, and each side reads fields in the order the other wrote them.
 */
package com.landelin.wrapper;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

/**
 * AIDL callback through which XRProviderService hands messages and state to XRLocalService.
 * One-way calls, so a slow receiver does not hold up the socket thread.
 */
public interface IXRProviderCallback extends IInterface {

    public static abstract class Stub extends Binder implements IXRProviderCallback {
        private static final String DESCRIPTOR = "com.landelin.wrapper.IXRProviderCallback";

        /**
         * The codes run consecutively from FIRST_CALL_TRANSACTION and are shared by Stub and
         * Proxy, so onMessageSlice is that base plus 4.
         */
        static final int TRANSACTION_onMessageText = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onMessage = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onMemoryFile = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onResponse = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onMessageSlice = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IXRProviderCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IXRProviderCallback) {
                return (IXRProviderCallback) iin;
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
                case TRANSACTION_onMessageText:
                    data.enforceInterface(DESCRIPTOR);
                    onMessageText(data.readString());
                    // One-way calls have no reply parcel, so each case returns without writing an
                    // exception header.
                    return true;
                case TRANSACTION_onMessage:
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray yields the array the sender wrote, or null when the sender
                    // wrote a null array.
                    onMessage(data.createByteArray());
                    return true;
                case TRANSACTION_onMemoryFile:
                    data.enforceInterface(DESCRIPTOR);
                    // The flag is read before the descriptor and the length after it, matching the
                    // proxy. Reading the length first would take the flag as the length.
                    ParcelFileDescriptor descriptor = data.readInt() != 0 ? ParcelFileDescriptor.CREATOR.createFromParcel(data) : null;
                    onMemoryFile(descriptor, data.readInt());
                    return true;
                case TRANSACTION_onResponse:
                    data.enforceInterface(DESCRIPTOR);
                    // A flag of 0 passes null; otherwise the response is rebuilt with
                    // IXRResponse's CREATOR.
                    onResponse(data.readInt() != 0 ? IXRResponse.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_onMessageSlice:
                    data.enforceInterface(DESCRIPTOR);
                    // The proxy sends end as 1 or 0, and any non-zero int is read as true.
                    onMessageSlice(data.createByteArray(), data.readInt() != 0);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IXRProviderCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private Parcel obtain() {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                return _data;
            }

            /**
             * The reply is null because one-way transactions return none. The request parcel is
             * recycled even when transact throws.
             */
            private void call(int code, Parcel _data) throws RemoteException {
                try {
                    // An exception thrown by the receiving method is not sent back. Only a failure
                    // of delivery itself, such as a dead binder, can surface here as a
                    // RemoteException.
                    mRemote.transact(code, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onMessageText(String message) throws RemoteException {
                Parcel _data = obtain();
                _data.writeString(message);
                call(TRANSACTION_onMessageText, _data);
            }

            @Override
            public void onMessage(byte[] bytes) throws RemoteException {
                Parcel _data = obtain();
                _data.writeByteArray(bytes);
                call(TRANSACTION_onMessage, _data);
            }

            @Override
            public void onMemoryFile(ParcelFileDescriptor descriptor, int length) throws RemoteException {
                Parcel _data = obtain();
                if (descriptor != null) {
                    _data.writeInt(1);
                    // Binder passes the written descriptor to the receiving process as a
                    // descriptor for the same open file.
                    descriptor.writeToParcel(_data, 0);
                } else {
                    _data.writeInt(0);
                }
                // The length follows the flag and the descriptor, the order in which the stub
                // reads them.
                _data.writeInt(length);
                call(TRANSACTION_onMemoryFile, _data);
            }

            @Override
            public void onResponse(IXRResponse response) throws RemoteException {
                Parcel _data = obtain();
                if (response != null) {
                    _data.writeInt(1);
                    response.writeToParcel(_data, 0);
                } else {
                    _data.writeInt(0);
                }
                call(TRANSACTION_onResponse, _data);
            }

            @Override
            public void onMessageSlice(byte[] bytes, boolean end) throws RemoteException {
                Parcel _data = obtain();
                _data.writeByteArray(bytes);
                _data.writeInt(end ? 1 : 0);
                call(TRANSACTION_onMessageSlice, _data);
            }
        }
    }

    public void onMessageText(String message) throws RemoteException;

    public void onMessage(byte[] bytes) throws RemoteException;

    public void onMemoryFile(ParcelFileDescriptor descriptor, int length) throws RemoteException;

    public void onResponse(IXRResponse response) throws RemoteException;

    public void onMessageSlice(byte[] bytes, boolean end) throws RemoteException;
}
