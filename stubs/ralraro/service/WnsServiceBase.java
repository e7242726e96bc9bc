package ralraro.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.tencent.base.Global;
import com.tencent.wns.client.data.WnsError;
import com.tencent.wns.data.Client;
import com.tencent.wns.ipc.callback.ResultCallback;
import com.tencent.wns.ipc.callback.TransferCallback;
import com.tencent.wns.ipc.data.IpcResult;
import com.tencent.wns.ipc.data.TransferArgs;
import com.tencent.wns.ipc.data.TransferResult;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.atomic.AtomicInteger;

import ralraro.session.RequestDispatcher;

/**
 * Stand-in for a missing part of the WNS client (not served): plain, so that the client code runs.
 * The WNS service process can't be had here: the service counts as running, and every request
 * is answered at once with "server not reachable" (519).
 */
public class WnsServiceBase extends Observable {

    protected boolean lifecycleCallbacksRegistered;

    protected boolean stoppedInBackground;

    protected Boolean inBackground;

    private final AtomicInteger requestId = new AtomicInteger();

    private final Map<String, String> config = new HashMap<>();

    private Client client = new Client();

    private String debugServer;

    private boolean started;

    protected void initClient(Client client) {
        this.client = client;
    }

    protected Client getAppInfo() {
        return client;
    }

    protected void startService() {
        started = true;
    }

    protected void stopService() {
        started = false;
    }

    protected int getServicePid() {
        return started ? Process.myPid() : -1;
    }

    protected void cancelRequestById(int id) {
        // requests are answered at once, so none is pending
    }

    /**
     * @param request  one of the *Args of com.tencent.wns.ipc.data
     * @param callback a TransferCallback, a ResultCallback or null
     * @return the id of the request
     */
    protected int send(Object request, Object callback) {
        int code = RequestDispatcher.ERROR_NO_CONNECTION;
        if (callback instanceof TransferCallback) {
            TransferResult reply = new TransferResult();
            reply.setWnsCode(code);
            reply.setErrMsg(WnsError.getErrorMessage(code));
            ((TransferCallback) callback).onTransferFinished((TransferArgs) request, reply);
        } else if (callback instanceof ResultCallback) {
            IpcResult reply = ((ResultCallback) callback).getResult();
            reply.setWnsCode(code);
            reply.setErrMsg(WnsError.getErrorMessage(code));
            ((ResultCallback) callback).onResult(reply);
        }
        return requestId.incrementAndGet();
    }

    protected void setBackground(boolean background) {
        inBackground = background;
    }

    protected void notifyBackground(boolean started, boolean stoppedInBackground) {
        inBackground = !started && stoppedInBackground;
    }

    /** Whether the app has no process in the foreground once the activity stopped. */
    protected boolean checkBackground(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    protected void setDebugServer(String address) {
        debugServer = address;
    }

    protected boolean isDebugEnabled() {
        return debugServer != null;
    }

    protected void putConfig(String key, String value) {
        config.put(key, value);
    }

    protected long getWid() {
        return 0L;
    }

    protected String getStatus() {
        return started ? "started" : "stopped";
    }
}
