/*
 * Runs an Android service that keeps one WebSocket connection alive for a logged-in user and
 * exposes it to bound clients through an AIDL binder. Binder calls and start commands are mostly
 * turned into work on the RxJava computation scheduler. There, startWebSocket loops through
 * connect attempts and, once connected, activeHeartBeat schedules a ping every minute. Every
 * incoming message, through the controller subclass made in onCreate, counts as a pong: it
 * refreshes mLastResponseTime and releases the shared latch that pingServer waits on. A failed
 * heartbeat, or a disconnect in the foreground, leads back to startWebSocket, and the isConnecting
 * flag keeps a second connect loop from starting while one runs. mIsBackground decides whether
 * retries, heartbeats and automatic reconnects happen.
 */
package com.garronor.doctor.provider.service.ws.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.service.aidl.ILogCallback;
import com.garronor.doctor.provider.service.aidl.IProviderService;
import com.garronor.doctor.provider.service.aidl.IWebSocketCallback;
import com.garronor.doctor.provider.service.ws.ConnectionState;
import com.garronor.doctor.provider.service.ws.Stanza;
import com.garronor.doctor.provider.service.ws.client.Request;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.doctor.provider.util.NetworkUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.utils.string.TimeUtils;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 远程服务代理类
 */
public class ProviderService extends Service {

	private static final String TAG = "ProviderService";

	/**
	 * 最大执行时间. 单位秒
	 */
	public static final int MAX_AWAIT_TIME = 4 * 4;

	/**
	 * websocket 尝试重连次数。
	 */
	public static final int RETRY_COUNT = 200;

	/**
	 * 启动ProviderService的Action。 无参数
	 */
	public static final String ACTION_OPEN = "com.garronor.doctor.provider.service.ws.server.ProviderService.ACTION_OPEN";

	/**
	 * 启动ProviderService时的传参，是否为前台
	 */
	public static final String PARAMS_IS_FORE_GROUND = "PARAMS_IS_FORE_GROUND";

	/**
	 * Defaults to background; while true, startWebSocket makes a single attempt, activeHeartBeat
	 * schedules nothing and onDisconnected does not reconnect.
	 */
	boolean mIsBackground = true;

	/**
	 * Static reference set in onCreate and through setInstance; the controller's message callbacks
	 * reach onPong through it.
	 */
	static ProviderService mInstance;

	WSController mWSController;

	/**
	 * Wall-clock millis of the last successful connect or incoming message; isTimeout measures
	 * against it.
	 */
	private long mLastResponseTime;
	/**
	 * Read by onPong without locking; counting down a latch already at zero has no effect, so late
	 * or extra messages are harmless.
	 */
	private CountDownLatch mPingLatch;
	/**
	 * Handle of the one-minute interval from activeHeartBeat; null when no heartbeat is scheduled.
	 */
	private Subscription mHeartBeatSubscription;

	/**
	 * Set in tryStartConnecting and cleared in startWebSocket's finally block, so at most one
	 * connect loop runs at a time.
	 */
	private volatile boolean isConnecting = false;

	/**
	 * 设置 ProviderService 的实例
	 */
	public static void setInstance(ProviderService cMInstance) {
		mInstance = cMInstance;
	}

	/**
	 * 获取 ProviderService 的实例
	 */
	public static ProviderService getInstance() {
		return mInstance;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// Stores the boolean extra as mIsBackground, false when absent; bind passes its
		// isBackground argument under this key.
		mIsBackground = intent.getBooleanExtra(PARAMS_IS_FORE_GROUND, false);
		return mBinder;
	}

