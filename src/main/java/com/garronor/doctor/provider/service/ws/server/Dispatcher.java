/*
 * One shared instance from getInstance serves as both the log delegate and the event log delegate.
 * It holds a single ILogCallback, set through setLogCallback, and a list of WebSocket callbacks.
 * Each forwarding method reads the log callback once into a local variable and calls it. A
 * DeadObjectException clears the log callback, or drops the WebSocket callback from the list, so
 * later calls skip the dead process.
 */
package com.garronor.doctor.provider.service.ws.server;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.garronor.doctor.provider.service.aidl.EventLogExt;
import com.garronor.doctor.provider.service.aidl.ILogCallback;
import com.garronor.doctor.provider.service.aidl.IWebSocketCallback;
import com.garronor.doctor.provider.service.ws.toolbox.IEventLogDelegate;
import com.landelin.hippo.utils.ProcessUtil;
import com.landelin.hippo.utils.log.ILogDelegate;
import com.landelin.hippo.utils.log.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide log sink that forwards log lines and event logs through ILogCallback; with no
 * callback set, every call is dropped. It also hands each WebSocket frame and connection change
 * to every registered IWebSocketCallback, dropping those whose process is gone.
 */
public class Dispatcher implements IEventLogDelegate, ILogDelegate {
    private ILogCallback mLogCallback;

    /**
     * Each send loop walks a snapshot of this copy-on-write list, so removing a dead callback
     * inside the loop is allowed and the current pass still finishes.
     */
    private final List<IWebSocketCallback> mWebSocketCallbacks = new CopyOnWriteArrayList<>();

    public void setLogCallback(ILogCallback callback) {
        mLogCallback = callback;
    }

    /**
     * Null is ignored. Adding the same callback twice keeps two entries, so it gets every frame
     * twice.
     */
    public void addWebSocketCallback(IWebSocketCallback callback) {
        if (callback != null) {
            mWebSocketCallbacks.add(callback);
        }
    }

    public void sendResponse(String text) {
        for (IWebSocketCallback callback : mWebSocketCallbacks) {
            try {
                callback.dispatchText(text);
            } catch (DeadObjectException e) {
                // A dead callback is removed for good. Any other RemoteException is only logged to
                // the system log, and the callback stays in the list.
                mWebSocketCallbacks.remove(callback);
            } catch (RemoteException e) {
                Logger.w2Sys("Dispatcher", e);
            }
        }
    }

    public void sendResponse(byte[] bytes) {
        for (IWebSocketCallback callback : mWebSocketCallbacks) {
            try {
                callback.dispatchBinary(bytes);
            } catch (DeadObjectException e) {
                mWebSocketCallbacks.remove(callback);
            } catch (RemoteException e) {
                Logger.w2Sys("Dispatcher", e);
            }
        }
    }

    public void notifyWebSocketConnectionChanged(String message) {
        for (IWebSocketCallback callback : mWebSocketCallbacks) {
            try {
                callback.notifyNetworkConnectionChanged(message);
            } catch (DeadObjectException e) {
                mWebSocketCallbacks.remove(callback);
            } catch (RemoteException e) {
                Logger.w2Sys("Dispatcher", e);
            }
        }
    }

    public static Dispatcher getInstance() {
        return DispatcherHolder.INSTANCE;
    }

    public void log(Logger.Type type, String tag, String message) {
        // Reading the field once keeps the null check and the call on the same object even if
        // another thread sets or clears mLogCallback at the same time.
        ILogCallback callback = mLogCallback;
        if (callback != null) {
            try {
                callback.addLog(type.toString(), tag, message, ProcessUtil.getCurrentProcessName(), ProcessUtil.PID);
            } catch (DeadObjectException e) {
                // Once cleared, every later log call is dropped until setLogCallback is called
                // again. Other RemoteExceptions are swallowed, which loses only this line.
                mLogCallback = null;

            } catch (RemoteException e) {

            }
        }
    }

    public void log2Sys(Logger.Type type, String tag, String message) {
        ILogCallback callback = mLogCallback;
        if (callback != null) {
            try {
                callback.addSysLog(type.toString(), tag, message, ProcessUtil.getCurrentProcessName(), ProcessUtil.PID);
            } catch (DeadObjectException e) {
                mLogCallback = null;

            } catch (RemoteException e) {

            }
        }
    }

    /**
     * Always returns false.
     */
    public boolean writeLogToFile() {
        return false;
    }

    @Override
    public void addEventLog(int hpnId, String activity, long ts, EventLogExt ext) {
        ILogCallback callback = mLogCallback;
        if (callback != null) {
            try {
                callback.addEventLog(hpnId, activity, ts, ext);
            } catch (DeadObjectException e) {
                mLogCallback = null;

            } catch (RemoteException e) {

            }
        }
    }

    private static class DispatcherHolder {
        /**
         * The holder class is initialized only on the first getInstance call, and JVM class
         * initialization creates INSTANCE exactly once even when threads race.
         */
        private static Dispatcher INSTANCE = new Dispatcher();
    }
}
