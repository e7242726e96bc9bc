/*
 * Binder interface for adding and removing an upload callback across processes. Stub receives each
 * call, turns the incoming strong binder back into an IUploadCallback through that interface's
 * asInterface, and hands it to the implementation. Proxy sends the callback's binder, or null,
 * under the matching code. asInterface returns the local object within the process and a Proxy
 * otherwise. Because the callback travels as a binder, the service can later call onProgress,
 * onSuccess and onFailure back into the registering process.
 */
package com.landelin.doctor.upload;

import android.os.RemoteException;

public interface IUploadService extends android.os.IInterface {
    void registerCallback(IUploadCallback callback) throws RemoteException;

    void unregisterCallback(IUploadCallback callback) throws RemoteException;

    public abstract static class Stub extends android.os.Binder implements IUploadService {
        private static final java.lang.String DESCRIPTOR = "com.landelin.doctor.upload.IUploadService";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Attaching under the descriptor lets asInterface find this object without a proxy in
            // the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.landelin.doctor.upload.IUploadService interface,
         * generating a proxy if needed.
         */
        public static com.landelin.doctor.upload.IUploadService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // If a local interface exists but is not an IUploadService, the code falls through and
            // wraps the binder in a Proxy.
            if (((iin != null) && (iin instanceof com.landelin.doctor.upload.IUploadService))) {
                return ((com.landelin.doctor.upload.IUploadService) iin);
            }
            return new com.landelin.doctor.upload.IUploadService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    com.landelin.doctor.upload.IUploadCallback _arg0;
                    // A null binder becomes a null callback and is passed on unchanged; a remote
                    // binder becomes an IUploadCallback proxy, and a local one becomes the object
                    // itself.
                    _arg0 = com.landelin.doctor.upload.IUploadCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    com.landelin.doctor.upload.IUploadCallback _arg0;
                    // For a remote callback this is a new Proxy on each call, so it is not the
                    // same object registerCallback received; its asBinder() is what identifies it.
                    _arg0 = com.landelin.doctor.upload.IUploadCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.landelin.doctor.upload.IUploadService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * 注册回调函数.
             *
             * @param callback
             */
            @Override
            public void registerCallback(IUploadCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the callback's binder so the service can call back into this process;
                    // a null callback is sent as a null binder.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    // Synchronous: returns once the service's registerCallback has finished or
                    // written an exception.
                    mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 移除回调函数.
             *
             * @param callback
             */
            @Override
            public void unregisterCallback(IUploadCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Numbering must match the peer's Stub exactly, counting up from FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }
}
