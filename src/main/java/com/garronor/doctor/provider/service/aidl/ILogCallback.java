package com.garronor.doctor.provider.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for sending log lines and event logs across processes; Stub is the receiving
 * side, Proxy the sending side.
 */
public interface ILogCallback extends IInterface {
    abstract class Stub extends Binder implements ILogCallback {
        /**
         * Written as the interface token by Proxy and checked by enforceInterface in onTransact,
         * so both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.garronor.doctor.provider.service.aidl.ILogCallback";
        /**
         * Transaction codes must match the numbers Proxy passes to transact; changing one side
         * alone routes calls to the wrong method.
         */
        static final int TRANSACTION_addEventLog = 3;
        static final int TRANSACTION_addLog = 1;
        static final int TRANSACTION_addSysLog = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when the binder lives in this process,
         * and otherwise a Proxy that marshals each call.
         */
        public static ILogCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return (queryLocalInterface == null || !(queryLocalInterface instanceof ILogCallback)) ? new Proxy(iBinder) : (ILogCallback) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Fields are read in exactly the order Proxy writes them; reordering either side silently
         * shifts every argument.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            switch (i) {
                case 1:
                    parcel.enforceInterface(DESCRIPTOR);
                    addLog(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt());
                    parcel2.writeNoException();
                    return true;
                case 2:
                    parcel.enforceInterface(DESCRIPTOR);
                    addSysLog(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt());
                    parcel2.writeNoException();
                    return true;
                case 3:
                    parcel.enforceInterface(DESCRIPTOR);
                    // An int flag precedes the optional EventLogExt: 0 means null, anything else
                    // means a parcelled object follows.
                    addEventLog(parcel.readInt(), parcel.readString(), parcel.readLong(), parcel.readInt() != 0 ? EventLogExt.CREATOR.createFromParcel(parcel) : null);
                    parcel2.writeNoException();
                    return true;
                // Interface descriptor query code; it answers with DESCRIPTOR and does no
                // enforceInterface check.
                case 1598968902:
                    parcel2.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }

        private static class Proxy implements ILogCallback {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            /**
             * Blocking call; readException rethrows any exception reported by the remote side, and
             * both parcels are recycled even on failure.
             */
            public void addLog(String str, String str2, String str3, String str4, int i) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    obtain.writeString(str3);
                    obtain.writeString(str4);
                    obtain.writeInt(i);
                    iBinder = this.mRemote;
                    iBinder.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void addSysLog(String str, String str2, String str3, String str4, int i) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    obtain.writeString(str3);
                    obtain.writeString(str4);
                    obtain.writeInt(i);
                    iBinder = this.mRemote;
                    iBinder.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void addEventLog(int i, String str, long j, EventLogExt eventLogExt) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeInt(i);
                    obtain.writeString(str);
                    obtain.writeLong(j);
                    // Writes 1 or 0 before the object so the receiver can tell a null ext from a
                    // present one.
                    if (eventLogExt != null) {
                        obtain.writeInt(1);
                        eventLogExt.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    iBinder = this.mRemote;
                    iBinder.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    void addEventLog(int i, String str, long j, EventLogExt eventLogExt) throws RemoteException;

    void addLog(String str, String str2, String str3, String str4, int i) throws RemoteException;

    void addSysLog(String str, String str2, String str3, String str4, int i) throws RemoteException;
}
