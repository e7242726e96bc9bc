/*
 * Keeps a web-socket connection alive as an Android service. Commands arrive as intent actions,
 * sent by the static helpers at the bottom, and onStartCommand routes them to open, close,
 * reconnect or heartbeat routines, running the blocking ones on new threads. The WSController
 * built in onCreate picks its URL by rotating four host and protocol strategies and forwards each
 * received text to the Dispatcher, whose binder onBind returns. A repeating alarm fires
 * ACTION_HEART_BEAT. Each heartbeat sends a PING and reconnects if onPong does not answer in time.
 * Only one connect attempt runs at once, and foreground failures retry after a capped wait.
 */
package com.landelin.service.ws;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.garronor.doctor.provider.Constants;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.landelin.hippo.throwable.HippoException;
import com.landelin.hippo.utils.AppUtils;
import com.landelin.hippo.BaseApplication;
import com.landelin.hippo.service.network.http.RetryPolicy;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.utils.string.TimeUtils;
import com.landelin.service.ws.toolbox.Dispatcher;
import com.landelin.service.ws.toolbox.WSController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Maintain web socket connection.
 */

public class ProviderService extends Service {

    public static final String ACTION_OPEN = "com.landelin.service.ws.ProviderService.ACTION_OPEN";
    public static final String ACTION_CLOSE = "com.landelin.service.ws.ProviderService.ACTION_CLOSE";
    public static final String ACTION_LOGOUT = "com.landelin.service.ws.ProviderService.ACTION_LOGOUT";
    public static final String ACTION_MSG_RECEIVED = "com.landelin.service.ws.ProviderService.ACTION_MSG_RECEIVED";
    public static final String ACTION_HEART_BEAT = "com.landelin.service.ws.ProviderService.ACTION_HEART_BEAT";
    public static final String ACTION_ENTER_BACKGROUND = "com.landelin.service.ws.ProviderService.ACTION_ENTER_BACKGROUND";
    public static final String ACTION_ENTER_FOREGROUND = "com.landelin.service.ws.ProviderService.ACTION_ENTER_FOREGROUND";
    public static final String ACTION_FORCE_RECONNECT = "com.landelin.service.ws.ProviderService.ACTION_FORCE_RECONNECT";
    public static final String ACTION_INVALIDATE = "com.landelin.service.ws.ProviderService.ACTION_INVALIDATE";
    
    public static final String WS_PROTOCOL = "ws://";
    public static final String WSS_PROTOCOL = "wss://";

    static final String TAG = ProviderService.class.getSimpleName();

    /**
     * Created in onCreate, so it is null until the service has been created.
     */
    WSController mWSController;

    private String mStrAction;

    /**
     * Replaced for every ping and counted down by onPong, letting the ping thread stop waiting as
     * soon as the answer arrives.
     */
    CountDownLatch latch;

    /**
     * Written by onPong and read by the ping thread, which run on different threads; hence
     * volatile.
     */
    volatile boolean mIsResponse = false;

    /**
     * Retry budget for failed connects, and also the base from which the remaining count that
     * sizes each retry wait is computed.
     */
    public static final int RETRY_COUNT = 200;

    /**
     * Upper bound, in seconds, on the wait between failed connection attempts.
     */
    public static final int MAX_AWAIT_TIME = 16;

    /**
     * While true, failed connects are not retried and the heartbeat alarm stays cancelled.
     */
    private boolean mIsBackground = false;

    private RetryPolicy mRetryPolicy = new RetryPolicy(RETRY_COUNT);

    /**
     * Assigned at the end of onCreate; getInstance returns null before the service exists.
     */
    private static ProviderService mInstance;

    /**
     * Read and written under the lock on this in ensureConnection, so only one startConnection
     * chain runs at a time.
     */
    private boolean isConnecting = false;

    /**
     * Stops a second ping thread from starting while one is still waiting for its pong.
     */
    boolean isPinging = false;

    /**
     * The current retry wait; openWebSocket counts it down so a fresh open request ends a pending
     * wait at once.
     */
    private volatile CountDownLatch mRetryLatch;

    /**
     * Counter whose remainder by 4 selects the URL strategy in getParameter.
     */
    AtomicInteger WS_STRATEGY = new AtomicInteger(0);

    /**
     * Counter value of the last successful connect, or -1 after a failure; while it matches the
     * counter, getParameter keeps reusing that strategy.
     */
    int lastSuccessStrategy = -1;