	/**
	 * 远程服务代理
	 */
	private final IProviderService.Stub mBinder = new IProviderService.Stub() {
		@Override
		public String getConnectionState() throws RemoteException {
			// Returns the enum constant name, the same form updateConnectionState parses back with
			// valueOf.
			return mWSController.getConnectionState().name();
		}

		@Override
		public boolean isConnected() throws RemoteException {
			return mWSController.isConnected();
		}

		@Override
		public void registerWebSocketCallback(IWebSocketCallback cb) throws RemoteException {
			Dispatcher.getInstance().addWebSocketCallback(cb);
		}

		@Override
		public void registerLogCallback(ILogCallback cb) throws RemoteException {
			Dispatcher.getInstance().setLogCallback(cb);
		}

		@Override
		public void postMessage(String message) {
			mWSController.send(message);
		}

		@Override
		public void onPong() throws RemoteException {
			ProviderService.this.onPong();
		}

		@Override
		public void updateConnectionState(String state) throws RemoteException {
			// Enum.valueOf throws IllegalArgumentException for a name that matches no
			// ConnectionState constant and NullPointerException for null.
			mWSController.updateConnectState(ConnectionState.valueOf(state));
		}

		@Override
		public void openWebSocket() throws RemoteException {
			ProviderService.this.openWebSocket();
		}

		@Override
		public void closeWebSocket() throws RemoteException {
			ProviderService.this.closeWebSocket();
		}

		@Override
		public void enterBackground() throws RemoteException {
			mIsBackground = true;
			Logger.d2Sys(TAG, "Enter background, websocket should be silence.");
			// Only the periodic heartbeat is cancelled; the socket itself stays open.
			cancelHeartBeat();
		}

		@Override
		public void enterForeground() throws RemoteException {
			mIsBackground = false;
			Logger.d2Sys(TAG, "Enter foreground, make some noise to awake websocket.");
			// Pings at once to test the connection, then schedules the periodic heartbeat;
			// mIsBackground is cleared first because activeHeartBeat schedules nothing in
			// background.
			sendHeartBeat();
			activeHeartBeat();
		}

		@Override
		public void logout() throws RemoteException {
			ProviderService.this.logout();
		}

		@Override
		public void syncMessage() throws RemoteException {
			ProviderService.this.syncMessage();
		}

		@Override
		public void invalidate() throws RemoteException {
			ProviderService.this.invalidate();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();

		Logger.d2Sys(TAG, "onCreate");

		mInstance = this;

		mWSController = new WSController(this) {

			@Override
			protected void dispatchMessage(String text) {
				// Any incoming message counts as a ping response: it refreshes the last response
				// time and releases waiting pings before the message is passed on.
				mInstance.onPong();
				Dispatcher.getInstance().sendResponse(text);
			}

			@Override
			protected void dispatchMessage(byte[] bytes) {
				mInstance.onPong();
				Dispatcher.getInstance().sendResponse(bytes);
			}

			@Override
			protected void onDisconnected() {
				// Reconnects automatically only for a logged-in user in the foreground; otherwise
				// the socket stays down until openWebSocket or startWebSocket is called.
				if (ApplicationManager.isLogin() && !mIsBackground) {
					openWebSocket();
				}
			}

			@Override
			public void onConnectionChange(String connectionTip) {
				Dispatcher.getInstance().notifyWebSocketConnectionChanged(connectionTip);
			}
		};
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.d2Sys(TAG, "onStartCommand");
		// Each start command forces a fresh connection: closing first sets NEVER_CONNECTED, so
		// openWebSocket takes its connect branch. START_STICKY asks the system to recreate the
		// service if it is killed.
		closeWebSocket();
		openWebSocket();
		return START_STICKY;
	}

	/**
	 * 检查 WebSocket 的连接状态，如果已经连接了，就发一个心跳信息， 如果不是已经连接的状态，就进行连接处理
	 */
	public synchronized void openWebSocket() {
		// Observable.empty completes immediately, so doOnCompleted just runs the check on a
		// computation thread; synchronized covers only the scheduling, and the blocking connect
		// loop never runs on the caller's thread.
		Observable.empty().observeOn(Schedulers.computation()).doOnCompleted(new Action0() {
			@Override
			public void call() {
				Logger.d2Sys(TAG, "Open websocket command received.");
				if (!ApplicationManager.isLogin()) {
					Logger.d2Sys(TAG, "Hey man! Please login first!");
				} else {
					Logger.d2Sys(TAG, "Hey, user logged in, let's check websocket connection.");
					switch (mWSController.getConnectionState()) {
					case CONNECTING:
						Logger.d2Sys(TAG, "Websocket is connecting, do nothing.");
						break;
					case CONNECTED:
					case GETTING:
					case INITIALIZING:
						Logger.d2Sys(TAG, "Websocket connected, send heart beat.");
						sendHeartBeat();
						break;
					// Any other state, including NEVER_CONNECTED after closeWebSocket, starts the
					// connect loop.
					default:
						Logger.d2Sys(TAG, "Websocket disconnected, background: " + mIsBackground);
						startWebSocket();
						break;
					}
				}
			}
		}).subscribe(new Action1<Object>() {
			@Override
			public void call(Object o) {
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				Logger.w2Sys(TAG, throwable);
			}
		});
	}

	/**
	 * 距离上次收到响应是否已超过两分钟
	 */
	final boolean isTimeout() {
		// Before any connect, mLastResponseTime is 0, so the difference is the whole epoch time
		// and the check reports a timeout.
		long diff = System.currentTimeMillis() - mLastResponseTime;
		// mLastResponseTime is set on each successful connect and on every response.
		return diff > TimeUtils.getOneMinute() * 2;
	}

	/**
	 * 用于启动 WebSocket 长连接。 前台时连接失败会重试，最多 RETRY_COUNT 次，每次等待的秒数随重试次数递增，最多16秒。
	 */
	final void startWebSocket() {

		// Blocks the calling thread for the whole loop; each caller in this class runs it on a
		// computation thread. A second caller arriving meanwhile returns at once without waiting.
		if (tryStartConnecting()) {

			Logger.d2Sys(TAG, "Start connection.");

			try {
				for (int i = 0; i < RETRY_COUNT; i++) {
					// Each attempt drops any half-open connection before checking login and
					// network.
					mWSController.disconnect();
					if (!ApplicationManager.isLogin()) {
						// A logged-out user ends the loop with the log-out broadcast instead of a
						// retry.
						sendBroadcast(new Intent().setAction("com.garronor.privdoc.ACTION_LOG_OUT"));
						break;
					}
					if (!NetworkUtils.isNetworkEnable(this)) {
						Logger.d2Sys(TAG, "No active network found, stop trying.");
						break;
					}
					if (mWSController.connect()) {
						Logger.d2Sys(TAG, String.format(Locale.CHINA, "Web socket connected after retried %d times", i));
						EventLogUtil.getInstance().wsEventLog("WsConnected");
						// Starts the timeout window fresh so the first heartbeat does not see a
						// stale response time.
						mLastResponseTime = System.currentTimeMillis();
						activeHeartBeat();
						break;
					}
					if (!mIsBackground) {
						Logger.d2Sys(TAG, "Cannot connect to server.");
						Logger.d2Sys(TAG, "Left retry times:" + (RETRY_COUNT - i));
						// Back-off grows one second per attempt and caps at 16: attempt 0 retries
						// at once, attempt 5 sleeps 5 s, attempt 20 sleeps 16 s. An interrupt only
						// ends that sleep; the loop goes on.
						int sleepSeconds = Math.min(i, 16);
						Logger.d2Sys(TAG, "Sleep: " + sleepSeconds);
						try {
							Thread.sleep(sleepSeconds * 1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}
					// In background a failed attempt is not retried.
					break;
				}
			} finally {
				Logger.d2Sys(
						TAG,
						String.format("Current websocket connection status is [%s].", mWSController
								.getConnectionState().name()));
				// Cleared even when connect throws, so later calls can start a new loop.
				isConnecting = false;
			}

		} else {
			Logger.d2Sys(TAG, "Take it easy, I'm connecting.");
		}

	}

	/**
	 * Test-and-set on this object's monitor, so two threads cannot both see false and both enter
	 * the loop.
	 */
	private synchronized boolean tryStartConnecting() {
		if (isConnecting) {
			return false;
		}
		isConnecting = true;
		return true;
	}

	/**
	 * 发送心跳
	 */
	final void sendHeartBeat() {
		Logger.d2Sys(TAG, "Heart beat for websocket, wish me good luck. -______-!!!");
		Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> sub) {
				// A dead socket or two minutes without traffic fails at once, without sending a
				// ping.
				if (!mWSController.isConnected() || isTimeout()) {
					sub.onNext(false);
				} else {
					sub.onNext(pingServer());
				}
				sub.onCompleted();
			}
		}).subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation()).subscribe(new Action1<Boolean>() {
			@Override
			public void call(Boolean response) {
				if (response) {
					// Response received.
					Logger.d2Sys(TAG, "Response received. Connection is OK. I'm alive, oh yeah.");
				} else {
					// No response received.
					Logger.w2Sys(TAG, "Last response not received, the connection is dead.");
					// Stops the periodic heartbeat before reconnecting; a successful connect
					// schedules it again through activeHeartBeat.
					cancelHeartBeat();
					startWebSocket();
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				Logger.w2Sys(TAG, throwable);
			}
		});
	}

