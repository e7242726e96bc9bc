/*
 * Runs as a started service that binds to XRProviderService and bridges it to the app. Intents
 * from the static helpers become numbered requests to the provider. Messages coming back through
 * the Binder callback are queued as UTF-8 strings for an XRMessageHandler thread to parse. The
 * connection state and URL that the provider reports are cached in static fields, and each
 * accepted state change is reposted on the event bus. A timer also refreshes a DNS-resolved host
 * IP every ten minutes while DNS is enabled.
 */
package com.landelin.wrapper.ws;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.garronor.doctor.provider.dal.pojo.AlertMessage;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.IXRData;
import com.landelin.wrapper.IXRProviderCallback;
import com.landelin.wrapper.IXRProviderService;
import com.landelin.wrapper.IXRRequest;
import com.landelin.wrapper.IXRResponse;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.XRWrapperConstants;
import com.landelin.wrapper.action.XRActions;
import com.landelin.wrapper.common.XRClientFactory;
import com.landelin.wrapper.common.XRNetworkConfig;
import com.landelin.wrapper.http.work.service.DNSService;
import com.landelin.wrapper.util.XRByteArrayBuffer;
import com.landelin.wrapper.util.XRHexUtils;
import com.landelin.wrapper.util.XRValueFilter;
import com.landelin.wrapper.util.XRWSUtils;
import com.landelin.wrapper.ws.event.XREventState;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import okio.ByteString;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class XRLocalService extends Service implements ServiceConnection {
    private static final String TAG = "XRLocalService";
    private static final String DNS_KEY = "YOUR_KEY";

    private IXRProviderService mService;
    private ProviderCallback mCallback = new ProviderCallback();
    /**
     * Set in onCreate and cleared in onDestroy; the static sendMessage checks it to tell whether
     * the service is running.
     */
    private static XRLocalService mLocalService;

    /**
     * Shared with the XRMessageHandler thread: the callback methods add strings, and the handler
     * takes them in arrival order.
     */
    private LinkedBlockingQueue<String> mMessages = new LinkedBlockingQueue<>();
    private XRMessageHandler mHandler;
    public static LinkedList<AlertMessage> POP_PACKETS = new LinkedList<>();
    /**
     * Starts as DISCONNECTION and changes only when the provider reports a state name that valueOf
     * accepts.
     */
    private static XRConnectionState mConnectionState = XRConnectionState.DISCONNECTION;
    /**
     * Each intent action passes through an XRValueFilter built with 500. A null result makes
     * onStartCommand ignore the action, but the handler thread is still checked.
     */
    private XRValueFilter<String> mActionFilter = new XRValueFilter<>(500);

    /**
     * Built once per service instance with the DNS server as base URL; refreshDNSIP creates the
     * DNSService proxy from it on each call.
     */
    private Retrofit mDNSRetrofit = XRClientFactory.createRetrofit(new XRNetworkConfig.Builder().setBaseUrl(XRWrapperConstants.Config.DNS_SERVER).build());

    private static String mConnectionUrl;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Binding completes asynchronously, and onServiceConnected runs only after onCreate
        // returns. By then the handler thread started below is already consuming the queue.
        bindRemoteService();
        mLocalService = this;
        checkMessageHandler();

        // Emits at once and then every 10 minutes on a new thread. The filter rereads the DNS flag
        // at each tick, so a change to it takes effect without restarting the timer. An error
        // reaching the error action is logged and ends the timer stream.
        Observable.interval(0, 10, TimeUnit.MINUTES, Schedulers.newThread()).filter(new Func1<Long, Boolean>() {
            @Override
            public Boolean call(Long aLong) {
                return XRWrapper.getNetConfig().isDNSEnable();
            }
        }).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                refreshDNSIP();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                Logger.w2Sys(TAG, e);
            }
        });
    }

    /**
     * Restarts the consumer thread if it has died. A dead thread is interrupted and dropped, then
     * a new one is built on the same queue, so strings already queued are kept. Called from
     * onCreate and after every start command.
     */
    private void checkMessageHandler() {
        if (mHandler != null && !mHandler.isAlive()) {
            try {
                mHandler.interrupt();
            } catch (Exception e) {
                XRWrapper.logW(TAG, e);
            }
            mHandler = null;
        }

        if (mHandler == null) {
            try {
                mHandler = new XRMessageHandler(mMessages);
                mHandler.start();
            } catch (Exception e) {
                XRWrapper.logW(TAG, e);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = mActionFilter.filter(intent.getAction());
            if (action != null) {
                XRWrapper.logD(TAG, "Action: " + action);
                // Maps actions to request codes: connect 1, reconnect 2 and disconnect 3. The
                // backstage action sends 5 when its BACKSTAGE extra is true and 4 otherwise, so
                // enterBackstage(context, false) yields 4. A DNS refresh is handled here, and only
                // when DNS is enabled.
                switch (action) {
                    case "com.landelin.wrapper.WS_CONNECT":
                        request(new IXRRequest(1));
                        break;
                    case "com.landelin.wrapper.WS_RECONNECT":
                        request(new IXRRequest(2));
                        break;
                    case "com.landelin.wrapper.WS_DISCONNECT":
                        request(new IXRRequest(3));
                        break;
                    case "com.landelin.wrapper.REFRESH_DNS":
                        if (XRWrapper.getNetConfig().isDNSEnable()) {
                            refreshDNSIP();
                        }
                        break;
                    case "com.landelin.wrapper.BACKSTAGE": {
                        request(new IXRRequest(intent.getBooleanExtra("BACKSTAGE", false) ? 5 : 4));
                        break;
                    }
                }
            }
        }
        // Runs for every start command, including one with a null intent or a filtered-out action.
        checkMessageHandler();
        return super.onStartCommand(intent, flags, startId);
    }

    private void bindRemoteService() {
        // BIND_AUTO_CREATE creates the provider service if needed; the result arrives in this
        // object's onServiceConnected.
        bindService(new Intent(this, XRProviderService.class), this, Service.BIND_AUTO_CREATE);
    }

    /**
     * When not yet bound, the request is dropped and a bind is started instead. Since
     * onServiceConnected sends code 1 itself, a dropped connect effectively happens anyway, but
     * other codes do not.
     */
    private void request(IXRRequest request) {
        if (mService != null) {
            try {
                mService.request(request);
            } catch (RemoteException e) {
                XRWrapper.logW(TAG, e);
            }
        } else {
            bindRemoteService();
        }
    }

    /**
     * Returns the provider's result, or false when unbound or when the Binder call throws
     * RemoteException.
     */
    public boolean send(String message) {
        if (mService != null) {
            try {
                return mService.send(message);
            } catch (RemoteException e) {
                XRWrapper.logW(TAG, e);
            }
        }
        return false;
    }

    /**
     * Callback the provider invokes. Each method only turns its input into a string and appends it
     * to the queue, leaving JSON parsing to the handler thread; onResponse is the exception.
     */
    private class ProviderCallback extends IXRProviderCallback.Stub {
        /**
         * Holds the partial message between onMessageSlice calls; it is null whenever no sliced
         * message is in progress.
         */
        XRByteArrayBuffer sliceBuffer;

        @Override
        public void onMessageText(String message) throws RemoteException {
            mMessages.add(message);
        }

        @Override
        public void onMessage(byte[] bytes) throws RemoteException {
            mMessages.add(ByteString.of(bytes, 0, bytes.length).utf8());
        }

        @Override
        public void onMemoryFile(ParcelFileDescriptor descriptor, int length) throws RemoteException {
            // All three checks must pass; otherwise nothing is queued and a warning is logged.
            if (length > 0 && descriptor != null && descriptor.getFileDescriptor() != null) {
                FileInputStream is = new FileInputStream(descriptor.getFileDescriptor());
                try {
                    byte[] bytes = new byte[length];
                    // A single read may return fewer bytes than length; whatever was read is
                    // decoded, and the shortfall is logged.
                    int len = is.read(bytes, 0, length);
                    mMessages.add(ByteString.of(bytes, 0, len).utf8());
                    if (len != length) {
                        XRWrapper.logW(TAG, String.format(Locale.CHINA, "length[%d]!=len[%d]", length, len));
                    }
                } catch (IOException e) {
                    XRWrapper.logW(TAG, e);
                } finally {
                    // Both the stream and the descriptor are closed here, so this callback owns
                    // and releases the descriptor it received.
                    try {
                        is.close();
                    } catch (IOException e) {
                        XRWrapper.logW(TAG, e);
                    }
                    try {
                        descriptor.close();
                    } catch (IOException e) {
                        XRWrapper.logW(TAG, e);
                    }
                }
            } else {
                XRWrapper.logW(TAG, "Arguments are not available.");
            }
        }

        @Override
        public void onResponse(IXRResponse response) throws RemoteException {
            // 接收Provider里面的状态
            XRLocalService.this.onResponse(response);
        }

        @Override
        public void onMessageSlice(byte[] bytes, boolean end) throws RemoteException {
            if (sliceBuffer == null) {
                sliceBuffer = new XRByteArrayBuffer(1024 * 1024);
            }
            // Bytes are joined before decoding, so a UTF-8 character split across two slices still
            // decodes correctly. For example, slices of 3 and 2 bytes, with end set on the second,
            // yield one 5-byte message.
            sliceBuffer.append(bytes, 0, bytes.length);
            if (end) {
                onMessageText(ByteString.of(sliceBuffer.buffer(), 0, sliceBuffer.length()).utf8());
                sliceBuffer.clear();
                // Dropping the buffer after each complete message gives the next sliced message a
                // fresh one.
                sliceBuffer = null;
            }
        }
    }

    public void onResponse(IXRResponse response) {
        IXRData data = response.getData();
        switch (response.getCode()) {
            case IXRResponse.CODE.CODE_STATE_CHANGED:
                try {
                    // The provider sends the enum name. An unknown name throws
                    // IllegalArgumentException, which is logged and leaves the cached state and
                    // subscribers untouched.
                    mConnectionState = XRConnectionState.valueOf(data.getMessage());
                    XREventBufferHandler.post(XRStanza.EVENT_STATE_CHANGED, new XREventState(mConnectionState));
                } catch (IllegalArgumentException e) {
                    XRWrapper.logW(TAG, e);
                }
                break;
            case IXRResponse.CODE.CODE_ON_CONNECTION:
                // Stored for getConnectionUrl; any other response code is ignored.
                mConnectionUrl = data.getMessage();
                break;
        }
    }

    private void refreshDNSIP() {
        // The API host is DES-encrypted with DNS_KEY and hex-encoded before it is sent as the
        // lookup argument; the reply is handled in reverse order.
        char[] host = XRHexUtils.encodeHex(XRWSUtils.encryptByDES(XRWrapper.getNetConfig().getAPIHost().getBytes(), DNS_KEY));
        mDNSRetrofit.create(DNSService.class).refresh(String.valueOf(host))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            ResponseBody body = response.body();
                            if (body != null) {
                                try {
                                    // body.string() reads the whole body. Any failure in reading,
                                    // hex decoding or decryption is caught below and only logged.
                                    String text = XRWSUtils.decryptByDES(XRHexUtils.decodeHex(body.string().toCharArray()), DNS_KEY);
                                    if (!TextUtils.isEmpty(text)) {
                                        String[] results = text.split(",");
                                        if (results.length > 0) {
                                            onHostIP(results[0]);
                                        }
                                    }
                                } catch (Exception e) {
                                    XRWrapper.logW(TAG, e);
                                }
                            }
                        } else {
                            XRWrapper.logW(TAG, response.toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        XRWrapper.logW(TAG, t);
                    }
                });
    }

    private void onHostIP(String ip) {
        if (!TextUtils.isEmpty(ip) && ip.matches("^\\d+\\.\\d+\\.\\d+\\.\\d+$")) {
            // 匹配IP
            XRWrapper.logI(TAG, "DNS-HOST:" + ip);
            XRActions.ip(ip);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        mService = IXRProviderService.Stub.asInterface(service);
        try {
            // The callback is registered before code 1 is sent, so responses to that connect
            // request already have a receiver.
            mService.registerCallback(mCallback);
        } catch (RemoteException e) {
            XRWrapper.logW(TAG, e);
        }
        // Every bind, including a rebind after the provider disconnects, sends a connect request.
        request(new IXRRequest(1));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing the reference makes the next request rebind instead of calling a dead Binder.
        mService = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static instance makes sendMessage start the service again instead of using
        // a destroyed one.
        mLocalService = null;
    }

    public static boolean sendMessage(String message) {
        // When the service is not running, the message is not kept: the service is started and
        // false is returned, so callers must resend later. An empty message also returns false.
        if (mLocalService == null) {
            XRLocalService.start(XRWrapper.getApplicationContext());
        } else {
            if (!TextUtils.isEmpty(message)) {
                return mLocalService.send(message);
            }
        }
        return false;
    }

    public static String getConnectionUrl() {
        return mConnectionUrl;
    }

    public static void start(Context context) {
        try {
            // Uses the application context, so no activity is held. startService can throw, for
            // example when the app may not start services from the background, and such failures
            // are only logged.
            context.startService(new Intent(context.getApplicationContext(), XRLocalService.class));
        } catch (Exception e) {
            XRWrapper.logW(TAG, e);
        }
    }

    public static void connect(Context context) {
        try {
            context.startService(new Intent(context.getApplicationContext(), XRLocalService.class)
                    .setAction("com.landelin.wrapper.WS_CONNECT"));
        } catch (Exception e) {
            XRWrapper.logW(TAG, e);
        }
    }

    public static void reconnect(Context context) {
        try {
            context.startService(new Intent(context.getApplicationContext(), XRLocalService.class)
                    .setAction("com.landelin.wrapper.WS_RECONNECT"));
        } catch (Exception e) {
            XRWrapper.logW(TAG, e);
        }
    }

    public static void disconnect(Context context) {
        try {
            context.startService(new Intent(context.getApplicationContext(), XRLocalService.class)
                    .setAction("com.landelin.wrapper.WS_DISCONNECT"));
        } catch (Exception e) {
            XRWrapper.logW(TAG, e);
        }
    }

    /**
     * 无效化连接
     */
    public static void invalidate(Context context) {
        // Resets the stored WEB_SOCKET_SINCE value to 0 before sending the reconnect request; that
        // reset is all that distinguishes this from reconnect.
        Preferences.WEB_SOCKET_SINCE.set(0);
        reconnect(context);
    }

    public static void refreshDNS(Context context) {
        try {
            context.startService(new Intent(context.getApplicationContext(), XRLocalService.class)
                    .setAction("com.landelin.wrapper.REFRESH_DNS"));
        } catch (Exception e) {
            XRWrapper.logW(TAG, e);
        }
    }

    /**
     * @param backstage 是否开启后台模式
     */
    public static void enterBackstage(Context context, boolean backstage) {
        try {
            context.startService(new Intent(context.getApplicationContext(), XRLocalService.class)
                    .setAction("com.landelin.wrapper.BACKSTAGE")
                    .putExtra("BACKSTAGE", backstage));
        } catch (Exception e) {
            XRWrapper.logW(TAG, e);
        }
    }
}
