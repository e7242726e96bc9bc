/*
 * Bridges this process and the remote ProviderService over a bound service connection.
 * Construction binds the service and, in the main process, starts a MessageBufferHandler that is
 * handed the text queue mWebSocketCallback fills from remote text and binary frames. On connect,
 * held posts are flushed; in the main process only, the web socket and log callbacks are
 * registered and the foreground state is reported. Connection-state changes toggle an HTTP polling
 * fallback and broadcast WEBSOCKET_CONNECTION_CHANGED. Requests needing replies go through
 * RequestExecutors, while posts go straight to the service or wait while unbound. init must run
 * before getInstance returns non-null.
 */
package com.garronor.doctor.provider.service.ws.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.garronor.doctor.provider.service.aidl.EventLogExt;
import com.garronor.doctor.provider.service.aidl.ILogCallback;
import com.garronor.doctor.provider.service.aidl.IProviderService;
import com.garronor.doctor.provider.service.aidl.IWebSocketCallback;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.ConnectionState;
import com.garronor.doctor.provider.service.ws.Stanza;
import com.garronor.doctor.provider.service.ws.server.ProviderService;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogHandler;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.doctor.provider.service.ws.toolbox.LogHandler;
import com.garronor.doctor.provider.utils.HttpMessageSyncUtil;
import com.garronor.doctor.provider.utils.WebSocketStateUtil;
import com.landelin.hippo.core.BaseGlobalInstance;
import com.landelin.hippo.utils.ProcessUtil;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.utils.string.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Helper for service, this is the seesion between local in-process and remote service.
 */
public class LocalServiceHelper implements IWSDelegate, ServiceConnection {

    private static final String TAG = "WebSocket";

    /**
     * Http sync interval, time unit in seconds.
     */
    public static final int HTTP_SYNC_INTERVAL = 10;

    /**
     * Static instance defined for local.
     */
    private static LocalServiceHelper mInstance;

    /**
     * Target remote service.
     */
    private IProviderService mService;

    /**
     * Context used to bind the remote service.
     */
    private Context mContext;

    /**
     * Queue of messages received from the web socket connection.
     */
    final LinkedBlockingQueue<String> mMessageBlockQueue;
    /**
     * Every reply-bearing path (sendRequest, dispatchRequest, hasRequest and connection-up
     * notices) goes through this one executor.
     */
    final RequestExecutors mRequestExecutors;
    /**
     * Non-null only while the HTTP polling fallback runs; it is set and cleared only in
     * notifyNetworkConnectionChanged.
     */
    Subscription mHttpSyncSubscription;

    /**
     * Requests posted while the remote service is not bound, sent once it connects.
     */
    private final LinkedBlockingQueue<Request> mPendingPosts = new LinkedBlockingQueue<>();

