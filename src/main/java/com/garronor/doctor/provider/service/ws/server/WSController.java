/*
 * Runs one encrypted WebSocket session over OkHttp's ws API. connect() builds a signed handshake
 * request, enqueues it through a delegate listener and blocks on a latch until onOpen or onFailure
 * counts it down, or until TIMEOUT seconds pass. After opening, the first binary frame is
 * decrypted with the session key to make a per-connection key. Later binary frames are decrypted
 * with that key and passed to the subclass through dispatchMessage, and send encrypts with it.
 * Every state change goes through updateConnectState to onConnectionChange. disconnect detaches
 * the delegate, so callbacks from the old socket no longer reach this controller.
 */
package com.garronor.doctor.provider.service.ws.server;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketCall;
import okhttp3.ws.WebSocketListener;

import com.garronor.doctor.provider.R;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.doctor.provider.service.ws.ConnectionState;
import com.garronor.doctor.provider.service.ws.client.parser.InitOverParser;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.doctor.provider.util.NetworkUtils;
import com.garronor.doctor.provider.utils.WebSocketStateUtil;
import com.landelin.hippo.service.network.http.OkHttpExecutor;
import com.landelin.hippo.utils.AppUtils;
import com.landelin.hippo.utils.SecurityUtil;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.utils.string.StringUtils;

import okio.Buffer;

import java.io.IOException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.SecretKey;

/**
 * Core class for maintain the web socket protocol related logic.
 */
public abstract class WSController implements WebSocketListener {

    private static final String TAG = WSController.class.getSimpleName();
    /**
     * Receives the decrypted payload of each binary frame after the connection key exists; the
     * String overload receives text frames exactly as they arrive.
     */
    protected abstract void dispatchMessage(byte[] data);
    protected abstract void dispatchMessage(String data);

    /**
     * Set in onOpen and used by send and disconnect; disconnect closes it but leaves the reference
     * in place.
     */
    private WebSocket mWS;

    /**
     * AES key built in connect from the login user's hex session key; it encrypts the handshake
     * signature and decrypts the first binary frame, and disconnect clears it.
     */
    private SecretKey sessionKey = null;

    //for encrypt and body after connected.
    private SecretKey CONNECT_KEY = null;

    /**
     * Counter whose parity picks the domain in connect (strategy % 2); it only grows.
     */
    private AtomicInteger WS_STRATEGY = new AtomicInteger(0);
    /**
     * Strategy value recorded by the last onOpen, reset to -1 at the start of each non-forced
     * connect so a failed attempt moves on to the other domain.
     */
    private int lastSuccessStrategy = -1;

    /**
     * isConnected counts any state whose code is above CONNECTING's as connected.
     */
    private ConnectionState mConnectState = ConnectionState.NEVER_CONNECTED;

    /**
     * Cached CHANNEL meta-data value, filled lazily by getChannel.
     */
    private String mStrChannel;

    private final Context mContext;

    //web socket connect time out
    public static final int TIMEOUT = 30;
    /**
     * Delegate handed to the current WebSocket call; connect replaces it and disconnect drops it,
     * each time nulling the old one's owner first.
     */
    private WebSocketListenerDelegate mWSDelegate;

    /**
     * Exists only while connect is waiting; onOpen and onFailure count it down to wake that wait.
     */
    private CountDownLatch latch;

    /**
     * Sits between OkHttp and the controller so that one connection can be cut off by nulling
     * mOwner while newer ones carry on. Each callback is synchronized on the delegate, so
     * callbacks from one socket never overlap.
     */
    private class WebSocketListenerDelegate implements WebSocketListener {

        /**
         * Kept from onOpen so that a message arriving after detachment can still close its own
         * socket.
         */
        private WebSocket mDelegateWS;
        private WebSocketListener mOwner;

        public WebSocketListenerDelegate(WebSocketListener owner) {
            mOwner = owner;
        }

        @Override
        public synchronized void onOpen(WebSocket ws, Response response) {
            mDelegateWS = ws;
            if (mOwner != null) {
                mOwner.onOpen(ws, response);
            }
        }

