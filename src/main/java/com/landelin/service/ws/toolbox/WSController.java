/*
 * Maintains one encrypted WebSocket connection for a logged-in user and reports its state by
 * broadcast. connect builds a handshake request signed with the session key, enqueues it through a
 * WebSocketListenerDelegate and waits up to 10 seconds for onOpen or onFailure. The first binary
 * frame after opening is decrypted with the session key to give CONNECT_KEY. Later binary frames
 * are decrypted with that key, stripped of a one-byte gzip flag and handed to the subclass's
 * dispatchMessage, and send wraps outgoing payloads the same way. disconnect drops the session key
 * and detaches the delegate, so late callbacks from an old socket no longer reach this controller.
 */
package com.landelin.service.ws.toolbox;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import okio.Buffer;

import com.blueware.agent.android.instrumentation.okhttp2.OkHttp2Instrumentation;
import com.garronor.doctor.provider.R;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.squareup.okhttp.ws.WebSocket;
import com.squareup.okhttp.ws.WebSocketCall;
import com.squareup.okhttp.ws.WebSocketListener;
import com.landelin.hippo.utils.AppUtils;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.landelin.hippo.service.network.http.OkHttpExecutor;
import com.landelin.hippo.utils.SecurityUtil;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.utils.string.StringUtils;
import com.landelin.service.ws.ProviderService;

import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.SecretKey;

/**
 * <p>WebSocket Controller</p>
 */
public abstract class WSController implements WebSocketListener {

    // constructor
    // ----------------------------------------
    public WSController(Context ctx) {
        this.mContext = ctx;
    }


    // memebers
    // ----------------------------------------
    private static final String TAG = WSController.class.getSimpleName();

    /**
     * Extra key under which updateConnectState puts the ConnectionState into its broadcast.
     */
    public static final String CONNECTION_STATE = "state";
    /**
     * WebSocket 回传字符集
     */
    public static final Charset DEFAULT_CHAR_SET = Charset.forName("utf-8");

    /**
     * WebScoket
     */
    private WebSocketCall mWSCall;

    private WebSocket mWS;

    /**
     * WebSocket 相关的半时辅助类
     */
    private CountDownLatch latch;

    private final Context mContext;

    /**
     * WebSocket 的参数
     */
    private WSParameter mWSParameter;

    /**
     * WebSocket 的消息监听代理, 用来处理监听过程中的事件
     */
    private WebSocketListenerDelegate mWSDelegate;

    /**
     * 用于登录到ws的key
     */
    private SecretKey SESSION_KEY = null;
    /**
     * 用于ws消息传输的key
     */
    private SecretKey CONNECT_KEY = null;


    /**
     * isConnected treats every state whose code is above CONNECTING's code of 1 as connected:
     * INITIALIZING, GETTING and CONNECTED. NEVER_CONNECTED is 0 and DISCONNECTED is -1.
     */
    private ConnectionState mConnectState = ConnectionState.NEVER_CONNECTED;

    private String mStrChannel;

    public enum ConnectionState implements Serializable {
        /**
         * 寻网中..., Disconnected, State 0
         */
        NEVER_CONNECTED(0, "寻网中..."),
        /**
         * 连接中..., Disconnected, State 1
         */
        CONNECTING(1, "连接中..."),
        /**
         * 初始化..., Connect, State 2
         */
        INITIALIZING(2, "初始化..."),
        /**
         * 获取中..., Connect, State 3
         */
        GETTING(3, "获取中..."),
        /**
         * 连接, Connect, State 4
         */
        CONNECTED(4, ""),
        /**
         * 断开, Disconnected, State -1
         */
        DISCONNECTED(-1, "已断开");

        ConnectionState(int code, String nModeValue) {
            this.code = code;
            this.message = nModeValue;
        }

        private int code;

        private String message;

        public String getMessage() {
            return message;
        }

        public int getCode() {
            return code;
        }