	/**
	 * 发送心跳数据包，等待响应最多10秒
	 */
	final boolean pingServer() {
		boolean pong = false;
		try {
			// Concurrent pings share the pending latch so one response releases all of them; a
			// new latch is made once the previous one has been released.
			CountDownLatch latch;
			synchronized (this) {
				if (mPingLatch == null || mPingLatch.getCount() == 0) {
					mPingLatch = new CountDownLatch(1);
				}
				latch = mPingLatch;
			}
			// The latch is fixed before sending, so a quick reply calling onPong counts down the
			// very latch this ping waits on.
			mWSController.send(Request.with(Stanza.PING).serialize());
			// True if any incoming message arrived within 10 seconds; a timeout or an interrupt
			// yields false, which makes sendHeartBeat reconnect.
			pong = latch.await(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Logger.w2Sys(TAG, e);
		}
		return pong;
	}

	/**
	 * 启动心跳
	 */
	final void activeHeartBeat() {
		// Cancelling first keeps a single interval running when this is called again after a
		// reconnect or on entering the foreground.
		cancelHeartBeat();

		if (!mIsBackground) {
			Logger.d2Sys(TAG, "Set heart beat.");
			// First tick comes one minute after scheduling, then one each minute, each running
			// sendHeartBeat.
			mHeartBeatSubscription = Observable.interval(1L, 1L, TimeUnit.MINUTES, Schedulers.computation())
					.subscribe(new Action1<Long>() {
						@Override
						public void call(Long tick) {
							sendHeartBeat();
						}
					});
		}
	}

	/**
	 * 结束websocket的连接状态
	 */
	public void closeWebSocket() {
		Logger.d2Sys(TAG, "Close web socket.");
		cancelHeartBeat();
		mWSController.disconnect();
		// Resetting to NEVER_CONNECTED makes the next openWebSocket start a connection instead of
		// only pinging.
		mWSController.updateConnectState(ConnectionState.NEVER_CONNECTED);
	}

	/**
	 * 取消心跳
	 */
	public void cancelHeartBeat() {
		Logger.d2Sys(TAG, "Cancel heart beat.");
		if (mHeartBeatSubscription != null) {
			mHeartBeatSubscription.unsubscribe();
			mHeartBeatSubscription = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.d2Sys(TAG, "Provider service destroy.");
		closeWebSocket();
	}

	public WSController getWSController() {
		return mWSController;
	}

	public static void open(Context cxt) {
		// Goes through onStartCommand, which closes and reopens the socket even when already
		// connected.
		cxt.startService(new Intent(cxt, ProviderService.class).setAction(ACTION_OPEN));
	}

	public void logout() {
		Observable.empty().observeOn(Schedulers.computation()).doOnCompleted(new Action0() {
			@Override
			public void call() {
				// Closes the socket before clearing login data; afterwards openWebSocket only logs
				// and startWebSocket broadcasts the log-out action.
				closeWebSocket();
				ApplicationManager.clearLoginInformation();
			}
		}).subscribe();
	}

	public void syncMessage() {
		Observable.empty().observeOn(Schedulers.computation()).doOnCompleted(new Action0() {
			@Override
			public void call() {
				// The broadcast follows the connect loop however it ended, including when another
				// loop was already running.
				startWebSocket();
				getBaseContext().sendBroadcast(new Intent().setAction("com.garronor.privdoc.ACTION_SYNC_DATA_OVER"));
			}
		}).subscribe(new Action1<Object>() {
			@Override
			public void call(Object o) {
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				Logger.w2Sys(TAG, throwable);
			}
		});
	}

	public void invalidate() {
		Observable.empty().observeOn(Schedulers.computation()).doOnCompleted(new Action0() {
			@Override
			public void call() {
				// Same as syncMessage, but first resets the common last-update value.
				ApplicationManager.resetCommonLastUpdate();
				startWebSocket();
				getBaseContext().sendBroadcast(new Intent().setAction("com.garronor.privdoc.ACTION_SYNC_DATA_OVER"));
			}
		}).subscribe(new Action1<Object>() {
			@Override
			public void call(Object o) {
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				Logger.w2Sys(TAG, throwable);
			}
		});
	}

	public void onPong() {
		try {
			// Also reached through the binder, so a client can report a response itself.
			mLastResponseTime = System.currentTimeMillis();
			// Null until the first ping; messages before then only refresh the response time.
			if (mPingLatch != null) {
				mPingLatch.countDown();
			}
		} catch (Exception e) {
			Logger.w2Sys(TAG, e);
		}
	}

	public static boolean bind(Context context, ServiceConnection conn, boolean isBackground) {
		// BIND_AUTO_CREATE creates the service if needed, so onCreate runs before onBind.
		return context.bindService(new Intent(context, ProviderService.class).putExtra(PARAMS_IS_FORE_GROUND,
				isBackground), conn, BIND_AUTO_CREATE);
	}

}
