/*
 * Keeps one encrypted OkHttp WebSocket open for a logged-in user and keeps it alive through a
 * message loop on a Handler. connect and reconnect post a connect message, and doConnect builds a
 * signed request and opens the socket. The listener callbacks act only on events from the socket
 * held in mWebSocket and update isAlive, the state and the retry policy. The first binary frame
 * after opening carries the connect key, encrypted with the session key; later frames and every
 * send use the connect key with one leading flag byte. Pings every 60 s with a 10 s reply check
 * force a reconnect when the link goes silent, and failed connects back off while an HTTP message
 * sync runs.
 */
package com.landelin.wrapper.ws;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.landelin.wrapper.XRNetConfig;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.sync.XRMessageSyncService;
import com.landelin.wrapper.util.XRHexUtils;
import com.landelin.wrapper.util.XRWSUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.SecretKey;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class XRWSService extends WebSocketListener {
    private static final String TAG = "XRWSService";

    /**
     * Delay between pings; the pong check fires 10 s after each ping, and a connect check fires 30
     * s after each new socket.
     */
    private static final long WS_HEART_BEAT = 60 * 1000;//60s
    private static final long WS_PONG_TIMEOUT = 10 * 1000;//10s
    private static final long WS_CONNECT_TIMEOUT = 30 * 1000;//30s
    /**
     * Delay between repeated starts of the HTTP message sync while no socket is up.
     */
    private static final long HTTP_SYNC_MESSAGE_GAP = 120 * 1000;

    private WebSocket mWebSocket;
    private OkHttpClient mWSClient;

    /**
     * Set from the first binary frame of a connection and cleared in onOpen; send refuses to send
     * while it is null.
     */
    private SecretKey mConnectKey;
    /**
     * Cached from the hex string in the net config; cleared on disconnect and onOpen, so the next
     * use reads the config again.
     */
    @Nullable
    private SecretKey mSessionKey;

    private WSHandler mHandler;

    @NonNull
    private XRWSCallback mWSCallback;

    private AtomicInteger mAtomic = new AtomicInteger(0);
    /**
     * Its retry count also goes to getWSUrl, so the URL of each attempt can depend on how many
     * retries came before.
     */
    private XRWSRetryPolicy mRetryPolicy = new XRWSRetryPolicy(16, 17);

    /**
     * Set true on open and on every frame from the owned socket, and set false when a ping is
     * sent; the pong check reads it.
     */
    private boolean isAlive = false;
    /**
     * While true, the handler skips heartbeats, pong checks, connects and connect checks, but an
     * open socket is not closed.
     */
    private boolean isBackstage = false;

    private XRConnectionState mState = XRConnectionState.DISCONNECTION;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so this must be
     * built on a thread that has one.
     */
    public XRWSService(OkHttpClient wsClient, @NonNull XRWSCallback callback) {
        if (wsClient == null) {
            XRWrapper.logW(TAG, "WebSocket client is null.");
            throw new RuntimeException("WebSocket client cannot be null.");
        }
        mWSClient = wsClient;
        mWSCallback = callback;
        mHandler = new WSHandler(this);
    }

    /**
     * Resets the back-off and posts an immediate connect, which replaces any connect already
     * pending.
     */
    public void connect() {
        XRWrapper.logI(TAG, "connect called.");
        mRetryPolicy.reset();
        mHandler.postConnect(0);
    }

    /**
     * Runs only from handler message 3. It opens a socket only when the state code is below
     * CONNECTING; while CONNECTING it does nothing; past CONNECTING it sends a ping at once to
     * test the existing link.
     */
    private synchronized void doConnect() {
        if (!isLogin()) {
            XRWrapper.logI(TAG, "doConnect: isLogin=false");
            return;
        }
        if (mState.code < XRConnectionState.CONNECTING.code) {
            mState = XRConnectionState.CONNECTING;
            mWSCallback.onConnectStateChange(mState);

            Request request = obtainRequest();
            mAtomic.getAndIncrement();
            // newWebSocket returns at once and reports through this listener; storing the result
            // is what marks the socket as owned.
            mWebSocket = mWSClient.newWebSocket(request, this);

            // If the socket is still not connected 30 s from now, the check calls retryConnect.
            mHandler.postConnectCheck(false);
        } else if (mState.code > XRConnectionState.CONNECTING.code) {
            XRWrapper.logW(TAG, "doConnect: state=" + mState);
            mHandler.postHeartBeat(true);
        }
    }

    /**
     * 强制重连接
     * <p>
     * NOTE: 1. 如果没有登录, 则不重新连接
     * 2. 强行终止当前连接
     */
    public synchronized void reconnect() {
        if (!isLogin()) {
            XRWrapper.logW(TAG, "Doctor is not login.");
            disconnect();
        } else {
            XRWrapper.logI(TAG, "Reconnect exec.");
            disconnect();
            mRetryPolicy.reset();
            // Waits 1 s before the new connect.
            mHandler.postConnect(1000);
        }
    }

    /**
     * close is asynchronous and mWebSocket is kept, so the coming onClosing and onClosed still
     * match it unless a new connect replaces it first. The state is reset at once, so a following
     * doConnect can open a new socket.
     */
    public synchronized void disconnect() {

        mSessionKey = null;

        if (mWebSocket != null) {
            try {
                mWebSocket.close(1000, "I'm done");
            } catch (Exception e) {
                XRWrapper.logW(TAG, e);
            }
        }

        isAlive = false;
        mState = XRConnectionState.DISCONNECTION;
    }

    public boolean isConnected() {
        return this.mWebSocket != null && this.mState.code > XRConnectionState.CONNECTING.code;
    }

    /**
     * Synchronized with doConnect, so an early onOpen waits until mWebSocket has been assigned
     * before the ownership check.
     */
    @Override
    public synchronized void onOpen(WebSocket webSocket, Response response) {
        if (mWebSocket != webSocket) {
            XRWrapper.logW(TAG, "Unowned WebSocket onOpen.");
            webSocket.close(1000, "I'm done");
            return;
        }
        isAlive = true;
        // Both keys are cleared so that this connection's first binary frame sets the connect key
        // again, using a freshly read session key.
        mSessionKey = null;
        mConnectKey = null;
        mWebSocket = webSocket;
        mWSCallback.onConnect(response);
        mWSCallback.onConnectStateChange(mState = XRConnectionState.CONNECTED);
        // The socket is up, so the HTTP sync stops, the back-off resets and the first ping is
        // scheduled 60 s from now.
        mHandler.postCancelHttpSyncMessage();
        mRetryPolicy.reset();
        mHandler.postHeartBeat(false);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        // Text frames are passed on as they are, without decryption.
        if (mWebSocket == webSocket) {
            isAlive = true;
            mRetryPolicy.reset();
            mState = XRConnectionState.CONNECTED;
            mHandler.postCancelHttpSyncMessage();

            mWSCallback.onMessage(text);
            return;
        }
        // A frame from a socket that is not current triggers an immediate connect check, which
        // retries only if not connected.
        mHandler.postConnectCheck(true);
        XRWrapper.logW(TAG,"Unowned WebSocket onMessage.");
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        if (mWebSocket == webSocket) {
            isAlive = true;
            mRetryPolicy.reset();
            mState = XRConnectionState.CONNECTED;
            mHandler.postCancelHttpSyncMessage();

            // This first frame is consumed as the key and is not delivered. If decryption fails,
            // mConnectKey stays null and the next frame is tried as the key again.
            if (mConnectKey == null) {
                try {
                    byte[] keyBytes = XRWSUtils.decrypt(bytes.toByteArray(), getSessionKey());
                    mConnectKey = XRWSUtils.getSecretKey(keyBytes);
                    XRWrapper.logI(TAG, "ConnectKey init Ok.");
                } catch (Exception e) {
                    XRWrapper.logW(TAG, e);
                }
                return;
            }
            try {
                byte[] ans = XRWSUtils.decrypt(bytes.toByteArray(), mConnectKey);
                // Byte 0 holds flags, and bit 0 marks GZIP; the payload follows it. Decrypted
                // {0x00, 0x41} delivers {0x41}; a frame of one byte or less delivers nothing.
                if (ans.length > 1) {
                    byte[] dat;
                    if ((ans[0] & 1) != 0) {
                        XRWrapper.logI(TAG, "onMessage: data is GZIP data.");
                        byte[] tmp = Arrays.copyOfRange(ans, 1, ans.length);
                        dat = XRWSUtils.unGZip(tmp);
                    } else {
                        dat = Arrays.copyOfRange(ans, 1, ans.length);
                    }
                    mWSCallback.onMessage(dat);
                }
            } catch (Exception e) {
                XRWrapper.logW(TAG, e);
            }
            return;
        }
        mHandler.postConnectCheck(true);
        XRWrapper.logW(TAG,"Unowned WebSocket onMessage.");
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // The state is left as it is here and is changed only in onClosed.
        if (mWebSocket == webSocket) {
            isAlive = false;
            mRetryPolicy.reset();
            mHandler.postCancelHttpSyncMessage();
            XRWrapper.logI(TAG,"onClosing");
        } else {
            XRWrapper.logW(TAG,"Unowned WebSocket onClosing: code=" + code + " reason=" + reason);
        }
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        if (mWebSocket == webSocket) {
            isAlive = false;
            mWebSocket = null;
            mWSCallback.onConnectStateChange(mState = XRConnectionState.DISCONNECTION);
            mHandler.postCancelHttpSyncMessage();
            XRWrapper.logI(TAG,"onClosed: code=" + code + "reason=" + reason);
        } else {
            XRWrapper.logW(TAG,"IllegalWSState: onClosed code=" + code + " reason=" + reason);
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        // The failure response is checked for a logout code whatever socket failed.
        onParseFailureResponse(response, t);
        if (mWebSocket == webSocket) {
            isAlive = false;
            mWebSocket = null;
            mWSCallback.onConnectStateChange(mState = XRConnectionState.DISCONNECTION);
            XRWrapper.logW(TAG,"WebSocket[n] onFailure.");
        } else if (mWebSocket == null) {
            mWSCallback.onConnectStateChange(mState = XRConnectionState.DISCONNECTION);
            XRWrapper.logW(TAG,"WebSocket[x] onFailure.");
        } else {
            XRWrapper.logW(TAG,"WebSocket[z] onFailure.");
        }
        // Connect check runs for every failure; it retries only when not connected and in the
        // foreground.
        mHandler.postConnectCheck(true);
    }

    private void onParseFailureResponse(Response response, Throwable t) {
        if (response == null) {
            return;
        }
        try {
            Headers headers = response.headers();
            if (headers != null) {
                String errCode = headers.get("errCode");
                if (!TextUtils.isEmpty(errCode)) {
                    XRWrapper.logW(TAG, "onFailure: errCode=" + errCode);
                    try {
                        int code = Integer.parseInt(errCode);
                        // errCode values 10 to 25 inclusive ask the callback to log out; other
                        // numbers and non-numeric values are only logged.
                        if (code >= 10 && code <= 25) {
                            XRWrapper.logW(TAG, "onFailure: request logout.");
                            mWSCallback.onRequestLogout();
                        }
                    } catch (NumberFormatException e) {
                        XRWrapper.logW(TAG, e);
                    }
                }
            }
            XRWrapper.logW(TAG, String.format("onFailure: Response=%s", response), t);
        } catch (Exception e) {
            XRWrapper.logW(TAG, e);
        }
    }

    public boolean isLogin() {
        return XRWrapper.getNetConfig().isLogin();
    }

    private boolean sendHeartBeat() {
        XRWrapper.logI(TAG, "Send Heart Beat ...");
        // Cleared before the ping so the pong check 10 s later sees whether any owned frame has
        // arrived since.
        this.isAlive = false;
        return send(XRWSRequest.with(XRStanza.PING).serialize());
    }

    private void retryConnect() {
        // The next connect is delayed by waitSeconds * 1000 ms, and the HTTP sync starts if it is
        // not running. When the policy refuses, nothing is scheduled until connect or reconnect
        // resets it.
        if (mRetryPolicy.retry()) {
            XRWrapper.logW(TAG, "Retry Connect... " + mRetryPolicy.retryCount());
            mHandler.postConnect(mRetryPolicy.waitSeconds() * 1000);
            mHandler.postStartHttpSyncMessage();
        } else {
            XRWrapper.logW(TAG,"Retry Connect deplete!");
        }
    }

    public void setBackstage(boolean bg) {
        XRWrapper.logI(TAG,"Backstage Changed: " + bg);
        isBackstage = bg;
        // Coming back to the foreground resets the back-off and connects; going to the background
        // only sets the flag.
        if (!isBackstage) {
            connect();
        }
    }

    private Request obtainRequest() {
        XRNetConfig cfg = XRWrapper.getNetConfig();
        return new Request.Builder()
                .url(getUrl(cfg.getWSUrl(mRetryPolicy.retryCount())))
                .addHeader("XRLoginId", String.valueOf(cfg.getLoginId()))
                .addHeader("XRAppVer", cfg.getAppVersion())
                .addHeader("XROs", cfg.getOS())
                .addHeader("XROsVer", cfg.getOSVersion())
                .addHeader("XRSign", getSignature())
                .addHeader("XRModel", cfg.getModel())
                .addHeader("XRNetwork", cfg.getNetwork())
                .addHeader("XRDid", cfg.getDeviceId())
                .addHeader("XRExtra", cfg.getExtra())
                .addHeader("XRVendor", cfg.getVendor())
                .build();
    }

    /**
     * Adds the value from XRWrapper.webSocketSince as a query parameter: base B with 42 gives
     * "B?since=42".
     */
    public String getUrl(String base) {
        XRWrapper.logI(TAG, "WebSocket since=" + XRWrapper.webSocketSince());
        return String.format(Locale.ROOT, "%s?since=%d", base, XRWrapper.webSocketSince());
    }

    /**
     * Joins the token and the current milliseconds with a colon and encrypts that with the session
     * key string from the config, then upper-cases it, so each connect sends a different value.
     */
    private String getSignature() {
        XRNetConfig cfg = XRWrapper.getNetConfig();
        String src = String.format(Locale.ROOT, "%s:%d", cfg.getToken(), XRWrapper.currentTimeMillis());
        return XRWSUtils.encrypt(src, cfg.getSessionKey()).toUpperCase();
    }

    /**
     * Returns null when the config key is empty or cannot be parsed; nothing is cached then, so
     * the next call tries again.
     */
    public SecretKey getSessionKey() {
        if (mSessionKey == null) {
            XRNetConfig netConfig = XRWrapper.getNetConfig();
            try {
                String keyStr = netConfig.getSessionKey();
                if (TextUtils.isEmpty(keyStr)) {
                    XRWrapper.logW(TAG,"SessionKey is empty");
                } else {
                    mSessionKey = XRWSUtils.getSecretKey(XRHexUtils.decodeHex(keyStr.toCharArray()));
                }
            } catch (Exception e) {
                XRWrapper.logW(TAG,e);
            }
        }
        return mSessionKey;
    }

    /**
     * Prefixes flag byte 0 (not compressed) and encrypts with the connect key: {a, b} is sent as
     * the encryption of {0, a, b}. Returns false without a connect key, and with no socket it also
     * starts connect.
     */
    public boolean send(byte[] bytes) {
        if (this.mWebSocket != null && this.mConnectKey != null) {
            byte[] copy = new byte[bytes.length + 1];
            copy[0] = 0;
            System.arraycopy(bytes, 0, copy, 1, bytes.length);
            try {
                byte[] result = XRWSUtils.encrypt(copy, mConnectKey);
                if (result.length > 0) {
                    return mWebSocket.send(ByteString.of(result));
                }
                XRWrapper.logW(TAG, "encrypt result is empty.");
            } catch (Exception e) {
                XRWrapper.logW(TAG,e);
            }
        } else if (this.mWebSocket == null) {
            this.connect();
        }
        return false;
    }

    public boolean send(String text) {
        // getBytes uses the default charset; an empty or null string returns false without a
        // connect.
        return !TextUtils.isEmpty(text) && this.send(text.getBytes());
    }

    /**
     * Holds the service weakly so that pending delayed messages do not keep it alive. The codes
     * are 1 ping, 2 pong check, 3 connect, 4 connect check and 5 HTTP sync.
     */
    private static class WSHandler extends Handler {
        WeakReference<XRWSService> serviceRef;

        WSHandler(XRWSService wsService) {
            super();
            serviceRef = new WeakReference<>(wsService);
        }

        @Override
        public void handleMessage(Message msg) {
            XRWSService wsService = serviceRef.get();
            if (wsService == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (!wsService.isBackstage) {
                        // A false return means there is no socket or connect key, or the send was
                        // refused, so the link is rebuilt.
                        if (wsService.sendHeartBeat()) {
                            postHeartBeat(false);
                            postPongCheck();
                        } else {
                            XRWrapper.logW(TAG,"MSG_HEART_BEAT: send return false");
                            wsService.reconnect();
                        }
                    }
                    break;
                case 2:
                    if (!wsService.isAlive && !wsService.isBackstage) {
                        XRWrapper.logW(TAG,"MSG_CHECK_PONG: isAlive = false");
                        // Drops every pending message, including the HTTP sync loop, before
                        // rebuilding.
                        this.removeCallbacksAndMessages(null);
                        wsService.reconnect();
                    } else {
                        XRWrapper.logI(TAG,"CheckOnPong: OK");
                    }
                    break;
                case 3:
                    if (!wsService.isBackstage) {
                        wsService.doConnect();
                    }
                    break;
                case 4:
                    if (!wsService.isConnected() && !wsService.isBackstage) {
                        wsService.retryConnect();
                    }
                    break;
                case 5:
                    XRMessageSyncService.start(XRWrapper.getApplicationContext());
                    // Repeats every 120 s until postCancelHttpSyncMessage removes the pending
                    // message.
                    sendEmptyMessageDelayed(5, HTTP_SYNC_MESSAGE_GAP);
                    break;
            }
        }

        /**
         * An immediate ping replaces a pending one; a delayed ping is added only when none is
         * pending, so they never stack.
         */
        private void postHeartBeat(boolean immediately) {
            if (immediately) {
                removeMessages(1);
                sendEmptyMessage(1);
            } else if (!hasMessages(1)) {
                sendEmptyMessageDelayed(1, WS_HEART_BEAT);
            }
        }

        private void postPongCheck() {
            if (!hasMessages(2)) {
                sendEmptyMessageDelayed(2, WS_PONG_TIMEOUT);
            }
        }

        /**
         * Delayed connects are not deduplicated; only an immediate connect clears the pending
         * ones.
         */
        private void postConnect(long delayMillis) {
            if (delayMillis <= 0) {
                removeMessages(3);
                sendEmptyMessage(3);
            } else {
                sendEmptyMessageDelayed(3, delayMillis);
            }
        }

        /**
         * Delayed checks can stack; an immediate check replaces all pending ones.
         */
        private void postConnectCheck(boolean immediately) {
            if (immediately) {
                removeMessages(4);
                sendEmptyMessage(4);
            } else {
                sendEmptyMessageDelayed(4, WS_CONNECT_TIMEOUT);
            }
        }

        private void postStartHttpSyncMessage() {
            if (!hasMessages(5)) {
                sendEmptyMessage(5);
            }
        }

        private void postCancelHttpSyncMessage() {
            removeMessages(5);
        }

    }
}
