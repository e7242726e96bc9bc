/*
 * Implements the public WNS client API on top of WnsServiceBase. Most request methods check their
 * arguments, build an IPC argument object and pass it to the inherited send together with a result
 * listener. In sendRequest, bind, unbind and setThirdPartyPush, input that fails the checks never
 * reaches send: it throws when no callback is given, otherwise the callback is called at once with
 * sub-code 536, and quick verification mode answers sendRequest, bind and unbind the same way with
 * 901. initAndStartWns is the setup path: it initialises globals, builds and stores the Client,
 * and in the main process also registers lifecycle tracking and starts the service.
 */
package ralraro.service;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import ralraro.env.ClientEnvironment;
import ralraro.http.WnsNetFactory;
import ralraro.http.WnsStatsReporter;
import ralraro.util.CrashProtect;

import com.tencent.base.Global;
import com.tencent.base.util.ProcessUtils;
import com.tencent.wns.client.data.WnsError;
import com.tencent.wns.client.inte.IWnsCallback;
import com.tencent.wns.client.inte.WnsAppInfo;
import com.tencent.wns.client.inte.WnsAsyncHttpRequest;
import com.tencent.wns.client.inte.WnsService;
import com.tencent.wns.client.log.WnsClientLog;
import com.tencent.wns.data.Client;
import com.tencent.wns.ipc.callback.ResultCallback;
import com.tencent.wns.ipc.callback.TransferCallback;
import com.tencent.wns.ipc.data.BindArgs;
import com.tencent.wns.ipc.data.BindResult;
import com.tencent.wns.ipc.data.IpcResult;
import com.tencent.wns.ipc.data.RegPushArgs;
import com.tencent.wns.ipc.data.RegPushResult;
import com.tencent.wns.ipc.data.ReportLogArgs;
import com.tencent.wns.ipc.data.ResetArgs;
import com.tencent.wns.ipc.data.TransferArgs;
import com.tencent.wns.ipc.data.TransferResult;
import com.tencent.wns.service.WnsGlobal;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;
import javax.net.SocketFactory;

/**
 * <p/>
 * the service of the wns
 */
public class WnsServiceImpl extends WnsServiceBase implements WnsService {

    /**
     * Holds the new-state value last delivered to a status observer's onStateUpdated. It starts at
     * 0 and is written only there, so it stays 0 until setStatusCallback has been called and a
     * state update has arrived.
     */
    private int lastState = 0;

    @Override
    public void startWnsService() {
        startService();
    }

    @Override
    public void stopWnsService() {
        stopService();
    }

    @Override
    public int getWnsServicePid() {
        return getServicePid();
    }

    @Override
    public void cancelRequest(int requestId) {
        cancelRequestById(requestId);
    }

    @Override
    public void reset() {
        ResetArgs request = new ResetArgs();
        // The reset is always forced and is sent without a listener, so the caller gets no result
        // back.
        request.setForce(true);

        send(request, null);
    }

    @Override
    public void setBackgroundMode(boolean isBackgroundMode) {
        // After initAndStartWns has registered lifecycle callbacks, this method returns without
        // effect.
        if (lifecycleCallbacksRegistered) {
            return;
        }
        super.setBackground(isBackgroundMode);
    }

    @Override
    public void setDebugIp(String host, int port) {
        // Because && binds tighter than ||, this reads as (host non-null and longer than 256) or
        // port outside 0..65535. A null host with a valid port passes.
        if (host != null && host.length() > 256 || port < 0 || port > 65535) {
            throw new IllegalArgumentException("host  or port is illegal , host = " + host + ", " +
                    "port=" + port);
        }

        // A null or empty host passes null and so clears the debug server; otherwise host h with
        // port 8080 gives "h:8080".
        String address = TextUtils.isEmpty(host) ? null : host + ":" + port;
        WnsClientLog.i("WnsClient", "Set Debug Server => " + address);

        setDebugServer(address);

        // The address is stored under config key wns.debug.ip only when debug is enabled,
        // including a null address.
        if (isDebugEnabled()) {
            putConfig("wns.debug.ip", address);
        }
    }

