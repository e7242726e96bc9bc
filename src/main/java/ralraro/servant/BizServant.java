/*
 * Keeps one account's session with the service on a single worker thread: the public post methods
 * only queue messages, and B2 login, push registration, uid bind or unbind and transfers then run
 * one at a time on that thread. Before sending anything, these paths call ensureB2Login. It sends
 * a B2 login and blocks the worker on loginLock until the listener's call to onB2LoginEnd wakes it
 * or 90 seconds pass, then checks for a valid ticket. Results go back through RemoteCallback, and
 * pending flags reject a second register or bind while one is in flight. State is saved as the
 * semicolon-joined toString text and rebuilt by restore, with the bound uid and push token kept in
 * SessionInfo's static fields.
 */
package ralraro.servant;

import PUSHAPI.STMsg;

import QMF_PROTOCAL.QmfDownstream;

import QMF_SERVICE.WnsCmdPushRegisterRsp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import ralraro.config.ConfigManager;
import ralraro.dispatch.SendDispatcher;
import ralraro.log.Logger2;
import ralraro.request.B2LoginRequest;
import ralraro.request.LoginRequest;
import ralraro.request.ResponseListener;
import ralraro.request.ServerRequest;
import ralraro.session.RequestDispatcher;
import ralraro.thread.WorkerThread2;
import ralraro.ticket.TicketManager;
import ralraro.util.WupTool;

import com.tencent.wns.client.data.PushData;
import com.tencent.wns.client.data.WnsError;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.Const;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.service.PushNotifier;
import com.tencent.wns.service.WnsBinder;
import com.tencent.wns.service.WnsGlobal;

import java.util.List;

public class BizServant {
    /**
     * setAccountId replaces this with "Biz." plus the account id, so "Biz.X" only appears until an
     * id has been set.
     */
    protected String logTag = "Biz.X";
    protected volatile boolean loggedIn = false;
    protected long accountId = 0L;
    /**
     * True only when restoreState parsed a positive account id, or when the private constructor
     * was given forAppRecovery; the public constructor always passes false.
     */
    protected volatile boolean recovered = false;
    /**
     * ensureB2Login sets this false before each B2 login, and onB2LoginEnd sets it true on the
     * response thread; volatile lets the waiting worker see a callback that ran before it began to
     * wait.
     */
    protected volatile boolean b2LoginDone = false;

    /**
     * Within this class it is only written, to Success, when a push register succeeds.
     */
    protected volatile LoginState loginState = LoginState.NotDone;
    /**
     * Monitor that the invoker waits on in ensureB2Login and that onB2LoginEnd notifies.
     */
    protected final Object loginLock = new Object();
    /**
     * Time of the last B2 login failure with code 2103. Starting at -60000 keeps the first login
     * outside doB2Login's 60 second window: now minus -60000 is now plus 60000, which is never
     * below 60000.
     */
    private volatile long lastRateLimitTime = -60000L;

    /**
     * Shared by all instances; login reads it before setting it under the class lock to choose
     * between command 1 and 2.
     */
    public static volatile boolean busy = false;
    protected WnsBinder service;