        /**
         * Enum constants are shared, so changing a code here changes it for every user and changes
         * what isConnected compares.
         */
        public void setCode(int code) {
            this.code = code;
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        mWS = webSocket;
        // Cleared so that the first binary frame on the new socket is read as the connect key.
        CONNECT_KEY = null;
        try {
            // A common-update value of 0 means nothing has ever been synced, so the state becomes
            // INITIALIZING; any other value gives GETTING. Both count as connected for
            // isConnected.
            if (mWSParameter.getCommonUpdate() == 0) {
                updateConnectState(ConnectionState.INITIALIZING);
            } else {
                updateConnectState(ConnectionState.GETTING);
            }
        } catch (Exception e) {
            // 如果出现连接失败, 关闭 WebSocket
            e.printStackTrace();
            disconnect();
            return;
        } finally {
            // Released whether or not the state update succeeded, so connect stops waiting.
            if (latch != null) {
                latch.countDown();
            }
        }
    }

    @Override
    public void onFailure(IOException e, Response response) {
        try {
            if (null != response) {
                Headers headers = response.headers();
                if (null != headers) {
                    // A missing or empty errCode header reads as 0; a non-numeric header throws
                    // NumberFormatException, which the outer catch handles.
                    int errCode = Integer.valueOf(
                            ABTextUtil.isEmpty(headers.get("errCode"))
                                    ? "0"
                                    : headers.get("errCode"));
                    Logger.d(TAG, "Web socket connect failed with error code: " + errCode);
                    // Codes 10 through 25 inclusive trigger a logout broadcast carrying the
                    // key-expired text with the code appended, for example "(12)" for code 12. It
                    // is sent only while a user is logged in.
                    if (errCode >= 10 && errCode <= 25) {
                        if (ApplicationManager.isLogin()) {
                            Logger.d(TAG, "Send logout broadcast from web socket.");
                            mContext.sendBroadcast(new Intent().setAction("com.garronor.privdoc.ACTION_LOG_OUT")
                                    .putExtra("message",
                                            mContext.getString(R.string.common_connection_key_expired)
                                                    + "(" + errCode + ")"));
                        } else {
                            Logger.d(TAG, "User already logout ignore this.");
                        }
                    }
                }
            }
            Logger.w(TAG, String.format("Response: %s", response), e);
        } catch(Exception exp) {
            Logger.e(TAG, String.format("Unexpected exception: %s", exp.getMessage())
                    , exp);
            return;
        } finally {
            // This finally block runs even after the return in the catch, so on every failure
            // connect is released, the host IP is re-initialised and the state goes to
            // DISCONNECTED.
            if (latch != null) {
                latch.countDown();
            }
            ApplicationManager.initialHostIP();
            disconnect();
        }
    }

