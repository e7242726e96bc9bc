/*
 * Binder IPC contract that carries plain log lines, system log lines and event logs from one
 * process to another. A caller gets an ILogCallback from Stub.asInterface, which is a Proxy when
 * the binder is remote. The Proxy writes the interface token and the arguments into a Parcel and
 * calls transact with a transaction code. On the receiving side a subclass of Stub gets
 * onTransact, which checks the token, reads the arguments back in the same order and calls the
 * matching abstract method. Each call passes flags 0, so it waits for a reply, and the reply
 * carries any exception thrown on the receiving side.
 */
package com.garronor.doctor.provider.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILogCallback extends IInterface {
    abstract class Stub extends Binder implements ILogCallback {
        private static final String DESCRIPTOR = "com.garronor.doctor.provider.service.aidl.ILogCallback";
        /**
         * Proxy and onTransact both use these codes, so the calling and the receiving process must
         * be built with the same values or calls reach the wrong method.
         */
        static final int TRANSACTION_addEventLog = 3;
        static final int TRANSACTION_addLog = 1;
        static final int TRANSACTION_addSysLog = 2;

        /**
         * Registering the descriptor lets asInterface, called in this same process, return this
         * object so calls run directly without parceling.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. If the binder lives in this process and implements
         * ILogCallback, it returns that object itself. Otherwise it wraps the binder in a Proxy
         * that marshals each call.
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

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_addLog:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the fields are read in the order
                    // Proxy.addLog wrote them: type, tag, message, currentProcess, pid.
                    addLog(data.readString(), data.readString(), data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_addSysLog:
                    data.enforceInterface(DESCRIPTOR);
                    addSysLog(data.readString(), data.readString(), data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_addEventLog:
                    data.enforceInterface(DESCRIPTOR);
                    // The int before the EventLogExt is a presence flag: Proxy writes 1 followed
                    // by the object, or 0 alone, so a null ext arrives here as null.
                    addEventLog(data.readInt(), data.readString(), data.readLong(), data.readInt() != 0 ? EventLogExt.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                // Answers the framework's descriptor query and does not check an interface token
                // first.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes not listed here go to Binder.onTransact, which returns false for them.
                    return super.onTransact(code, data, reply, flags);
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
             * The Parcels come from a pool and are recycled in finally even when transact or
             * readException throws.
             */
            public void addLog(String type, String tag, String message, String currentProcess, int pid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(type);
                    data.writeString(tag);
                    data.writeString(message);
                    data.writeString(currentProcess);
                    data.writeInt(pid);
                    this.mRemote.transact(Stub.TRANSACTION_addLog, data, reply, 0);
                    // Rethrows, in the caller, an exception that the receiving side wrote into the
                    // reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void addSysLog(String type, String tag, String message, String currentProcess, int pid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(type);
                    data.writeString(tag);
                    data.writeString(message);
                    data.writeString(currentProcess);
                    data.writeInt(pid);
                    this.mRemote.transact(Stub.TRANSACTION_addSysLog, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void addEventLog(int hpnId, String activity, long ts, EventLogExt eventLogExt) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(hpnId);
                    data.writeString(activity);
                    data.writeLong(ts);
                    if (eventLogExt != null) {
                        // Presence flag matching the read in onTransact; without it the receiver
                        // could not tell a null ext from a parceled one.
                        data.writeInt(1);
                        eventLogExt.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_addEventLog, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void addEventLog(int hpnId, String activity, long ts, EventLogExt eventLogExt) throws RemoteException;

    void addLog(String type, String tag, String message, String currentProcess, int pid) throws RemoteException;

    void addSysLog(String type, String tag, String message, String currentProcess, int pid) throws RemoteException;
}
