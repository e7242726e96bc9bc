package com.garronor.doctor.provider.service.ws.server;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.garronor.doctor.provider.service.aidl.EventLogExt;
import com.garronor.doctor.provider.service.aidl.ILogCallback;
import com.garronor.doctor.provider.service.ws.toolbox.IEventLogDelegate;
import com.landelin.hippo.utils.ProcessUtil;
import com.landelin.hippo.utils.log.ILogDelegate;
import com.landelin.hippo.utils.log.Logger;

/**
 * Process-wide log sink that forwards log lines and event logs through ILogCallback; with no
 * callback set, every call is dropped.
 */
public class Dispatcher implements IEventLogDelegate, ILogDelegate {
    private ILogCallback mLogCallback;

    public static Dispatcher getInstance() {
        return DispatcherHolder.INSTANCE;
    }

    public void log(Logger.Type type, String tag, String message) {
        if (mLogCallback != null) {
            try {
                // A DeadObjectException means the remote process is gone, so the callback is
                // cleared and later calls become no-ops; other RemoteExceptions are ignored and
                // the callback is kept.
                mLogCallback.addLog(type.toString(), tag, message, ProcessUtil.getCurrentProcessName(), ProcessUtil.PID);
            } catch (DeadObjectException e) {
                mLogCallback = null;

            } catch (RemoteException e) {

            }
        }
    }

    public void log2Sys(Logger.Type type, String tag, String message) {
        if (mLogCallback != null) {
            try {
                mLogCallback.addSysLog(type.toString(), tag, message, ProcessUtil.getCurrentProcessName(), ProcessUtil.PID);
            } catch (DeadObjectException e) {
                mLogCallback = null;

            } catch (RemoteException e) {

            }
        }
    }

    /**
     * Always false, because output is sent through the callback rather than written locally.
     */
    public boolean writeLogToFile() {
        return false;
    }

    @Override
    public void addEventLog(int hpnId, String activity, long ts, EventLogExt ext) {
        if (mLogCallback != null) {
            try {
                mLogCallback.addEventLog(hpnId, activity, ts, ext);
            } catch (DeadObjectException e) {
                mLogCallback = null;

            } catch (RemoteException e) {

            }
        }
    }

    private static class DispatcherHolder {
        private static Dispatcher INSTANCE = new Dispatcher();
    }
}