        @Override
        public synchronized void onFailure(IOException e, Response response) {
            if (mOwner != null) {
                mOwner.onFailure(e, response);
            }
        }

        /**
         * With an owner, the body is closed after the owner handles it. Without one, the frame is
         * discarded and this socket is closed with the normal close code 1000.
         */
        @Override
        public synchronized void onMessage(ResponseBody message) throws IOException {
            if (mOwner != null) {
                mOwner.onMessage(message);
                message.close();
            } else {
                Logger.d2Sys(TAG, "Owner is empty, close current connection.");
                message.close();
                try {
                    mDelegateWS.close(1000, "I'm done!");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public synchronized void onPong(Buffer payload) {
            if (mOwner != null){
                mOwner.onPong(payload);
            }
        }

        @Override
        public synchronized void onClose(int code, String reason) {
            if (mOwner != null){
                mOwner.onClose(code, reason);
            }
        }
    }

    public WSController(Context context) {
        mContext = context;
    }

    /**
     * Clears the connection key so that the next binary frame is read as the new key. It also
     * picks INITIALIZING or GETTING according to WebSocketStateUtil.isFirstConnect and syncs the
     * clock from the headers. The finally block releases connect() even when this setup throws and
     * disconnects.
     */
    @Override
    public void onOpen(WebSocket ws, Response response) {
        mWS = ws;
        CONNECT_KEY = null;
        try {
            if (WebSocketStateUtil.isFirstConnect()) {
                updateConnectState(ConnectionState.INITIALIZING);
            } else {
                updateConnectState(ConnectionState.GETTING);
            }
            if (response != null) {
                Headers headers = response.headers();
                if (headers != null) {
                    updateTimeGapByHeader(headers);
                }
            }
            // Marks this strategy as working, so the next connect keeps the same domain instead of
            // switching.
            lastSuccessStrategy = WS_STRATEGY.get();
        } catch (Exception e) {
            Logger.e2Sys(TAG, e);
            disconnect();
        } finally {
            if (latch != null) {
                latch.countDown();
            }
        }
    }

    /**
     * Handles a failed or refused handshake. After logging and the logout decision, the finally
     * block always releases connect() and then disconnects.
     */
    @Override
    public void onFailure(IOException e, Response response) {
        try {
            if (response != null) {
                Headers headers = response.headers();
                if (headers != null) {
                    // A missing header counts as 0. A non-numeric value throws, so the outer catch
                    // handles it and logs code 999.
                    int errCode = Integer.valueOf(ValueUtils.isEmpty(headers.get("errCode")) ? "0" : headers.get("errCode"));
                    Logger.d2Sys(TAG, "Web socket connect failed with error code: " + errCode);
                    // Codes 10 to 25 inclusive skip onDisconnected. For example, errCode 12 with a
                    // logged-in user sends the logout broadcast with the expired-key text followed
                    // by "(12)".
                    if (errCode >= 10 && errCode <= 25){
                        if (ApplicationManager.isLogin()) {
                            Logger.d2Sys(TAG, "Send logout performBroadcast from web socket.");
                            mContext.sendBroadcast(
                                    new Intent().setAction(
                                            "com.garronor.privdoc.ACTION_LOG_OUT"
                                    ).putExtra(
                                            "message",
                                            mContext.getString(R.string.common_connection_key_expired) + "(" + errCode + ")"
                                    )
                            );
                        } else {
                            Logger.d2Sys(TAG, "User already logout ignore this.");
                        }
                    } else {
                        onDisconnected();
                    }
                    updateTimeGapByHeader(headers);
                } else {
                    onDisconnected();
                }
                if (response.body() != null) {
                    // Logs the error body text together with the HTTP status code.
                    EventLogUtil.getInstance().wsErrorEventLog(response.body().string(), "", response.code());
                }
            } else {
                onDisconnected();
                if (e != null) {
                    // Without a response, the exception message is logged under code 999.
                    EventLogUtil.getInstance().wsErrorEventLog(null, e.getMessage(), 999);
                }
            }
            Logger.w2Sys(TAG, String.format("onFailure Response: %s", response), e);
        } catch (Exception ex) {
            Logger.e2Sys(TAG, String.format("Unexpected exception: %s", ex.getMessage()), ex);
            EventLogUtil.getInstance().wsErrorEventLog("", ex.getMessage(), 999);
        } finally {
            if (latch != null) {
                latch.countDown();
            }
            disconnect();
        }
    }

    /**
     * Text frames pass straight to dispatchMessage. Binary frames depend on CONNECT_KEY. Any other
     * exception is logged with 999 and rethrown as IOException.
     */
    @Override
    public void onMessage(ResponseBody message) throws IOException {
        try {
            if (WebSocket.TEXT.equals(message.contentType())) {
                dispatchMessage(message.string());
            } else if (WebSocket.BINARY.equals(message.contentType())) {
                byte[] data = message.bytes();
                if (null != data) {
                    // The first binary frame is never dispatched; its decrypted bytes become the
                    // connection key. If that step fails (901), CONNECT_KEY stays null and the
                    // next binary frame is tried as the key again.
                    if (null == CONNECT_KEY) {
                        try {
                            CONNECT_KEY = SecurityUtil.generateAESKey(SecurityUtil.decryptByAES(data, getSessionKey()));
                            EventLogUtil.getInstance().wsEventLog("WsGotConnectKey");
                        } catch (Exception e) {
                            EventLogUtil.getInstance().wsErrorEventLog("", e.getMessage(), 901);
                        }
                    } else {
                        try {
                            data = SecurityUtil.decryptByAES(data, CONNECT_KEY);
                            // Frames that decrypt to nothing are dropped. Decryption errors are
                            // logged as 902 and do not end the connection.
                            if (null != data && data.length > 0) {
                                dispatchMessage(data);
                            }
                        } catch (Exception e) {
                            EventLogUtil.getInstance().wsErrorEventLog("", e.getMessage(), 902);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Logger.w2Sys(TAG, ex);
            EventLogUtil.getInstance().wsErrorEventLog("", ex.getMessage(), 999);
            throw new IOException("Response process exception.", ex);
        }
    }

    /**
     * Callback when connection layer receive an "pong" response.
     *
     * @param payload The responded payload.
     */
    @Override
    public void onPong(Buffer payload) {
    }

    /**
     * Notifies the subclass hook first, then tears down the local state.
     */
    @Override
    public void onClose(int code, String reason){
        Logger.w2Sys(TAG, String.format("Connection closed: %d - %s%n", code, reason));
        onDisconnected();
        disconnect();
    }

    /**
     * Hook for subclasses, empty by default. It runs on close and on failures outside the 10 to 25
     * error-code range.
     */
    protected void onDisconnected() {
    }

    /**
     * Connect to web socket.
     * This operation is thread-safe.
     *
     * @return If connected return true. Otherwise false.
     */
    public boolean connect() {
        // Locks the class object rather than the instance, so connect and send are serialized
        // across every WSController.
        synchronized (WSController.class) {
            if (mWSDelegate != null) {
                mWSDelegate.mOwner = null;
            }
            mWSDelegate = new WebSocketListenerDelegate(this);
            DoctorViewModel loginUser = ApplicationManager.getLoginUser();
            // Trace from the start state (counter 0, last -1): the values differ, so the counter
            // becomes 1 and domain 1 is used. After onOpen records 1, the next connect reuses 1.
            // If that attempt fails, the next one increments to 2 and uses domain 0. With forced
            // WSS, strategy stays 1 and neither field changes.
            int strategy = 1;
            if(!AppPreferences.getInstance().isForceEnableWSS()){
                if (lastSuccessStrategy == WS_STRATEGY.get()) {
                    strategy = lastSuccessStrategy;
                } else {
                    strategy = WS_STRATEGY.incrementAndGet();
                }
                lastSuccessStrategy = -1;
            }
            InitOverParser.isOver = false;
            // For example, strategy 2 with last update 1234 gives getWSDomain(0) followed by
            // "?since=1234".
            String wsServer = String.format(Locale.ROOT, "%s?since=%d", NetworkUtils.getWSDomain(strategy % 2), ApplicationManager.getCommonLastUpdate());
            ApplicationManager.setCurrentWSConnection(wsServer);
            Logger.d2Sys(TAG, "WS connect to: " + wsServer);
            try {
                setSessionKey(loginUser.getSessionKey());
                // The signature is "token:time", AES-encrypted with the session key and
                // hex-encoded. If the login user is null, the exception lands in the generic
                // catch, which disconnects and returns false.
                String sign = StringUtils.byte2HexStr(
                        SecurityUtil.encryptByAES(
                                String.format(
                                        Locale.ROOT,
                                        "%s:%d",
                                        loginUser.getToken(),
                                        ApplicationManager.getAccurateCurrentTime()
                                ).getBytes(),
                                getSessionKey()
                        )
                );
                String deviceId = ApplicationManager.getDeviceId(mContext);
                Logger.d2Sys(TAG, "DeviceId: " + deviceId);

                Request.Builder builder = new Request.Builder()
                        .url(wsServer)
                        .addHeader("XRLoginId", String.valueOf(loginUser.getLoginId()))
                        .addHeader("XRAppVer", getAppVersion())
                        .addHeader("XROs", "android")
                        .addHeader("XROsVer", android.os.Build.VERSION.RELEASE)
                        .addHeader("XRSign", sign)
                        .addHeader("XRModel", android.os.Build.MODEL)
                        .addHeader("XRNetwork", String.valueOf(AppUtils.getNetworkType(mContext)))
                        .addHeader("XRDid", deviceId)
                        .addHeader("XRExtra", getChannel())
                        .addHeader("XRVendor", android.os.Build.MANUFACTURER);
                // With DNS enabled, the host header carries the host IP when one is known,
                // otherwise the host name.
                if (ApplicationManager.enableDNS()){
                    builder.addHeader("host", NetworkUtils.hasHostIP() ? NetworkUtils.getHostIP() : NetworkUtils.getHost());
                }
                Request request = builder.build();
                Logger.d2Sys(TAG, "Request: " + request.toString());
                // The latch must exist before enqueue. Otherwise onOpen could run first, find it
                // null, and connect would wait the full timeout.
                latch = new CountDownLatch(1);
                updateConnectState(ConnectionState.CONNECTING);
                EventLogUtil.getInstance().wsEventLog("WsStartConnect");
                WebSocketCall.create(OkHttpExecutor.getWebSocketClient(), request).enqueue(mWSDelegate);
                // A timeout is only logged as 900. The result is still whatever isConnected
                // reports at that moment, so an onOpen arriving later is not reflected in this
                // return value.
                if (!latch.await(TIMEOUT, TimeUnit.SECONDS)) {
                    EventLogUtil.getInstance().wsErrorEventLog("", "", 900);
                }
                latch = null;
                return isConnected();
            } catch (InterruptedException iex) {
                EventLogUtil.getInstance().wsErrorEventLog("", iex.getMessage(), 900);
                Logger.w2Sys(TAG, iex);
                return false;
            } catch (Exception e) {
                Logger.w2Sys(TAG, e);
                disconnect();
                EventLogUtil.getInstance().wsErrorEventLog("", e.getMessage(), 999);
                return false;
            } finally {
                if (latch != null) {
                    latch.countDown();
                }
            }
        }
    }

    /**
     * Any lookup failure, such as absent meta-data, caches "Unknown". A missing CHANNEL key leaves
     * the field null, so the lookup is repeated on the next call.
     */
    private String getChannel() throws PackageManager.NameNotFoundException {
        try {
            if(null == mStrChannel) {
                mStrChannel = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("CHANNEL");
            }
        } catch (Exception e) {
            Logger.w2Sys(TAG, e);
            mStrChannel = "Unknown";
        }
        return mStrChannel;
    }

    /**
     * Disconnect from web socket server actively. It will close the connection.
     */
    public void disconnect() {
        try {
            try {
                Logger.d2Sys(TAG, "Close websocket: " + this.hashCode());
                if (mWS != null) {
                    mWS.close(1000, "I'm done");
                }
            } catch (Exception ex) {
                // a failed close still goes on to reset the local state
            } finally {
                Logger.w2Sys(TAG, "Close websocket call");
            }
            try {
                Logger.w2Sys(TAG, "Reset session key");
                sessionKey = null;
                if (mWSDelegate != null) {
                    Logger.w2Sys(TAG, "Detach websocket delegate");
                    mWSDelegate.mOwner = null;
                    mWSDelegate = null;
                }
                updateConnectState(ConnectionState.DISCONNECTED);
                EventLogUtil.getInstance().wsEventLog("WsCloseConnect");
            } catch (Exception e) {
                Logger.w2Sys(TAG, "disconnect.", e);
            }
        } catch (Exception e) {
            Logger.w2Sys(TAG, "Unexpected exception when disconnect.", e);
        }
    }

    /**
     * Converts with the platform default charset.
     */
    public void send(String message) {
        send(message.getBytes());
    }

    /**
     * The message is dropped with only a warning unless there is a socket, a connected state and a
     * connection key. Encryption or send errors are logged and not reported to the caller.
     */
    public void send(byte[] messageBody) {
        if (messageBody != null) {
            synchronized (WSController.class) {
                if (mWS == null || !isConnected() || CONNECT_KEY == null) {
                    Logger.w2Sys(TAG, "Cannot send message due to: web socket not connected.");
                } else {
                    try {
                        //Prefix a zero byte before encrypting.
                        byte[] data = new byte[messageBody.length + 1];
                        // For example, the 3-byte body {a, b, c} becomes the 4 bytes {0, a, b, c}
                        // before AES encryption.
                        data[0] = 0;
                        System.arraycopy(messageBody, 0, data, 1, messageBody.length);
                        messageBody = data;
                        mWS.sendMessage(RequestBody.create(WebSocket.BINARY, SecurityUtil.encryptByAES(messageBody, CONNECT_KEY)));
                    } catch (Exception ex) {
                        Logger.e(TAG, ex);
                    }
                }
            }
        }
    }

    public boolean isConnected() {
        return mConnectState.getCode() > ConnectionState.CONNECTING.getCode();
    }

    /**
     * change connect state and notify listener.
     *
     * @param targetState connect state.
     */
    public void updateConnectState(ConnectionState targetState) {
        Logger.d2Sys(TAG, String.format("Update connection state from [%s] to [%s].", mConnectState.name(), targetState.name()));
        mConnectState = targetState;
        onConnectionChange(mConnectState.name());
    }

    /**
     * Receives the enum name of the new state, called from whichever thread changed the state.
     */
    public abstract void onConnectionChange(String state);

    public ConnectionState getConnectionState() {
        return mConnectState;
    }

    private Key getSessionKey() {
        return sessionKey;
    }

    /**
     * The hex string is turned into raw bytes, which then form the AES key.
     */
    private void setSessionKey(String keyValue) throws NoSuchAlgorithmException {
        sessionKey = SecurityUtil.generateAESKey(StringUtils.hexStr2Bytes(keyValue));
    }

    /**
     * Stores server time minus local time. For example, a serverTime of 1000500 with a local clock
     * of 1000000 gives a gap of 500. Zero or a missing header only logs, and negative values are
     * ignored. A non-numeric value throws to the caller's catch.
     */
    private void updateTimeGapByHeader(@NonNull Headers headers) {
        long serverTime = Long.valueOf(ValueUtils.isEmpty(headers.get("serverTime")) ? "0" : headers.get("serverTime"));
        if (serverTime == 0) {
            Logger.d2Sys(TAG, "header no server time");
        } else if (serverTime > 0) {
            ApplicationManager.setTimeGap(serverTime - System.currentTimeMillis());
        }
    }

    /**
     * Falls back to "0" when the package lookup fails or the version name is empty.
     */
    public String getAppVersion() {
        String version = null;
        try {
            version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Logger.e2Sys(TAG, "Get app version failed!", e);
        }
        return TextUtils.isEmpty(version) ? "0" : version;
    }
}