    @Override
    public void reportDebugLog(String detail, long totalSize, HashMap fileMap) {
        // Only the length of detail is checked; detail itself is never put into the request.
        if (detail != null && detail.length() > 256) {
            throw new IllegalArgumentException("arg detail is illegal, detail=" + detail);
        }

        ReportLogArgs request = new ReportLogArgs();
        // totalSize is used as the end of the time window in milliseconds; for 100000000 the start
        // becomes 100000000 - 86400000 = 13600000.
        request.setEndTime(totalSize);
        request.setExtra(fileMap);
        // one day before the given time
        request.setStartTime(totalSize - 86400000);
        send(request, null);
    }

    @Override
    public HttpClient getWnsHttpClient() {
        // Delegates to WnsNetFactory with no checks or state of its own; the next three methods
        // work the same way.
        return WnsNetFactory.createHttpClient();
    }

    @Override
    public URL getWnsHttpUrl(String spec) {
        return WnsNetFactory.createHttpUrl(spec);
    }

    @Override
    public WnsAsyncHttpRequest createWnsAsyncHttpRequest(int id, String url) {
        return WnsNetFactory.createAsyncHttpRequest(id, url);
    }

    @Override
    public SocketFactory getWnsSocketFactory() {
        return WnsNetFactory.createSocketFactory();
    }

    @Override
    public void initWnsWithAppInfo(int appId, String appVersion, String channelId, boolean isQuickVerification) {
        // Fills in whichDns as 0.
        initWnsWithAppInfo(appId, appVersion, channelId, isQuickVerification, 0);
    }

    @Override
    public void initWnsWithAppInfo(int appId, String appVersion, String channelId, boolean isQuickVerification,
            int whichDns) {
        WnsClientLog.d("WnsClient", "appid=" + appId + ",appVersion=" + appVersion + ",channelId=" + channelId + ",isQuickVerification="
                + isQuickVerification + ",whichDns=" + whichDns);
        // The quick-command timeout is fixed at 7 here, and again in the non-main-process branch
        // of initAndStartWns.
        Client client = new Client();
        client.setAppId(appId);
        client.setVersion(appVersion);
        client.setChannelId(channelId);
        client.setQuickCmdTimeout(7);
        client.setQuickVerification(isQuickVerification);
        client.setWhichDns(whichDns);
        // Validation runs before the client is published through WnsGlobal, so an oversized
        // version or channel id throws before setClient and initClient are reached.
        validateClient(client);
        WnsGlobal.setClient(client);

        // initClient from the base class receives the same Client object that was just stored
        // globally.
        initClient(client);
    }

    @Override
    public long getWid() {
        return super.getWid();
    }

    /**
     * A null channel id or version passes; only strings longer than 256, measured by
     * String.length(), are rejected.
     */
    private void validateClient(Client client) {
        if (client == null) {
            throw new NullPointerException("Client is null");
        }
        if (null != client.getChannelId() && client.getChannelId().length() > 256) {
            throw new IllegalArgumentException("app channelId len > 256 bytes");
        }
        if (null != client.getVersion() && client.getVersion().length() > 256) {
            throw new IllegalArgumentException("app version len > 256 bytes");
        }

    }