    /**
     * {@link IWebSocketCallback} declaration, handle every packet.
     */
    private IWebSocketCallback mWebSocketCallback = new IWebSocketCallback.Stub() {

        @Override
        public void dispatchText(String text) throws RemoteException {
            // The queue is unbounded, so add never blocks the binder thread that delivers the
            // frame.
            mMessageBlockQueue.add(text);
        }

        @Override
        public void dispatchBinary(byte[] bytes) throws RemoteException {
            // Null or empty frames are dropped. Byte 0 is a header and the payload starts at index
            // 1.
            if(bytes != null && bytes.length > 0){
                // Lowest bit of the first byte flags a gzipped payload.
                boolean isGzip = (bytes[0] & 1) > 0;
                try {
                    // For a frame of a zero header byte then 'h','i', the flag bit is 0, so bytes
                    // 1..2 decode as UTF-8 to "hi". With the bit set, unGZip gets the whole frame
                    // with offset 1.
                    mMessageBlockQueue.add(isGzip ? StringUtils.unGZip(bytes, 1) : new String(bytes, 1, bytes.length - 1, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    // Only an encoding failure is caught here; the frame is dropped and an error
                    // event with code 903 is recorded.
                    Logger.e(TAG, e);
                    EventLogUtil.getInstance().wsErrorEventLog("", e.getMessage(), 903);
                }
            }
        }

        @Override
        public void notifyNetworkConnectionChanged(String state) throws RemoteException {
            // An unknown state name makes valueOf throw, so neither branch nor the broadcast below
            // runs.
            ConnectionState connectionState = ConnectionState.valueOf(state);

            // States coded above CONNECTING count as connected: the executors are told the network
            // is up and any poller is stopped. Every other state starts polling.
            if (connectionState.getCode() > ConnectionState.CONNECTING.getCode()) {
                mRequestExecutors.notifyNetworkConnected();
                Logger.d2Sys(TAG, "Stop http sync.");
                if (mHttpSyncSubscription != null) {
                    mHttpSyncSubscription.unsubscribe();
                    mHttpSyncSubscription = null;
                }
            }else{
                Logger.d2Sys(TAG, "Web socket connection failed, start HTTP sync.");
                // The null check keeps repeated failure notices from starting a second poller.
                if(mHttpSyncSubscription == null){
                    Logger.d2Sys(TAG, "Sync thread not exist, start now.");
                    // The first tick fires 10 seconds after the failure, then every 10 seconds
                    // after that, on the computation scheduler.
                    mHttpSyncSubscription = Observable.interval(
                            HTTP_SYNC_INTERVAL,
                            HTTP_SYNC_INTERVAL,
                            TimeUnit.SECONDS,
                            Schedulers.computation())
                            .filter(new Func1<Long, Boolean>() {
                                @Override
                                public Boolean call(Long count) {
                                    // Ticks are skipped while the app is in the background or
                                    // while WebSocketStateUtil.isFirstConnect() is true.
                                    return BaseGlobalInstance.isForeground() && !WebSocketStateUtil.isFirstConnect();
                                }
                            })
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    Logger.d(TAG, "Retrieve messages from remote by HTTP.");
                                    HttpMessageSyncUtil.syncMessage();
                                }
                            });
                }else{
                    Logger.d2Sys(TAG, "Sync thread already started.");
                }

            }

            // Runs after either branch, sending an empty packet of this stanza to its subscribers.
            CallbackBufferHandler.getInstance().performBroadcast(Stanza.WEBSOCKET_CONNECTION_CHANGED);
        }

    };

    private ILogCallback mLogCallback = new ILogCallback.Stub() {

        @Override
        public void addLog(String type, String tag, String message, String currentProcess, int pid) throws RemoteException {
            // Forwards log entries from the remote process, mapping the type name to its
            // Logger.Type value; an unknown name throws.
            LogHandler.getInstance().addLog(Logger.Type.valueOf(type).getValue(), tag, message, currentProcess, pid);
        }

        @Override
        public void addSysLog(String type, String tag, String message, String currentProcess, int pid) throws RemoteException {
            LogHandler.getInstance().addLog2Sys(Logger.Type.valueOf(type).getValue(), tag, message, currentProcess, pid);
        }

        @Override
        public void addEventLog(int hpnId, String activity, long ts, EventLogExt ext) throws RemoteException {
            EventLogHandler.getInstance().addEventLog(hpnId, activity, ts, ext);
        }
    };

    /**
     * Constructor, bind to remote service.
     *
     * @param context
     */
    private LocalServiceHelper(Context context) {

        mContext = context;

        Logger.d2Sys(TAG, "constructor");
        // The third argument is true when the app is in the background. A failed bind throws, so
        // init leaves mInstance unchanged.
        if (!ProviderService.bind(mContext, this, !BaseGlobalInstance.isForeground())) {
            throw new IllegalStateException("Cannot bind to remote service, please make sure the permission is granted.");
        }

        mMessageBlockQueue = new LinkedBlockingQueue<>();
        mRequestExecutors = new RequestExecutors();
        // Only the main process starts a queue consumer, matching the main-process-only callback
        // registration in onServiceConnected.
        if (ProcessUtil.isMainProcess(mContext)) {
            new MessageBufferHandler(this, mContext, mMessageBlockQueue).start();
        }

    }


    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Log.d(TAG, "Provider service connected.");
        mService = IProviderService.Stub.asInterface(iBinder);
        try {
            // A postRequest arriving during the drain waits on the same lock, so held requests go
            // out in queue order without interleaving.
            synchronized (mPendingPosts) {
                Request pending;
                while ((pending = mPendingPosts.poll()) != null) {
                    // A throwing postMessage ends the drain through the catch below; requests
                    // still queued remain for the next onServiceConnected.
                    mService.postMessage(pending.serialize());
                }
            }
            Logger.d2Sys(TAG, "Callback bound to remote service.");

            // Outside the main process, the web socket and log callbacks are not registered here.
            if (ProcessUtil.isMainProcess(mContext)) {
                mService.registerWebSocketCallback(mWebSocketCallback);
                mService.registerLogCallback(mLogCallback);

                // Tells the service the current foreground state at connect time.
                if(BaseGlobalInstance.isForeground()){
                    mService.enterForeground();
                }else{
                    mService.enterBackground();
                }
            }

        } catch (Exception e) {
            // Any failure is only logged, and the steps after the failing call are skipped.
            Logger.e(TAG, e);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Logger.w2Sys(TAG, "Unexpected service disconnected.");
        // After disconnect, getProviderService returns null until the service is reconnected, so
        // postRequest holds requests until then.
        synchronized (mPendingPosts) {
            mService = null;
        }
    }

    /**
     * Init service helper.
     */
    public static void init(Context context) {
        Logger.d2Sys(TAG, "init.");
        // Each call builds and binds a new helper, replacing the reference that getInstance
        // returns.
        synchronized (LocalServiceHelper.class){
            mInstance = new LocalServiceHelper(context);
        }
    }

    /**
     * Retrieve singleton instance.
     *
     * @return
     */
    public static LocalServiceHelper getInstance(){
        // Null until init completes without throwing.
        return mInstance;
    }

    /**
     * Get remote service instance.
     *
     * @return
     */
    public static IProviderService getProviderService() {
        // Throws NullPointerException if init never succeeded, and returns null while the service
        // is unbound.
        return getInstance().mService;
    }

    /**
     * Post request to server and expects a response.
     */
    @Override
    public Packet sendRequest(Request request) throws RemoteException {
        // dispatchRequest is the path by which received packets reach these same executors.
        return mRequestExecutors.performRequest(request);
    }

    @Override
    public void postRequest(Request request) throws RemoteException {
        // Fire-and-forget: the serialized request goes to the remote service, or is held until it
        // is bound, and is not tracked by the request executors.
        synchronized (mPendingPosts) {
            // Reading mService under the lock pairs with onServiceDisconnected, so each request is
            // either sent or queued.
            IProviderService service = mService;
            if (service == null) {
                mPendingPosts.add(request);
                return;
            }
            service.postMessage(request.serialize());
        }
    }

    /**
     * Get connection state.
     * 
     * @return  connection state.
     */
    public static ConnectionState getConnectionState() {
        ConnectionState state = ConnectionState.DISCONNECTED;

        // Any failure, such as no helper, an unbound (null) service, a remote error or an unknown
        // state name, falls back to DISCONNECTED.
        try {
            state = ConnectionState.valueOf(getProviderService().getConnectionState());
        } catch (Exception e) {
            // Fall back to disconnected.
            state = ConnectionState.DISCONNECTED;
        }
        return state;
    }

    /**
     * Notify request executors that a packet was received.
     *
     * @param packet
     */
    public void dispatchRequest(Packet packet) {
        mRequestExecutors.notifyRequestReceived(packet);
    }

    /**
     * Check whether the request executors hold a request with the given id.
     *
     * @param id
     * @return
     */
    public boolean hasRequest(String id){
        return this.mRequestExecutors.hasRequest(id);
    }

    /**
     * Perform a broadcast.
     *
     * @param packet
     */
    public void performBroadcast(Packet packet){
        // Unlike CallbackBufferHandler.performBroadcast, this sends the given packet itself. It
        // reaches subscribers whose stanza equals the packet's, batched in 500 ms windows.
        CallbackBufferHandler.getInstance().put(packet);
    }

}