    @Override
    public void onMessage(ResponseBody responseBody) throws IOException {
        try {
            // Every incoming message counts as a pong for ProviderService, before its body is
            // read.
            ProviderService.getInstance().onPong();
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
        try {
            if (WebSocket.TEXT.equals(responseBody.contentType())) {
                dispatchMessage(responseBody.string());
            } else if (WebSocket.BINARY.equals(responseBody.contentType())) {
                byte[] originData = responseBody.bytes();
                if (null != originData) {
                    try {
                        // The first binary frame carries the connect key, encrypted with the
                        // session key; it is stored and not dispatched.
                        if (null == CONNECT_KEY) {
                            // connect key
                            CONNECT_KEY = SecurityUtil.generateAESKey(
                                    SecurityUtil.decryptByAES(
                                            originData, getSessionKey()));
                        } else {
                            byte[] data = SecurityUtil.decryptByAES(
                                    originData, CONNECT_KEY);
                            if (data != null && data.length > 0) {
                                // The low bit of the first decrypted byte flags gzip, and the
                                // payload starts at index 1. For example, a leading 0x01 means
                                // unzip from offset 1, while 0x00 means bytes 1 to length-1 are
                                // decoded as UTF-8.
                                boolean usingGzip = (data[0] & 0x1) > 0;
                                String jsonString = usingGzip ? StringUtils.unGZip(data, 1)
                                        : new String(data, 1, data.length - 1, "utf-8");
                                dispatchMessage(jsonString);
                            }
                        }
                    } catch (NoSuchAlgorithmException e) {
                        Logger.e(TAG, e);
                    }
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
    }

    @Override
    public void onPong(Buffer payload) {

    }

    @Override
    public void onClose(int i, String s) {
        Logger.w(TAG, String.format("Connection closed: %d - %s%n", i, s));
        disconnect();
        // Reconnects only while the parameters still report a login and the service is not in the
        // background; the reconnect blocks this callback thread for up to 10 seconds.
        if (mWSParameter.isLogin()) {
            if (!ProviderService.getInstance().isBackground()) {
                connect();
            }
        }
    }

    /**
     * webs connect
     *
     * @return 当数据同步完成后, 返回 true
     * 否则, 返回 false. 需要尝试重新连接.
     */
    public boolean connect() {
        // A class-level lock shared by all instances; it also guards isConnected and the check in
        // send.
        synchronized (WSController.class) {
            if (null != mWSDelegate) {
                // Detaches the previous delegate so that callbacks from an older socket are
                // dropped.
                mWSDelegate.mOwner = null;
            }
            mWSDelegate = new WebSocketListenerDelegate(this);
            mWSParameter = getParameter();
            Logger.d(TAG, "WS connect to: " + mWSParameter.mUrl);
            try {
                // XRSign is the "token:millis" signature, AES-encrypted with the session key and
                // hex-encoded.
                String strXRSign = StringUtils.byte2HexStr(SecurityUtil.encryptByAES(
                        mWSParameter.getSignature().getBytes(), getSessionKey()));
                Request.Builder builder = new Request.Builder().url(mWSParameter.mUrl)
                        .addHeader("XRLoginId", String.valueOf(mWSParameter.mLoginId))
                        .addHeader("XRAppVer", getAppVersion())
                        .addHeader("XROs", "android")
                        .addHeader("XROsVer", Build.VERSION.RELEASE)
                        .addHeader("XRSign", strXRSign)
                        .addHeader("XRModel", Build.MODEL)
                        .addHeader("host", mWSParameter.mHost)
                        .addHeader("XRNetwork", String.valueOf(AppUtils.getNetworkType(mContext)))
                        .addHeader("XRDid", ApplicationManager.getDeviceId(mContext))
                        .addHeader("XRExtra", getChannel());
                // The check is true for this builder, so the request is built through the
                // instrumentation wrapper.
                Request request = builder instanceof Request.Builder ?
                        OkHttp2Instrumentation.build(builder) : builder.build();

                // Created before enqueue so that onOpen or onFailure, which count it down, find
                // it.
                latch = new CountDownLatch(1);
                updateConnectState(ConnectionState.CONNECTING);
                // explicit set read/write timeout (an OkHttp 2 client of its own: the shared one is OkHttp 3)
                OkHttpClient client = new OkHttpClient();
                // In OkHttp 2 a zero timeout means no timeout, so an idle socket is not dropped by
                // the client's read or write timers.
                client.setWriteTimeout(0, TimeUnit.MILLISECONDS);
                client.setReadTimeout(0, TimeUnit.MILLISECONDS);
                mWSCall = WebSocketCall.create(client, request);
                mWSCall.enqueue(mWSDelegate);
                // The timeout result is ignored; the return value comes from isConnected, which is
                // true only once onOpen has moved the state past CONNECTING.
                latch.await(10, TimeUnit.SECONDS);
                // Nulled so that later onOpen or onFailure calls skip the countdown.
                latch = null;

                return isConnected();
            } catch (Exception e) {
                // 如果出现连接失败, 转换状态为 ConnectionState.DISCONNECTED
                e.printStackTrace();
                disconnect();
            } finally {
                // latch is non-null here only when an exception was thrown before it was cleared.
                if (latch != null) {
                    latch.countDown();
                }
            }
            // Reached only after an exception.
            return false;
        }
    }

    private String getChannel() throws PackageManager.NameNotFoundException {
        try {
            // Read once and cached. Any exception, such as absent meta-data, caches "Unknown"; a
            // missing CHANNEL entry leaves null, so it is looked up again on the next call.
            if (mStrChannel == null) {
                ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
                mStrChannel = appInfo.metaData.getString("CHANNEL");
            }
        } catch (Exception e) {
            Logger.w(TAG, e);
            mStrChannel = "Unknown";
        }
        return mStrChannel;
    }

    public boolean isSameUser(long loginId) {
        // False before the first connect, when no parameters exist yet.
        return mWSParameter != null && mWSParameter.mLoginId == loginId;
    }

    public void disconnect() {
        try {
            try {
                Logger.d(TAG, "Close websocket: " + hashCode());
                if (mWS != null) {
                    // 1000 is the normal-closure code for WebSocket.
                    mWS.close(1000, "I'm done");
                }
            } catch (Exception e) {
                Logger.w(TAG, "Close WS error.", e);
            } finally {
                Logger.w(TAG, "Close websocket call");
            }

            try {
                Logger.w(TAG, "Reset session key");
                // Forces getSessionKey to rebuild the key from the parameters on the next connect.
                SESSION_KEY = null;
                if (mWSDelegate != null) {
                    Logger.w(TAG, "Detach websocket delegate");
                    mWSDelegate.mOwner = null;
                    mWSDelegate = null;
                }
                // DISCONNECTED is broadcast even when no socket was ever opened.
                updateConnectState(ConnectionState.DISCONNECTED);
            } catch (Exception e) {
                Logger.w(TAG, "disconnect.", e);
            }
        } catch (Exception e) {
            Logger.w(TAG, "Unexpected exception when disconnect.", e);
        }
    }

    public void send(String jpayload) {
        Logger.d(TAG, "Send message: " + jpayload);
        // String.getBytes() uses the platform default charset.
        send(jpayload.getBytes());
    }

    public void send(byte[] jPayload) {
        if (jPayload != null) {
            synchronized (WSController.class) {
                // Nothing is sent until the first binary frame has supplied CONNECT_KEY. The check
                // runs under the class lock, but the send itself runs outside it.
                if (null == mWS || !isConnected() || CONNECT_KEY == null) {
                    Logger.d(TAG, "Cannot send message due to: web socket not connected.");
                    return;
                }
            }
            try {
                // The frame is one flag byte of 0 (not gzipped) followed by the payload, all
                // AES-encrypted with the connect key. For example, a 3-byte payload becomes 4
                // bytes before encryption.
                byte[] message = new byte[jPayload.length + 1];
                //附加头, 0代表不压缩, 1代表gzip压缩, 暂不使用压缩方式.
                message[0] = 0;
                System.arraycopy(jPayload, 0, message, 1, jPayload.length);
                mWS.sendMessage(RequestBody.create(WebSocket.BINARY
                        , SecurityUtil.encryptByAES(message, CONNECT_KEY)));
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }
    }

    public boolean isConnected() {
        synchronized (WSController.class) {
            return mConnectState.getCode() > ConnectionState.CONNECTING.getCode();
        }
    }

    /**
     * Connection settings for connect; subclasses decide the login state and the last
     * common-update time.
     */
    public abstract static class WSParameter {

        // constructor
        // ----------------------------------------
        public WSParameter(String url, String host, long loginId, String token, String sessionKey) {
            mUrl = url;
            mHost = host;
            mLoginId = loginId;
            mToken = token;
            mSessionKey = sessionKey;
        }


        // members
        // ----------------------------------------
        private String mUrl;

        private String mHost;

        private long mLoginId;

        private String mToken;

        private String mSessionKey;


        public abstract boolean isLogin();

        /**
         * 获取上次更新时间
         * 1. 如果从未更新过, 返回0, 否则返回 Common Entity 中最近的一次更新时间
         */
        public abstract long getCommonUpdate();

        /**
         * 验证
         * [Required]
         */
        public String getSignature() {
            // For example, token "abc" at epoch millis 1000 gives "abc:1000". The time zone does
            // not change getTimeInMillis, which is always epoch-based.
            return String.format("%s:%d", mToken,
                    Calendar.getInstance(TimeZone.getTimeZone("GMT+8")).getTimeInMillis());
        }
    }

    /**
     * Forwards listener events to its owner while attached. Once mOwner is nulled, events are
     * dropped and any further message closes the socket saved in onOpen.
     */
    private class WebSocketListenerDelegate  implements WebSocketListener {

        private WebSocketListener mOwner = null;

        private WebSocket mDelegateWS;

        public WebSocketListenerDelegate(WebSocketListener l) {
            mOwner = l;
        }

        @Override
        public synchronized void onOpen(WebSocket webSocket, Response response) {
            mDelegateWS = webSocket;
            if (null != mOwner) {
                mOwner.onOpen(webSocket, response);
            }
        }

        @Override
        public synchronized void onFailure(IOException e, Response response) {
            if (null != mOwner) {
                mOwner.onFailure(e, response);
            }
        }

        @Override
        public synchronized void onMessage(ResponseBody responseBody) throws IOException {
            try {
                if (null != mOwner) {
                    mOwner.onMessage(responseBody);
                } else {
                    // A null owner means this delegate belongs to a superseded connection.
                    mDelegateWS.close(1000, "I'm done!");
                }
            } catch (Exception e) {
                Logger.w(TAG, "onMessage", e);
            } finally {
                try {
                    // The body is closed in every case, whether or not it was handed on.
                    responseBody.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public synchronized void onPong(Buffer payload) {
            if (null != mOwner) {
                mOwner.onPong(payload);
            }
        }

        @Override
        public synchronized void onClose(int i, String s) {
            if (null != mOwner) {
                mOwner.onClose(i, s);
            }
        }
    }

    /**
     * Built lazily from the hex session key in the current parameters and cached until disconnect
     * clears it.
     */
    private Key getSessionKey() throws NoSuchAlgorithmException {
        if (null == SESSION_KEY) {
            Logger.d(TAG, "getSessionKey");
            SESSION_KEY = SecurityUtil.generateAESKey(StringUtils
                    .hexStr2Bytes(mWSParameter.mSessionKey));
        }
        return SESSION_KEY;
    }

    /**
     * get_version
     */
    public String getAppVersion() {
        //版本.
        String appVersion = null;
        try {
            appVersion = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Logger.e(TAG, "getAppVersion", e);
        }
        // A missing or empty version name is sent as "0".
        return TextUtils.isEmpty(appVersion) ? "0" : appVersion;
    }

    /**
     * Update ui for different tag received from web socket message.
     * @param jMessage message
     */
    protected abstract void dispatchMessage(String jMessage);

    /**
     * Subclass must return a WSParameter instance.
     * @return WSParameter instance
     */
    protected abstract WSParameter getParameter();

    /**
     * 更新当前 web socket 的状态
     * @param state 更新的状态
     */
    public void updateConnectState(ConnectionState state) {
        Logger.d(TAG, "Update connection state: " + state.getMessage());
        // Every call broadcasts, even when the state has not changed.
        mConnectState = state;
        mContext.sendBroadcast(new Intent("com.landelin.hippo.ACTION_WEBSOCKET_CONNECTION_UPDATE")
                .putExtra(CONNECTION_STATE, mConnectState));
    }

    public ConnectionState getConnectionState() {
        return mConnectState;
    }
}
