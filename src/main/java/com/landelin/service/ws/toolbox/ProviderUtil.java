/*
 * Wraps a binder connection to IProviderService so that code in any process can write logs and
 * send WebSocket requests through the provider service. The init overloads set a static instance,
 * and that instance is handed out both as IWSDelegate and as ILogDelegate. Building it with a
 * context runs init(callback). Inside the ":remote" process, init takes the binder straight from
 * Dispatcher. Elsewhere it binds ProviderService and blocks for up to 10 seconds on LATCH until
 * onServiceConnected fires. mBound and mService are volatile and are cleared again when the
 * service disconnects, which is why several forwarding methods check mService before they use it.
 */
package com.landelin.service.ws.toolbox;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.landelin.hippo.utils.ProcessUtil;
import com.landelin.hippo.utils.log.ILogDelegate;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.service.aidl.IProviderService;
import com.landelin.service.aidl.IWebSocketCallback;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.service.ws.IWSDelegate;
import com.landelin.service.ws.ProviderService;
import com.landelin.service.ws.Request;
import com.landelin.service.ws.Stanza;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Provider 相关工具
 */
public class ProviderUtil implements ILogDelegate, IWSDelegate {

    // Singleton
    //--------------------------------------------------------
    private static ProviderUtil mInstance;

    /**
     * Returns the shared instance, or null when no init overload has run yet.
     */
    @Nullable
    public static IWSDelegate getWSDelegate() {
        return mInstance;
    }

    @Nullable
    public static ILogDelegate getLogger() {
        return mInstance;
    }

    /**
     * Binds nothing, so mBound stays false and isServiceBound reports false for an instance built
     * this way.
     */
    public ProviderUtil() {
        mContext = null;
    }

    /**
     * Binding runs inside the constructor, so constructing can block the calling thread for up to
     * 10 seconds while it waits for the service.
     */
    public ProviderUtil(final Context context, final Callback callback) {
        mContext = context;
        init(callback);
    }

    static final String TAG = ProviderUtil.class.getSimpleName();

    /**
     * Counted down once, when a binder is obtained. It is never reset, so after the first release
     * any later await returns at once.
     */
    final CountDownLatch LATCH = new CountDownLatch(1);

    /**
     * 连接远程 IProviderService 服务
     */
    /*package*/ volatile boolean mBound;

    /*package*/ volatile IProviderService mService;

    private final Context mContext;