    public static ProviderService getInstance() {
        return mInstance;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Clients bind to the Dispatcher's binder rather than to the service itself.
        return Dispatcher.INSTANCE.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mWSController = new WSController(this) {
            @Override
            protected WSParameter getParameter() {

                String strExt = Constants.getHost();
                DoctorViewModel loginUser = ApplicationManager.getLoginUser();

                String url;
                // Starting with counter 0 and last success -1, the values differ, so the counter
                // steps to 1, then 2, 3, 4 on later failures, giving cases 1, 2, 3, 0. After a
                // success the two match and the same URL is chosen again.
                int nextStrategy = (lastSuccessStrategy == WS_STRATEGY.get()) ? lastSuccessStrategy : WS_STRATEGY.incrementAndGet();
                // Once the counter overflows, the remainder is negative and falls to the default
                // branch.
                switch (nextStrategy % 4) {
                    case 0:
                    default:
                        //默认连接到环境设置
                        url = String.format(
                            "%s%s/ws/v2/doctor?since=%s",
                            (ApplicationManager.isForceEnableWSS() ? WSS_PROTOCOL : WS_PROTOCOL),
                            ApplicationManager.getHostIP(),
                            String.valueOf(ApplicationManager.getCommonLastUpdate())
                        );
                        break;
                    case 1:
                        //尝试连接线上HTTP
                        url = String.format(
                            "%s%s/ws/v2/doctor?since=%s",
                            (ApplicationManager.isForceEnableWSS() ? WSS_PROTOCOL : WS_PROTOCOL),
                            Constants.getHost(),
                            String.valueOf(ApplicationManager.getCommonLastUpdate())
                        );
                        break;

                    case 2:
                        //尝试连接IP: HTTPS
                        url = String.format(
                            "%s%s/ws/v2/doctor?since=%s",
                            WSS_PROTOCOL,
                            ApplicationManager.getHostIP(),
                            String.valueOf(ApplicationManager.getCommonLastUpdate())
                        );
                        break;

                    case 3:
                        //尝试连接线上HTTPS
                        url = String.format(
                            "%s%s/ws/v2/doctor?since=%s",
                            WSS_PROTOCOL,
                            Constants.getHost(),
                            String.valueOf(ApplicationManager.getCommonLastUpdate())
                        );
                        break;
                }

                // The wrapper's getCommonUpdate and isLogin query ApplicationManager on every
                // call, so they reflect state at call time rather than at construction.
                return new WSParameter(url, strExt, loginUser.getLoginId(), loginUser.getToken(), loginUser.getSessionKey()) {
                    @Override
                    public long getCommonUpdate() {
                        return ApplicationManager.getCommonLastUpdate();
                    }

                    @Override
                    public boolean isLogin() {
                        return ApplicationManager.isLogin();
                    }
                };
            }

            @Override
            protected void dispatchMessage(String s) {
                // Raw incoming text goes to the Dispatcher, which handles parsing and delivery.
                Dispatcher.INSTANCE.addResponse(s);
            }
        };

        mInstance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d(TAG, "onHandleIntent");

        DatabaseHelper.initIfNotExist(BaseApplication.getInstance());

        if (intent != null) {

            mStrAction = intent.getAction();
            Logger.d(TAG, "Action: " + mStrAction);

            // A missing action is treated as a request to open.
            if (mStrAction == null) {
                mStrAction = ACTION_OPEN;
            }

            // When logged out, only a heartbeat is acted on: it closes the socket, which also
            // cancels the alarm so heartbeats stop firing.
            if (!ApplicationManager.isLogin()) {
                Logger.d(TAG, "User not log in.");

                if (ACTION_HEART_BEAT.equals(mStrAction)) {
                    Logger.d(TAG, "Cancel heart beat.");
                    closeWebSocket();
                }

            } else {
                Dispatcher.INSTANCE.start();

                switch (mStrAction) {
                    case ACTION_OPEN:
                        // Connecting can block through retry waits, so it runs off the thread that
                        // delivers onStartCommand.
                        new Thread() {
                            public void run() {
                                openWebSocket();
                            }
                        }.start();
                        break;
                    case ACTION_CLOSE:
                        closeWebSocket();
                        break;
                    case ACTION_LOGOUT:
                        new Thread() {
                            public void run() {
                                closeWebSocket();
                                ApplicationManager.logout();
                                stopSelf();
                            }
                        }.start();
                        break;
                    case ACTION_HEART_BEAT:
                        onHeartBeat();
                        break;
                    // An incoming message triggers the same ping check as the alarm.
                    case ACTION_MSG_RECEIVED:
                        onHeartBeat();
                        break;
                    case ACTION_ENTER_FOREGROUND:
                        mIsBackground = false;
                        setHeartBeat();
                        break;
                    case ACTION_ENTER_BACKGROUND:
                        mIsBackground = true;
                        cancelHeartBeat();
                        break;
                    // Falls through so that after resetting the common update time the connection
                    // is rebuilt like a forced reconnect.
                    case ACTION_INVALIDATE:
                        ApplicationManager.resetCommonLastUpdate();
                        // No break here.
                    case ACTION_FORCE_RECONNECT:
                        new Thread() {
                            public void run() {
                                ensureConnection();
                            }
                        }.start();
                        break;
                }
            }
        }

        // Asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    /**
     * Claims isConnecting under the lock and returns at once if another attempt holds it; the
     * finally block releases the claim even if startConnection throws.
     */
    final void ensureConnection() {
        Logger.d(TAG, "Ensure connection.");
        synchronized (this) {
            if (isConnecting) {
                Logger.d(TAG, "Is connecting.");
                return;
            }
            isConnecting = true;
        }
        try {
            startConnection();
        } finally {
            Logger.d(TAG, "Reset connection status.");
            synchronized (this) {
                isConnecting = false;
            }
        }
    }

    public void openWebSocket() {
        Logger.d(TAG, "User logged in, start to connect.");

        if (ApplicationManager.isLogin()) {
            // Also true when connected as a different login id, so a user switch forces a fresh
            // connection.
            if (isDisconnected()) {

                // Ends any pending retry wait so the waiting attempt continues immediately.
                if (mRetryLatch != null) {
                    mRetryLatch.countDown();
                }

                Logger.d(TAG, "Websocket disconnected, background: " + mIsBackground);
                Logger.d(TAG, "Start to connect.");
                // A fresh open request restarts the retry budget.
                mRetryPolicy = new RetryPolicy(RETRY_COUNT);

                if (!isConnecting) {
                    ensureConnection();
                } else {
                    Logger.d(TAG, "Is connecting.");
                }

            } else {
                // Already connected as the right user: just verify the link with a ping.
                Logger.d(TAG, "Send heart beat.");
                onHeartBeat();
            }
        }
    }

    private boolean isDisconnected() {
        return !mWSController.isConnected()
                || !mWSController.isSameUser(AppPreferences.getInstance().getLoginId());
    }

    public boolean isBackground() {
        return mIsBackground;
    }

    /**
     * Always disconnects first and resyncs the login user. If the user is no longer logged in, a
     * log-out broadcast is sent and nothing connects. On failure in the foreground it waits, then
     * calls itself again.
     */
    private void startConnection() {

        mWSController.disconnect();

        ApplicationManager.syncLoginUser();
        if (!ApplicationManager.isLogin()) {
            sendBroadcast(new Intent().setAction("com.garronor.privdoc.ACTION_LOG_OUT"));
        } else {
            Logger.d(TAG, "WS not connecting nor connected.");
            // No connect is attempted without network, which counts as a failure.
            if (AppUtils.isNetworkEnable(this) && mWSController.connect()) {
                Logger.d(TAG, "Web socket connected.");

                // Success restarts the budget, tells the Dispatcher the connection changed,
                // remembers the working strategy and arms the heartbeat.
                mRetryPolicy = new RetryPolicy(RETRY_COUNT);
                Dispatcher.INSTANCE.notifyConnectionChange();
                lastSuccessStrategy = WS_STRATEGY.get();
                setHeartBeat();
            } else {
                // Makes the next getParameter advance to another strategy.
                lastSuccessStrategy = -1;

                if (!mIsBackground) {
                    Logger.d(TAG, "Cannot connect to server.");
                    try {
                        mRetryPolicy.retry(new HippoException("Cannot connect to server."));
                        try {
                            // With current count 10, left is 190 and the wait is 16 seconds; with
                            // count 195, left is 5 and the wait is 5 seconds.
                            int left = RETRY_COUNT - mRetryPolicy.getCurrentCount();
                            Logger.d(TAG, "Left retry times:" + left);
                            int retrySleep = Math.min(left, MAX_AWAIT_TIME);
                            Logger.d(TAG, "Sleep: " + retrySleep);
                            // Stored before awaiting so openWebSocket can count it down and cut
                            // the wait short.
                            mRetryLatch = new CountDownLatch(1);
                            mRetryLatch.await(retrySleep, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                            Logger.e(TAG, e);
                        }

                        startConnection();

                    } catch (Exception e) {
                        Logger.w(TAG, "Retry failed.", e);
                    }
                }
            }
        }
    }

    /**
     * Runs on its own thread and skips entirely if a ping is already waiting. It sends a PING,
     * waits up to 10 seconds for onPong, and if no answer came it cancels the alarm and rebuilds
     * the connection.
     */
    private void onHeartBeat() {
        if (!isPinging) {
            isPinging = true;

            new Thread() {
                @Override
                public void run() {
                    try {
                        Logger.d(TAG, "Begin to send heart beat.");
                        // Cleared and given a new latch before sending, so an older pong cannot
                        // count for this ping.
                        mIsResponse = false;
                        latch = new CountDownLatch(1);

                        mWSController.send(Request.with(Stanza.PING)
                                .serialize());
                        try {
                            latch.await(10, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (mIsResponse) {
                            Logger.d(TAG, "Response received. Connection is OK.");
                            mIsResponse = false;
                        } else {

                            Logger.w(TAG, "Last response not received.");
                            cancelHeartBeat();
                            ensureConnection();
                            mIsResponse = true;
                        }
                    } finally {
                        // Released in finally so a thrown exception does not block all later
                        // heartbeats.
                        isPinging = false;
                    }
                }
            }.start();
        }
    }

    private void setHeartBeat() {
        // Cancelling first replaces any earlier schedule instead of adding a second one.
        cancelHeartBeat();
        synchronized (this) {
            Logger.d(TAG, "Set heart beat.");
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            PendingIntent intent = getPendingIntent();

            // Repeat the heart beat every two minutes
            mgr.setRepeating(
                    AlarmManager.RTC,
                    System.currentTimeMillis(),
                    (TimeUtils.getOneMinute() * 2L),
                    intent
            );
        }
    }

    /**
     * Same request code and intent each time, so cancel matches the alarm setHeartBeat registered.
     */
    private PendingIntent getPendingIntent() {
        Intent intent = new Intent(this.getApplicationContext(), ProviderService.class);
        intent.setAction(ACTION_HEART_BEAT);
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The alarm is cancelled first so no heartbeat fires mid-teardown; the state is then reset to
     * NEVER_CONNECTED.
     */
    final void closeWebSocket() {
        Logger.d(TAG, "Close web socket.");
        cancelHeartBeat();
        mWSController.disconnect();
        Dispatcher.INSTANCE.stop();
        mWSController.updateConnectState(WSController.ConnectionState.NEVER_CONNECTED);
    }

    final void cancelHeartBeat() {
        synchronized (this) {
            Logger.d(TAG, "Cancel web socket heart beat.");
            ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(getPendingIntent());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.d(TAG, "Provider service destroy.");
        closeWebSocket();
    }

    public WSController getWSController() {
        return mWSController;
    }

    /**
     * Called when a pong arrives: marks the ping answered and releases the waiting ping thread.
     */
    public void onPong() {
        try {
            mIsResponse = true;
            if (latch != null) {
                latch.countDown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each helper only sends an intent with an action; the work happens in onStartCommand.
     */
    public static void open(Context context) {
        context.startService(new Intent(context, ProviderService.class).setAction(ProviderService.ACTION_OPEN));
    }

    public static void close(Context context) {
        context.startService(new Intent(context, ProviderService.class).setAction(ProviderService.ACTION_CLOSE));
    }

    public static void onMessageReceived(Context context) {
        context.startService(new Intent(context, ProviderService.class).setAction(ProviderService.ACTION_MSG_RECEIVED));
    }

    public static void enterBackground(Context context) {
        context.startService(new Intent(context, ProviderService.class).setAction(ProviderService.ACTION_ENTER_BACKGROUND));
    }

    public static void enterForeground(Context context) {
        context.startService(new Intent(context, ProviderService.class).setAction(ProviderService.ACTION_ENTER_FOREGROUND));
    }

    public static void logout(Context context) {
        context.startService(new Intent(context, ProviderService.class).setAction(ProviderService.ACTION_LOGOUT));
    }

    public static void syncMessage(Context context) {
        context.startService(new Intent(context, ProviderService.class).setAction(ProviderService.ACTION_FORCE_RECONNECT));
    }

    public static void invalidate(Context context) {
        context.startService(new Intent(context, ProviderService.class).setAction(ProviderService.ACTION_INVALIDATE));
    }
}