    /**
     * Single worker; login, register and bind steps must run on it, as checkInvokerThread
     * enforces, so they never overlap.
     */
    protected WorkerThread2 invoker;
    /**
     * Maps message codes to work: 0 runs ensureB2Login (posted by scheduleLogin), 1 runs a push
     * register and 2 a bind or unbind, each with args in the Bundle and the RemoteCallback in obj.
     * Returning false lets the Handler's own handleMessage see the message as well.
     */
    protected Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ensureB2Login();
                    break;
                case 1:
                    doPushRegister(msg.getData(), (RemoteCallback) msg.obj);
                    break;
                case 2:
                    doBindUid(msg.getData().getString("cmd"), msg.getData().getString("uid"), (RemoteCallback) msg.obj);
                    break;
            }
            return false;
        }
    };

    /**
     * Once true, queued transfers, commands, push delivery and B2 login wake-ups are all skipped.
     */
    protected volatile boolean closed = false;

    /**
     * The invoker is created before init, because init posts message 0 to its handler, making
     * ensureB2Login the worker's first queued task.
     */
    private BizServant(WnsBinder service, long accountId, boolean loggedIn, boolean forAppRecovery) {
        invoker = new WorkerThread2("Wns.Account.Invoker", false, 0, handlerCallback);
        setService(service);
        setAccountId(accountId);
        this.loggedIn = loggedIn;
        recovered = forAppRecovery;
        init();
    }

    /**
     * Takes the fields split from a saved toString string; restoreState handles its own parse
     * errors and sets recovered.
     */
    public BizServant(WnsBinder service, String[] state) {
        invoker = new WorkerThread2("Wns.Account.Invoker", false, 0, handlerCallback);
        setService(service);
        recovered = restoreState(state);
        init();
    }

    public BizServant(WnsBinder service, long accountId, boolean loggedIn) {
        this(service, accountId, loggedIn, false);
    }

    private void init() {
        scheduleLogin();
    }

    /**
     * True from the start of a push register until its listener runs or sending fails; a request
     * arriving meanwhile gets error 605 at once.
     */
    private volatile boolean pushRegisterPending;

    /**
     * Does no work itself: the args become a Bundle posted as message 1, so the register runs
     * later on the invoker, in order with other queued work.
     */
    public void postPushRegister(RemoteData.PushRegisterArgs req, RemoteCallback callback) {
        Bundle data = new Bundle();
        data = req.toBundle();

        Message msg = invoker.getHandler().obtainMessage(1, callback);
        msg.setData(data);
        msg.sendToTarget();
    }

    /**
     * Same role as pushRegisterPending, but for bind and unbind requests.
     */
    private volatile boolean uidRequestPending;

    /**
     * true becomes command wnscloud.bind and false becomes wnscloud.unbind; both go out as message
     * 2 together with the uid.
     */
    public void postBindRequest(String uid, boolean bind, RemoteCallback callback) {
        Bundle data = new Bundle();
        data.putString("cmd", bind ? "wnscloud.bind" : "wnscloud.unbind");
        data.putString("uid", uid);

        Message msg = invoker.getHandler().obtainMessage(2, callback);
        msg.setData(data);
        msg.sendToTarget();
    }


    /**
     * Runs on the invoker. It answers 605 while another bind is pending and 520 when no valid B2
     * ticket exists after ensureB2Login. Otherwise it sends a ServerRequest whose listener reports
     * the result and clears the pending flag.
     */
    private void doBindUid(String command, final String uid, final RemoteCallback callback) {
        checkInvokerThread();
        if (uidRequestPending) {
            WnsBinder.sendResult(new RemoteData.BindUidResult(), 605, 0, WnsError.getErrorMessage(605), callback);
        } else {
            uidRequestPending = true;
            // This can block the worker for up to 90 seconds, plus any rate-limit sleep, so
            // messages queued behind it wait too.
            if (ensureB2Login()) {
                // Timeout comes from config key RequestTimeout, default 60000 ms, cast to int.
                int timeoutMillis = (int) ConfigManager.getInstance().getListener().getLong("RequestTimeout",
                        60000L);
                ServerRequest request = new ServerRequest(getAccountId(), uid, command, timeoutMillis);
                request.setPriority((byte) 5);
                request.setListener(new ResponseListener() {
                    @Override
                    public void onData(long seq, boolean isFinalResponse, byte[] data) {
                        //ignore
                    }

                    @Override
                    public void onFailure(long seq, int errorCode, String errorDesc) {
                        // The finally clears the pending flag even if sendResult throws, so later
                        // binds are not refused with 605 for good.
                        try {
                            WnsBinder.sendResult(new RemoteData.BindUidResult(), errorCode, 0, errorDesc, callback);
                        } finally {
                            uidRequestPending = false;
                        }
                    }

                    @Override
                    public void onSuccess(long seq, int errorCode, Object responseInfo, boolean isFinalResponse) {
                        try {
                            WnsBinder.sendResult(new RemoteData.BindUidResult(), errorCode, 0, "", callback);
                        } finally {
                            uidRequestPending = false;
                        }
                    }
                });
                // The bound uid is stored, and state saved, before the request goes out, whatever
                // the server later answers; unbind stores an empty string.
                if ("wnscloud.bind".equals(command)) {
                    SessionInfo.boundUid = uid;
                } else if ("wnscloud.unbind".equals(command)) {
                    SessionInfo.boundUid = "";
                }
                service.saveState();
                // When send returns false, the pending flag is cleared here and 605 reported, so
                // the next bind is not refused.
                if (!RequestDispatcher.getInstance().send(request)) {
                    uidRequestPending = false;
                    WnsBinder.sendResult(new RemoteData.BindUidResult(), 605, 0, WnsError.getErrorMessage(605),
                            callback);
                }
            } else {
                uidRequestPending = false;
                WnsBinder.sendResult(new RemoteData.BindUidResult(), 520, 0, WnsError.getErrorMessage(520), callback);
            }
        }
    }

    /**
     * Sends a LoginRequest carrying the bound uid and the push type and extra. req.isRegister
     * decides whether the reply is decoded for a push token, and it is also the value later passed
     * to setLoggedIn.
     */
    private void doPushRegister(Bundle data, final RemoteCallback callback) {
        checkInvokerThread();

        final RemoteData.PushRegisterArgs req = new RemoteData.PushRegisterArgs(data);
        final boolean decodeRsp = req.isRegister();
        if (pushRegisterPending) {
            WnsBinder.sendResult(new RemoteData.PushRegisterResult(), 605, 0, WnsError.getErrorMessage(605),
                    callback);
        } else {
            pushRegisterPending = true;

            if (ensureB2Login()) {
                int timeoutMillis = (int) ConfigManager.getInstance().getListener().getLong("RequestTimeout",
                        60000L);
                LoginRequest request = new LoginRequest(getAccountId(), decodeRsp, 0, null,
                        (short) 0, SessionInfo.boundUid, req.getPushType(), req.getPushExtra());
                request.setTimeout(timeoutMillis);
                request.setPriority((byte) 5);
                request.setListener(new ResponseListener() {
                    @Override
                    public void onData(long seq, boolean isFinalResponse, byte[] data) {
                        //ignore
                    }

                    @Override
                    public void onFailure(long seq, int errorCode, String errorDesc) {
                        pushRegisterPending = false;
                        WnsBinder.sendResult(new RemoteData.PushRegisterResult(), errorCode, 0, errorDesc, callback);
                    }

                    @Override
                    public void onSuccess(long seq, int errorCode, Object responseInfo, boolean isFinalResponse) {
                        // Pending is cleared before the null check, so a success with no response
                        // info ends the request without any reply to the caller.
                        pushRegisterPending = false;
                        if (responseInfo == null) {
                            return;
                        }
                        QmfDownstream ret = (QmfDownstream) responseInfo;
                        // The buffer is decoded only for a register whose reply has a non-empty
                        // buffer and bizCode 0; an unregister leaves the stored token as it was.
                        if (decodeRsp && ret.busiBuff != null && ret.busiBuff.length != 0 && ret.bizCode == 0) {
                            WnsCmdPushRegisterRsp registerRsp = (WnsCmdPushRegisterRsp) WupTool.decode(WnsCmdPushRegisterRsp.class, ret.busiBuff);
                            if (null != registerRsp && !TextUtils.isEmpty(registerRsp.token)) {
                                SessionInfo.pushToken = registerRsp.token;
                            } else
                                Logger2.error(logTag, "decode push register rsp error.");
                        }
                        loginState = LoginState.Success;

                        // A register marks the account logged in and an unregister marks it logged
                        // out; state is saved before the caller is told.
                        setLoggedIn(decodeRsp, 0);
                        service.saveState();
                        WnsBinder.sendResult(new RemoteData.PushRegisterResult(), errorCode, 0, "", callback);
                    }
                });
                // A refused send clears the flag and reports 605, because no listener will clear
                // it.
                if (!RequestDispatcher.getInstance().send(request)) {
                    pushRegisterPending = false;
                    WnsBinder.sendResult(new RemoteData.PushRegisterResult(), 605, 0,
                            WnsError.getErrorMessage(605), callback);
                }
            } else {
                pushRegisterPending = false;
                WnsBinder.sendResult(new RemoteData.PushRegisterResult(),
                        520, 0,
                        WnsError.getErrorMessage(520), callback);
            }
        }
    }

    /**
     * Posts the whole transfer to the invoker so it runs after any queued login work. Because
     * shouldRelogin returns false here, every transfer first runs ensureB2Login, then answers 520
     * if there is still no valid B2 ticket. Otherwise it hands the payload to
     * RequestDispatcher.transfer with the caller's compress, timeout and retry settings.
     */
    public void transferMessage(final RemoteData.TransferArgs transfer, final RemoteCallback callback) {
        invoker.getHandler().post(new Runnable() {
                             @Override
                             public void run() {
                                 if (closed) return;

                                 if (!shouldRelogin())
                                    ensureB2Login();

                                 if (!TicketManager.hasValidB2Ticket(String.valueOf(getAccountId()), getAccountId())) {
                                     // A null callback means the caller gets no result on any
                                     // path.
                                     if (callback != null) {
                                         try {
                                             RemoteData.TransferResult resp = new RemoteData.TransferResult();
                                             resp.setWnsCode(520);
                                             resp.setErrMsg("尚未建立安全通道");
                                             Logger2.info(logTag, "END Transfer(V) => " + resp);
                                             callback.onResult(resp.toBundle());
                                         } catch (RemoteException e) {
                                             Logger2.warn(logTag, "透传回调远端异常", e);
                                         }
                                     }
                                     return;
                                 }
                                 RequestDispatcher.getInstance().transfer(getAccountId(), transfer.getCommand(),
                                         transfer.getBusiData(), transfer.isNeedCompress(), transfer.getTimeout(), 1,
                                         transfer.getRetryCount(), transfer.getRetryFlag(),
                                         transfer.getRetryPkgId(), new ResponseListener() {
                                             @Override
                                             public void onData(long localSeq, boolean byMsfChannel, byte[] data) {
                                                 if (callback != null) {
                                                     try {
                                                         RemoteData.TransferResult resp = new RemoteData.TransferResult();
                                                         resp.setWnsCode(0);
                                                         resp.setBusiBuff(data);
                                                         resp.setBizCode(0);
                                                         resp.setErrMsg((String) null);
                                                         resp.setBySystemChannel(byMsfChannel);
                                                         resp.setFinalResponse(true);
                                                         Logger2.info(logTag, "END Transfer(V) => " + resp);
                                                         callback.onResult(resp.toBundle());
                                                     } catch (RemoteException e) {
                                                         Logger2.warn(logTag, "透传回调远端异常", e);
                                                     }
                                                 }
                                             }

                                             @Override
                                             public void onFailure(long localSeq, int errorCode, String errorDesc) {
                                                 if (callback != null) {
                                                     try {
                                                         RemoteData.TransferResult resp = new RemoteData.TransferResult();
                                                         resp.setWnsCode(errorCode);
                                                         resp.setBusiBuff((byte[]) null);
                                                         resp.setBizCode(0);
                                                         resp.setErrMsg(errorDesc);
                                                         resp.setBySystemChannel(false);
                                                         resp.setFinalResponse(false);
                                                         Logger2.warn(logTag, "END Transfer(F) => " + resp);
                                                         callback.onResult(resp.toBundle());
                                                     } catch (RemoteException e) {
                                                         Logger2.warn(logTag, "透传回调远端异常", e);
                                                     }
                                                 }
                                             }

                                             @Override
                                             public void onSuccess(long localSeq, int errorCode, Object respData,
                                                           boolean bySystemChannel) {
                                                 if (callback != null) {
                                                     try {
                                                         QmfDownstream data = (QmfDownstream) respData;
                                                         if (data == null) {
                                                             onFailure(localSeq, 539,
                                                                     "Success But No Data !?");
                                                             return;
                                                         }
                                                         RemoteData.TransferResult resp = new RemoteData.TransferResult();
                                                         resp.setWnsCode(data.wnsCode);
                                                         resp.setBusiBuff(data.busiBuff);
                                                         resp.setBizCode(data.bizCode);
                                                         resp.setErrMsg(data.errMsg);
                                                         resp.setBySystemChannel(bySystemChannel);
                                                         resp.setFinalResponse(bySystemChannel);
                                                         Logger2.info(logTag, "END Transfer(S) => " + resp + "wid:" + data.wid
                                                                 + "seq:" + data.seq + "uid:" + data.uid);
                                                         callback.onResult(resp.toBundle());
                                                     } catch (RemoteException e) {
                                                         Logger2.warn(logTag, "透传回调远端异常", e);
                                                     }
                                                 }
                                             }
                                         }, transfer.isTlvFlag());
                             }
                         }
        );
    }

    /**
     * busy is read before it is set, so the command byte is 2 if busy was already true and 1
     * otherwise.
     */
    public boolean login() {
        Boolean wasBusyWhenScheduled = busy;
        synchronized (BizServant.class) {
            busy = true;
        }
        return sendCommand((byte) (wasBusyWhenScheduled ? 2 : 1));
    }

    /**
     * Passes the event byte, the invoker's handler and this servant to SendDispatcher; once closed
     * it returns false and sends nothing.
     */
    public boolean sendCommand(byte evt) {
        if (closed)
            return false;

        return SendDispatcher.getInstance().send(evt, invoker.getHandler(), this);
    }

    /**
     * A business type must be set: null throws, IM and SIMPLE log out through RequestDispatcher,
     * and any other type is only logged. The flag decides whether the server is told.
     */
    public void logout(boolean shouldSendRequestToServer) {
        Const.BusinessType businessType = WnsGlobal.getRuntime().getBusinessType();
        Logger2.info(logTag, "Logout of " + getAccountId() + ", tellServer = " + shouldSendRequestToServer + ", businessType=" + businessType);
        if (null == businessType) {
            throw new RuntimeException("must set businessType");
        }
        switch (businessType) {
            case IM:
            case SIMPLE:
                RequestDispatcher.getInstance().logout(getAccountId(), shouldSendRequestToServer, true);
                break;
            default:
                Logger2.error(logTag, "unknown business type");
        }
    }

    /**
     * Queues message 0 so that ensureB2Login runs on the invoker rather than on the caller's
     * thread.
     */
    public void scheduleLogin() {
        invoker.getHandler().sendEmptyMessage(0);
    }

    /**
     * Must run on the invoker. Without a valid B2 ticket, it clears b2LoginDone, sends a B2 login
     * and waits up to 90 seconds unless the callback has already run. The result is simply whether
     * a valid ticket exists afterwards, so a timeout, interrupt or failed login returns false
     * unless a ticket has appeared. When closed it returns false at once.
     */
    public boolean ensureB2Login() {
        if (closed) return false;

        checkInvokerThread();
        if (!TicketManager.hasValidB2Ticket(String.valueOf(getAccountId()), getAccountId())) { //We need B2 !!
            Logger2.warn(logTag, "BEGIN B2Login for <" + accountId + "> ...");

            b2LoginDone = false;
            doB2Login(getAccountId());
            // The flag is tested before locking and again inside the lock, so a callback that ran
            // between the send and the wait does not cost a full 90 second wait.
            if (!b2LoginDone) {
                synchronized (loginLock) {
                    try {
                        // An interrupt only ends the wait early; the ticket check below decides
                        // the result.
                        if (!b2LoginDone) loginLock.wait(90000L);
                    } catch (InterruptedException e) {
                    }
                }
            } else {
                Logger2.warn(logTag, "B2Login Lock Detected, Callback got before Call");
            }
        }

        return TicketManager.hasValidB2Ticket(String.valueOf(getAccountId()), getAccountId());
    }

    /**
     * After a 2103 failure it sleeps out the rest of 60 seconds. For example, a failure at
     * t=100000 and a retry at t=130000 sleep 60000-130000+100000 = 30000 ms. It then sends a
     * B2LoginRequest whose failure and success handlers both call onB2LoginEnd to wake the waiter.
     */
    private void doB2Login(final long uin) {
        checkInvokerThread();
        // wait until the rate-limit period after the last 2103 error has passed
        if (System.currentTimeMillis() - lastRateLimitTime < 60000L) {
            try {
                Thread.sleep(60000L - System.currentTimeMillis() + lastRateLimitTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        int timeoutMillis = (int) ConfigManager.getInstance().getListener().getLong("RequestTimeout",
                60000L);
        B2LoginRequest request = new B2LoginRequest(uin, null);
        request.setTimeout(timeoutMillis);
        request.setListener(new ResponseListener() {
            @Override
            public void onData(long seq, boolean isFinalResponse, byte[] data) {
                //ignore
            }

            @Override
            public void onFailure(long seq, int errorCode, String errorDesc) {
                if (errorCode == 2103) {
                    lastRateLimitTime = System.currentTimeMillis();
                    Logger2.error(logTag, "set " + lastRateLimitTime);
                }
                onB2LoginEnd(errorCode);
            }

            @Override
            public void onSuccess(long seq, int errorCode, Object data, boolean isFinalResponse) {
                // seq is taken as the account id and ticket owner. The ticket is stored before
                // onB2LoginEnd wakes the waiter, so ensureB2Login's ticket check can see it.
                setAccountId(seq);
                TicketManager.setB2Ticket(seq, (B2Ticket) data, true);
                onB2LoginEnd(errorCode);
                service.saveState();
            }
        });
        RequestDispatcher.getInstance().send(request);
    }

    /**
     * Logs, then throws IllegalStateException, on any thread other than the invoker's own.
     */
    private void checkInvokerThread() {
        if (Thread.currentThread() != invoker.getThread()) {
            IllegalStateException e = new IllegalStateException("must run on bizInvoker thread");
            Logger2.warn(logTag, "", e);
            throw e;
        }
    }

    public void onStatus(int status, byte evt) {
        if (closed) return;
    }

    /**
     * Sends event 7 through sendCommand; this heartbeat and the 5 and 6 below send nothing once
     * closed.
     */
    public void heartbeatUpdate() {
        Logger2.info(logTag, "heartbeat to update login state");
        sendCommand((byte) 7);
    }

    public void heartbeatForeground() {
        Logger2.info(logTag, "heartbeat to notify entering foreground");
        sendCommand((byte) 5);
    }

    public void heartbeatBackground() {
        Logger2.info(logTag, "heartbeat to notify entering background");
        sendCommand((byte) 6);
    }

    /**
     * Called from the B2 login listener, off the invoker. b2LoginDone is set before notifying
     * under the lock, so a waiter either sees the flag before waiting or is woken. The error code
     * is only logged; success is judged by the ticket check. When closed it returns without
     * notifying.
     */
    public boolean onB2LoginEnd(int error) {
        if (closed) return true;

        Logger2.info(logTag, "END B2Login of " + getAccountId() + ", ret = " + error);
        b2LoginDone = true;
        synchronized (loginLock) {
            loginLock.notifyAll();
        }
        return true;
    }

    /**
     * Returns false when closed, not logged in, or when the list is null or empty. Otherwise each
     * element, cast to STMsg, becomes a PushData with its data and msgTag, and they are dispatched
     * in list order.
     */
    public boolean pushMessages(List messages) {
        if (closed) return false;
        if (!getLoggedIn()) return false;

        int size = messages == null ? 0 : messages.size();
        if (size < 1) return false;
        PushData[] array = new PushData[size];

        for (int i = 0; i < size; i++) {
            array[i] = PushData.create();
            array[i].setData(((STMsg) messages.get(i)).data);
            array[i].setMsgTag(((STMsg) messages.get(i)).msgTag);
        }
        PushNotifier.dispatch(array);
        return true;
    }

    @Override
    public String toString() {
        // Writes accountId;boundUid;loggedIn;pushToken; for restore to split on ';'. A null uid is
        // written as empty and a null token as the text null. split drops trailing empty fields,
        // so "5;;true;;" gives three fields and no token is restored.
        return "" +
                accountId + ";" +
                (SessionInfo.boundUid != null ? SessionInfo.boundUid : "") + ";" +
                loggedIn + ";" +
                SessionInfo.pushToken + ";"
                ;
    }

    /**
     * Returns null if building throws, for example on a null state. A malformed string mostly
     * still yields an instance, because restoreState catches its own errors and leaves recovered
     * false.
     */
    public static BizServant restore(WnsBinder service, String state) {
        BizServant result = null;
        try {
            String[] args = state.split(";");
            result = new BizServant(service, args);
        } catch (Exception e) {
            Logger2.warn("AbstractBizServant", "BizServant Recovery Failed", e);
        }
        return result;
    }

    public static BizServant create(WnsBinder service, long accountId, boolean loggedIn) {
        return new BizServant(service, accountId, loggedIn);
    }

    /**
     * Accepts any input, including null.
     */
    public static boolean checkRecoverable(String state) {
        return true;
    }

    /**
     * Always false here, so transferMessage always calls ensureB2Login.
     */
    public boolean shouldRelogin() {
        return false;
    }

    /**
     * Reads the fields by position: 0 account id, 1 bound uid, 2 loggedIn, and an optional 3 push
     * token. Fields set before a parse error stay set. Boolean.valueOf gives false for anything
     * but "true" in any case. For example "0;;false" restores but returns false, since the id is
     * not positive.
     */
    public boolean restoreState(String[] state) {
        boolean recovered = false;
        try {
            setAccountId(Long.valueOf(state[0]));
            SessionInfo.boundUid = state[1];
            loggedIn = Boolean.valueOf(state[2]);
            if (state.length > 3) {
                SessionInfo.pushToken = state[3];
            }
            recovered = (getAccountId() > 0);
        } catch (Exception e) {
            Logger2.warn(logTag, "BizServant Recovery Failed", e);
        }
        return recovered;
    }

    public void setService(WnsBinder service) {
        this.service = service;
    }

    public boolean getLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean value, int method) {
        synchronized (this) {
            loggedIn = value;
        }
    }

    public long getAccountId() {
        return accountId;
    }

    /**
     * Also renames logTag, so after a B2 login success, logs show the id from the server reply.
     */
    public void setAccountId(long uin) {
        accountId = uin;
        logTag = "Biz." + getAccountId();
    }

    private enum LoginState {
        NotDone,
        Doing,
        Success,
        Failed
    }
}
