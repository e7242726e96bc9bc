/*
 * Binder interface that reports an upload task's progress, success and failure across processes,
 * keyed by a task id. A local implementation extends Stub, whose onTransact decodes each incoming
 * parcel and calls the matching method. A remote peer is reached through Proxy, which writes the
 * same fields in the same order and sends them with transact. asInterface chooses between the two:
 * it returns the local object when the binder lives in this process and wraps it in a Proxy
 * otherwise. Transaction codes and field order must stay identical on both sides.
 */
package com.landelin.doctor.upload;

import android.os.RemoteException;

public interface IUploadCallback extends android.os.IInterface {

    void onSuccess(String uploadTaskId, String remoteUrl) throws RemoteException;

    void onFailure(String uploadTaskId, int errorCode, String message) throws RemoteException;

    void onProgress(String uploadTaskId, long current, long total) throws RemoteException;


    public abstract static class Stub extends android.os.Binder implements com.landelin.doctor.upload.IUploadCallback {
        /**
         * Every proxy call writes this token and every Stub case checks it, so both ends must use
         * the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.landelin.doctor.upload.IUploadCallback";

        public Stub() {
            // Attaching under the descriptor lets queryLocalInterface return this object within
            // the process, so in-process callers skip parcelling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.landelin.doctor.upload.IUploadCallback interface,
         * generating a proxy if needed.
         */
        public static com.landelin.doctor.upload.IUploadCallback asInterface(android.os.IBinder obj) {
            // A null binder yields null, not a proxy.
            if ((obj == null)) {
                return null;
            }
            // Non-null only when the binder belongs to this process and was attached under this
            // descriptor.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.landelin.doctor.upload.IUploadCallback))) {
                return ((com.landelin.doctor.upload.IUploadCallback) iin);
            }
            return new com.landelin.doctor.upload.IUploadCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers descriptor queries so a peer can check which interface the binder
                // implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onSuccess: {
                    // enforceInterface throws SecurityException on a mismatched token before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    // Fields are read in the order Proxy.onSuccess writes them: task id first,
                    // then remote URL.
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    this.onSuccess(_arg0, _arg1);
                    // Marks success in the reply so the caller's readException returns normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFailure: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    // The error code sits between the two strings, matching the write order in
                    // Proxy.onFailure.
                    _arg1 = data.readInt();
                    java.lang.String _arg2;
                    _arg2 = data.readString();
                    this.onFailure(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    long _arg1;
                    _arg1 = data.readLong();
                    long _arg2;
                    _arg2 = data.readLong();
                    // Current and total are passed on as read, with no range check.
                    this.onProgress(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.landelin.doctor.upload.IUploadCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the remote binder, whereas Stub returns itself.
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onSuccess(String uploadTaskId, String remoteUrl) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uploadTaskId);
                    _data.writeString(remoteUrl);
                    // Flag 0 makes the call synchronous: it blocks until the peer's onTransact
                    // finishes.
                    mRemote.transact(Stub.TRANSACTION_onSuccess, _data, _reply, 0);
                    // Rethrows here any exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // The finally block hands both parcels back to the pool even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFailure(String uploadTaskId, int errorCode, String message) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uploadTaskId);
                    _data.writeInt(errorCode);
                    _data.writeString(message);
                    mRemote.transact(Stub.TRANSACTION_onFailure, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onProgress(String uploadTaskId, long current, long total) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uploadTaskId);
                    _data.writeLong(current);
                    _data.writeLong(total);
                    mRemote.transact(Stub.TRANSACTION_onProgress, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION; renumbering them breaks any peer built
         * with the old numbers.
         */
        static final int TRANSACTION_onSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onFailure = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onProgress = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    }
}