    @Override
    public void initAndStartWns(Application application, WnsAppInfo appInfo) {
        Global.init(application);
        ClientEnvironment.init();
        // Only the main process registers lifecycle callbacks, calls initClient and starts the
        // service. Other processes only build, check and store the Client in WnsGlobal.
        if (ProcessUtils.isMainProcess(application)) {
            // registerActivityLifecycleCallbacks needs API 14, so on older versions the flag stays
            // false and setBackgroundMode keeps working.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Set before registering, so every later setBackgroundMode call is ignored.
                lifecycleCallbacksRegistered = true;
                application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        // Passes the stoppedInBackground value recorded by the last
                        // onActivityStopped, then clears it so it is passed only once.
                        notifyBackground(true, stoppedInBackground);
                        stoppedInBackground = false;
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        // The result of checkBackground for the stopped activity is kept for the
                        // next onActivityStarted and is also passed on right away.
                        stoppedInBackground = checkBackground(activity);
                        notifyBackground(false, stoppedInBackground);
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }
                });
            }

            initWnsWithAppInfo(appInfo.getAppId(),
                    appInfo.getAppVersion(),
                    appInfo.getChannelId(), appInfo.isQuickVerification(), appInfo.getWhichDns());
            // setDebugIp throws IllegalArgumentException on a port outside 0..65535 or a host over
            // 256 characters, and that throw stops startWnsService from running.
            setDebugIp(appInfo.getDebugIp(), appInfo.getPort());
            startWnsService();
        } else {
            WnsClientLog.d("WnsClient", "initAndStartWns appid=" + appInfo.getAppId() +
                    ",appVersion=" + appInfo.getAppVersion() + ",channelId=" + appInfo
                    .getChannelId() + ",isQuickVerification=" +
                    appInfo.isQuickVerification() + ",whichDns=" + appInfo.getWhichDns());
            // Builds the same Client fields as initWnsWithAppInfo, but never calls initClient.
            Client client = new Client();
            client.setAppId(appInfo.getAppId());
            client.setVersion(appInfo.getAppVersion());
            client.setChannelId(appInfo.getChannelId());
            client.setQuickCmdTimeout(7);
            client.setQuickVerification(appInfo.isQuickVerification());
            client.setWhichDns(appInfo.getWhichDns());
            validateClient(client);
            WnsGlobal.setClient(client);
        }
    }

    @Override
    public int sendRequest(String cmd, int timeout_ms, byte[] buff, IWnsCallback.WnsTransferCallback callback) {
        // Fills in enPoint as 0.
        return sendRequest(cmd, timeout_ms, buff, 0, callback);
    }

    @Override
    public int sendRequest(final String cmd, final int timeout_ms, byte[] buff, int enPoint,
            final IWnsCallback.WnsTransferCallback callback) {
        // In quick verification mode nothing is sent: the callback gets sub-code 901 at once and
        // -1 is returned.
        boolean quickVerify = getAppInfo().isQuickVerification();
        TransferCallback listener = null;
        if (quickVerify) {
            if (callback == null) {
                throw new IllegalArgumentException(
                        "quick verification mode does not support the operation, cmd=" + cmd
                                + ",timeout=" + timeout_ms + ",buff.len=" + (buff != null ? buff.length : null));
            }
            TransferResult reply = new TransferResult();
            reply.setWnsSubCode(901);
            reply.setErrMsg(WnsError.getErrorMessage(reply.getWnsSubCode()));
            callback.onTransferFinished(reply);

            return -1;
        }

        // Rejects an empty cmd, a cmd whose trimmed form starts with wnscloud or wnstest, a cmd
        // over 256 characters, a negative timeout, or a buff over 524288 bytes (512 KiB). For
        // example, a 600000-byte buff gives sub-code 536 through the callback and a return of -1.
        if (TextUtils.isEmpty(cmd) || cmd.trim().startsWith("wnscloud")
                || cmd.trim().startsWith("wnstest")
                || cmd.length() > 256
                || timeout_ms < 0
                || (buff != null && buff.length > 524288)) {

            // With no callback there is nowhere to report the rejection, so it throws instead; the
            // other request methods follow the same rule.
            if (callback == null) {
                throw new IllegalArgumentException(
                        "args illegal, cmd=" + cmd + ",timeout=" + timeout_ms + ",buff.len=" + (buff != null ? buff.length : null));
            }
            TransferResult reply = new TransferResult();
            reply.setWnsSubCode(536);
            reply.setErrMsg(WnsError.getErrorMessage(reply.getWnsSubCode()));
            callback.onTransferFinished(reply);

            return -1;
        }

        TransferArgs request = new TransferArgs();
        request.setCommand(cmd);
        request.setTimeout(timeout_ms);
        request.setBusiBuff(buff);
        request.setEnPoint(enPoint);
        // Without a callback, send receives a null listener.
        if (callback != null) {
            listener = new TransferCallback() {
                @Override
                public void onTransferFinished(TransferArgs request, TransferResult reply) {
                    // inBackground is a Boolean, so the null check must come before the negation,
                    // which unboxes it; the outcome is counted only when a context exists and the
                    // flag is known to be false.
                    if (Global.getContext() != null && inBackground != null && !inBackground) {
                        // Any non-zero wnsCode counts as a failure.
                        if (reply.getWnsCode() != 0) {
                            CrashProtect.recordFailure();
                        } else {
                            CrashProtect.recordSuccess();
                        }
                    }
                    // The caller's callback runs after the bookkeeping for every reply, whatever
                    // its wnsCode.
                    callback.onTransferFinished(reply);
                }
            };
        }

        // Returns send's value, whereas the rejection branches above return -1.
        return send(request, listener);
    }

    @Override
    public void bind(String uid, final IWnsCallback.WnsBindCallback callback) {
        // Quick verification mode replies at once with sub-code 901 and sends nothing.
        if (getAppInfo().isQuickVerification()) {
            if (callback == null) {
                throw new IllegalArgumentException(
                        "quick verification mode does not support the operation[bind]");
            }
            BindResult reply = new BindResult();
            reply.setWnsSubCode(901);
            reply.setErrMsg(WnsError.getErrorMessage(reply.getWnsSubCode()));
            callback.onBindFinished(reply);
            return;
        }

        // bind requires a non-empty uid of at most 256 characters; unbind below accepts an empty
        // uid.
        if (TextUtils.isEmpty(uid) || uid.length() > 256) {
            if (callback == null) {
                throw new IllegalArgumentException("args illegal, uid=" + uid);
            }
            BindResult reply = new BindResult();
            reply.setWnsSubCode(536);
            reply.setErrMsg(WnsError.getErrorMessage(reply.getWnsSubCode()));
            callback.onBindFinished(reply);
            return;
        }

        // Final so that the retry listener can resend the very same request object.
        final BindArgs request = new BindArgs();
        request.setBind(true);
        request.setUid(uid);
        send(request, callback != null ? new ResultCallback(
                new BindResult()) {
            @Override
            public void onResult(IpcResult reply) {
                handleReply((BindResult) reply);
            }

            public void handleReply(BindResult reply) {
                // retry once on a retryable error
                if (reply.getWnsSubCode() != 0 && WnsError.canRetry(reply.getWnsSubCode())) {
                    // The retry listener passes its reply straight to the caller, so one bind
                    // makes at most two sends and a failed retry is reported as it is.
                    send(request, new ResultCallback(new BindResult()) {
                        @Override
                        public void onResult(IpcResult reply) {
                            finishRetry((BindResult) reply);
                        }

                        public void finishRetry(BindResult reply) {
                            callback.onBindFinished(reply);
                        }
                    });
                } else {
                    callback.onBindFinished(reply);
                }
            }
        } : null);
    }

    @Override
    public void unbind(String uid, final IWnsCallback.WnsUnbindCallback callback) {
        if (getAppInfo().isQuickVerification()) {
            if (callback == null) {
                throw new IllegalArgumentException(
                        "quick verification mode does not support the operation[unbind]");
            }
            BindResult reply = new BindResult();
            reply.setWnsSubCode(901);
            reply.setErrMsg(WnsError.getErrorMessage(reply.getWnsSubCode()));
            callback.onUnbindFinished(reply);
            return;
        }

        // Unlike bind, a null or empty uid is allowed here; only uids longer than 256 characters
        // are rejected.
        if ((!TextUtils.isEmpty(uid)) && uid.length() > 256) {
            if (callback == null) {
                throw new IllegalArgumentException("args illegal, uid=" + uid);
            }
            BindResult reply = new BindResult();
            reply.setWnsSubCode(536);
            reply.setErrMsg(WnsError.getErrorMessage(reply.getWnsSubCode()));
            callback.onUnbindFinished(reply);
            return;
        }

        // Builds the same BindArgs as bind but with bind set to false, and the single-retry logic
        // below mirrors bind's.
        final BindArgs request = new BindArgs();
        request.setBind(false);
        request.setUid(uid);
        send(request, callback != null ? new ResultCallback(
                new BindResult()) {
            @Override
            public void onResult(IpcResult reply) {
                handleReply((BindResult) reply);
            }

            public void handleReply(BindResult reply) {
                // retry once on a retryable error
                if (reply.getWnsSubCode() != 0 && WnsError.canRetry(reply.getWnsSubCode())) {
                    send(request, new ResultCallback(new BindResult()) {
                        @Override
                        public void onResult(IpcResult reply) {
                            finishRetry((BindResult) reply);
                        }

                        public void finishRetry(BindResult reply) {
                            callback.onUnbindFinished(reply);
                        }
                    });
                } else {
                    callback.onUnbindFinished(reply);
                }
            }
        } : null);
    }

    @Override
    public int getWnsLastStatus() {
        // Shifts the stored state up by one, so a lastState of 2 gives 3, and before any state
        // update it returns 1.
        return lastState + 1;
    }

    @Override
    public String getStatus() {
        return super.getStatus();
    }

    @Override
    public void setThirdPartyPush(WnsService.PushTokenType type, String token, final IWnsCallback.WnsRegPushCallback callback) {
        // Only the one accepted push token type with a non-empty token goes ahead. Anything else
        // throws when there is no callback, or otherwise gets sub-code 536.
        if (type != WnsService.PushTokenType.Xiaomi || TextUtils.isEmpty(token)) {
            if (callback == null) {
                throw new IllegalArgumentException("args illegal, token=" + token + ", " + type);
            }
            RegPushResult res = new RegPushResult();
            res.setWnsSubCode(536);
            res.setErrMsg(WnsError.getErrorMessage(res.getWnsSubCode()));
            callback.onRegPushFinished(res);
            return;
        }

        final RegPushArgs request = new RegPushArgs();
        request.setRegister(true);
        // Always true after the check above, so the token is always set.
        if (type == WnsService.PushTokenType.Xiaomi) {
            request.setToken(token);
        }
        WnsClientLog.w("WnsClient", "SetThirdPartyPush " + type + ", token = " + token);

        send(request, callback != null ? new ResultCallback(
                new RegPushResult()) {
            @Override
            public void onResult(IpcResult reply) {
                handleReply((RegPushResult) reply);
            }

            public void handleReply(RegPushResult reply) {
                // Unlike bind and unbind, the retry decision looks at getWnsCode, not at the
                // sub-code.
                if (reply.getWnsCode() != 0 && WnsError.canRetry(reply.getWnsCode())) {
                    WnsClientLog.w("WnsClient", "retry once -> SetThirdPartyPush");
                    // At most one resend, and its reply goes straight to the caller.
                    send(request, new ResultCallback(
                            new RegPushResult()) {
                        @Override
                        public void onResult(IpcResult reply) {
                            finishRetry((RegPushResult) reply);
                        }

                        public void finishRetry(RegPushResult reply) {
                            callback.onRegPushFinished(reply);
                        }
                    });
                } else {
                    callback.onRegPushFinished(reply);
                }
            }
        } : null);
    }

    @Override
    public void setStatusCallback(final WnsService.WnsSDKStatusListener listener) {
        // A null listener registers nothing.
        if (listener == null) {
            return;
        }

        // Only state updates, string event 580 and the extra map do anything; every other handler
        // is empty.
        WnsObserver observer = new WnsObserver() {
            @Override
            public void onTimestamp(long timestamp) {

            }

            @Override
            public void onReset() {

            }

            @Override
            public void onStateUpdated(int oldStatus, int newStatus) {
                // Both codes pass through toSdkStatus before lastState changes. For example, arg1
                // 1 and arg2 2 report Connecting to Connected and set lastState to 2.
                listener.onWnsStateUpdate(toSdkStatus(oldStatus), toSdkStatus(newStatus));
                lastState = newStatus;
            }

            @Override
            public void onStatusChanged(int status) {

            }

            @Override
            public void onTimedStatus(long timestamp, int code) {

            }

            @Override
            public void onLongEvent(int code, long param) {

            }

            @Override
            public void onStringEvent(int code, String param) {
                if (code == 580) {
                    // Reports a move from the last stored state to NeedAuthWifi but leaves
                    // lastState unchanged.
                    listener.onWnsStateUpdate(toSdkStatus(lastState), WnsSDKStatus.NeedAuthWifi);
                }
            }

            @Override
            public void onDualStringEvent(int code, String param, String param2) {

            }

            @Override
            public void onMessage(Message msg) {

            }

            @Override
            public void onTimedDetail(long timestamp, int code, String param) {

            }

            @Override
            public void onNamedStatus(String param, int code) {

            }

            @Override
            public void onExtraMap(Map param) {
                // The map from event kind 1 goes to the stats reporter as it is, and may be null.
                WnsStatsReporter.getInstance().report(param);
            }
        };
        // Each call creates and adds another observer; nothing here removes an earlier one.
        super.addObserver(observer);
    }

    @Override
    public void enableDebugMode(boolean enable) {
    }

    /**
     * Maps internal codes 0 to 3 onto SDK statuses; any other code, negatives included, falls back
     * to Disconnected.
     */
    private WnsSDKStatus toSdkStatus(int code) {
        WnsSDKStatus status;
        switch (code) {
            case 0:
                status = WnsSDKStatus.Disconnected;
                break;
            case 1:
                status = WnsSDKStatus.Connecting;
                break;
            case 2:
                status = WnsSDKStatus.Connected;
                break;
            case 3:
                status = WnsSDKStatus.NeedAuthWifi;
                break;
            default:
                status = WnsSDKStatus.Disconnected;
                break;
        }
        return status;
    }

}