    public void init(Callback callback) {
        // Returns at once when already bound, so repeated calls do not bind twice.
        if (mBound) {
            return;
        }
        // 如果是当前进程就不需要绑定远程进程了.
        String processName = this.mContext.getPackageName() + ":remote";
        // In the remote process the service lives in this same process, so the binder is taken
        // from Dispatcher without a ServiceConnection and the latch is released so that nothing
        // waits.
        if (ProcessUtil.isProc(mContext, processName)) {
            mService = Dispatcher.INSTANCE.getBinder();
            LATCH.countDown();
            mBound = true;
            return;
        }
        boolean failed = false;
        try {
            mContext.bindService(
                    new Intent(mContext, ProviderService.class),
                    mServiceConnection, Context.BIND_AUTO_CREATE);
            // The result of await is ignored; a timeout is detected afterwards through mBound in
            // the finally block.
            LATCH.await(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            // Marks that the callback has already received this exception.
            failed = true;
            Log.e(TAG, e.getMessage(), e);
            if (callback != null) {
                callback.callback(e.getMessage(), e);
            }
        } finally {
            // This runs after an exception too, but a callback already told of the exception is
            // not told again as a timeout.
            if (!failed && !mBound && callback != null) {
                callback.callback("Connect to remote ProviderService timeout."
                        , new TimeoutException("Connect to remote ProviderService timeout."));
            }
        }

    }


    /**
     * Fills in mService and mBound when ProviderService connects and clears them when it
     * disconnects.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // mService is assigned before mBound is set, so another thread that sees mBound
            // true also sees mService.
            mService = IProviderService.Stub.asInterface(service);

            mBound = true;
            try {
                // Both log calls share one try, so if the login user lookup throws, the second
                // line is not written, but the latch is still released below.
                mService.addLog(Logger.Type.LOG_TYPE_V.getValue(), TAG, "杏仁号 : " + ApplicationManager.getLoginUser().getSerial());
                mService.addLog(Logger.Type.LOG_TYPE_V.getValue(), TAG, "ProviderUtil bound to remote service.");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Released last, after mService and mBound are set, so the waiting thread in init
            // resumes with both in place.
            LATCH.countDown();
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After a disconnect, getConnectionState reports DISCONNECTED and the null-checked
            // methods do nothing until the service connects again.
            mBound = false;
            mService = null;
        }
    };


    /**
     * Receives the failure from init: either the bind exception or a TimeoutException, and at most
     * one of them per init call.
     */
    public interface Callback {
        void callback(String message, Exception e);
    }

    // WebSocket
    //--------------------------------------------------------
    /**
     * WebSocket 相关
     */
    public static void init(Context context) {
        // A new instance is built only when none exists or the current one is unbound; once bound,
        // repeated calls keep the existing instance.
        if (mInstance == null || !mInstance.mBound) {
            mInstance = new ProviderUtil(context, null);
        }
    }

    public static void init(final Context context, final Callback callback) {
        if (mInstance == null || !mInstance.mBound) {
            mInstance = new ProviderUtil(context, callback);
        }
    }

    public static void init(ProviderUtil pu) {
        // Replaces the shared instance unconditionally, whether or not it is bound.
        mInstance = pu;
    }

    @Override
    public boolean isServiceBound() {
        return mBound;
    }

    @Override
    public WSController.ConnectionState getConnectionState() {
        WSController.ConnectionState state;
        try {
            if (mBound) {
                // The service reports the state as an enum constant name, which valueOf maps back.
                // An unknown name throws IllegalArgumentException and lands in the DISCONNECTED
                // branch below.
                state = WSController.ConnectionState.valueOf(mService.getConnectionState());
            } else {
                state = WSController.ConnectionState.DISCONNECTED;
            }
        } catch (Exception e) {
            state = WSController.ConnectionState.DISCONNECTED;
        }
        return state;
    }

    @Override
    public Packet sendRequest(Request request) throws RemoteException {
        // Calls the service directly, so mService must be set before this is called; the returned
        // Packet is whatever the service answers for this request's guid.
        return mService.send(request.getGuid(), request.serialize());
    }

    @Override
    public void postRequest(Request request) throws RemoteException {
        // Fire-and-forget counterpart of sendRequest: no reply is returned, and nothing is sent
        // while no service is attached.
        if (mService != null) {
            mService.post(request.serialize());
        }
    }

    @Override
    public void registerCallback(String tag, Stanza stanza, IWebSocketCallback callback) throws RemoteException {
        if (mService != null) {
            // The stanza crosses the binder by its enum name.
            mService.registerCallback(tag, stanza.name(), callback);
        }
    }

    @Override
    public void unregisterCallback(String tag) throws RemoteException {
        if (mService != null) {
            mService.unregisterTag(tag);
        }
    }

    // Log
    // --------------------------------------------------------
    /**
     * Log 相关
     *
     * @param type 日志类型
     * @param msg  日志内容
     */
    @Override
    public void log(Logger.Type type, String TAG, String msg) {
        try {
            // Any failure, including having no service yet, falls back to a local warning that
            // carries the message, so logging never throws to the caller.
            mService.addLog(type.getValue(), TAG, msg);
        } catch (Exception e) {
            Log.w(ProviderUtil.TAG, "Cannot write log to remote: " + msg);
        }
    }

    /** The system log goes the same way, to the provider service's log. */
    @Override
    public void log2Sys(Logger.Type type, String TAG, String msg) {
        log(type, TAG, msg);
    }

    public void openLogSystem(boolean open) {
        if (mService != null) {
            try {
                mService.setOpenLogSystem(open);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean writeLogToFile() {
        try {
            // Returns false when the service call throws or no service is attached.
            return mService.writeLog();
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return false;
    }
}
