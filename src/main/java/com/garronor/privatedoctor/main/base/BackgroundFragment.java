/*
 * Runs as one retained singleton fragment that does app-wide background work and uses the
 * application context throughout. On creation it schedules repeating alarm broadcasts for the
 * daily update check, the JS bridge, the upload signature and the token refresh, and registers
 * itself for foreground/background callbacks. Websocket packets drive it: a support message shows
 * a MessageCue banner when `enable` is true, and a CONNECTED state refreshes the upload signatures
 * and retries unsent messages. Certification changes arrive by broadcast and go to
 * notifyVerifyStatus. While the app is in the background that method saves the status in
 * Preferences.VERIFY_FLAGS, and onEnterForeground replays it later as a dialog.
 */
package com.garronor.privatedoctor.main.base;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.NavigationDao;
import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.garronor.doctor.provider.dal.pojo.SupportMessage;
import com.garronor.doctor.provider.dal.pojo.VerifyStatus;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.util.NetworkUtils;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.CaseBookSyncIntentService;
import com.garronor.privatedoctor.activities.chats.core.ChatRoute;
import com.garronor.privatedoctor.activities.chats.core.util.ChatSessionUtils;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.garronor.privatedoctor.global.XRGlobalInstance;
import com.garronor.privatedoctor.network.toolbox.UploadUtil;
import com.garronor.privatedoctor.activities.cert.VerifyActivity;
import com.garronor.privatedoctor.activities.cert.AuthorizeActivity;
import com.garronor.privatedoctor.receiver.UpgradeEventReceiver;
import com.garronor.privatedoctor.service.intent.EventLogUploadService;
import com.garronor.privatedoctor.service.intent.MessageSendRetryService;
import com.garronor.privatedoctor.service.voice.VoiceService;
import com.landelin.hippo.core.LifecycleCallback;
import com.landelin.hippo.ui.controls.MessageCue;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.utils.string.TimeUtils;
import com.landelin.wrapper.ws.XRConnectionState;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSEvent;
import com.landelin.wrapper.ws.event.XREventState;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Obtain the instance through getInstance(); the lazy holder class builds it on first use, and
 * class loading makes that creation thread-safe.
 */
@Deprecated
public class BackgroundFragment extends BaseFragment implements LifecycleCallback, MessageCue.OnUserClickListener {
    public static final String TAG = "BackgroundFragment";

    /**
     * Gates support-message banners in onPackets; it is false until onCreate sets it, and
     * enableMessageCue can change it later.
     */
    private boolean enable;
    /**
     * Holds at most one certification dialog at a time: showInfoDialog dismisses the old one
     * before creating a new one.
     */
    private AlertDialog verifyDialog;
    /**
     * Tracks foreground state as set by the lifecycle callbacks: true on entering the foreground,
     * false on entering the background.
     */
    private boolean enableShowScore = true;

    @Override
    public void onUserClick(View view) {
        // Tapping the banner opens the support chat and then dismisses the banner.
        ChatRoute.toSupportChat(getActivity());
        MessageCue.getInstance().dismiss();
    }

    @Override
    public void onEnterForeground() {
        enableShowScore = true;

        try {
            // Replays a status that notifyVerifyStatus deferred while in the background; if the
            // app now counts as foreground, that call clears the stored flags and shows the
            // dialog.
            Preferences.VERIFY_FLAGS.get(new Action1<VerifyStatus>() {
                @Override
                public void call(VerifyStatus status) {
                    if (status != null) {
                        notifyVerifyStatus(status.getNormal(), status.getAuth());
                    }
                }
            });
        } catch (Exception e) {
            // A failure reading the stored flags is only logged, so the foreground transition
            // carries on.
            Logger.w2Sys(TAG, e);
        }
    }

    @Override
    public void onEnterBackground() {
        Logger.d(TAG, "enterBackground");

        // Hides any visible banner as well, so it does not stay on screen after the user leaves
        // the app.
        enableShowScore = false;
        NetworkUtils.cancelTimerUpdateDNS();
        hide();

        // 关闭电话模块
        VoiceService.stop(getContext());

        // 上传运行轨迹
        EventLogUploadService.upload(getContext(), false);

        // 处理病历附件
        CaseBookSyncIntentService.sync(getContext());
    }

    public static BackgroundFragment getInstance() {
        return InstanceGenerator.INSTANCE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enable = true;
        // Retaining the instance keeps onCreate, and with it the alarm scheduling and listener
        // registration, from running again when the host activity is recreated.
        setRetainInstance(true);
        MessageCue.getInstance().setUserClickListener(this);
        // 将自己设置为Lifecycle监听器
        XRGlobalInstance.registerLifecycleCallback(this);

        // Each alarm below uses FLAG_UPDATE_CURRENT with its own request code or intent, so
        // calling these again replaces the existing alarm instead of adding another.
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        initInstallAppTask(getContext());
        initGetJsBridge(alarmManager);
        initUploadSignTask(alarmManager);

        initUpdateToken(alarmManager);
    }

    @Override
    protected String[] getReceiverActions() {
        // This is the only action that onReceive handles.
        return new String[] {
                "com.garronor.ACTION_DOCTOR_CERTIFY_CHANGE"
        };
    }

    @Override
    public Context getApplicationContext() {
        return XRGlobalInstance.getApplicationContext();
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        // A null action would make the string switch throw, so such intents are dropped here.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        Logger.d(TAG, "Action:" + intent.getAction());
        switch (intent.getAction()) {
            case "com.garronor.ACTION_DOCTOR_CERTIFY_CHANGE":
                // A missing extra defaults to 0, which matches none of the 2 or 3 cases in
                // notifyVerifyStatus, so no dialog appears for it.
                notifyVerifyStatus(
                        intent.getIntExtra("NORMAL_CERTIFY", 0),
                        intent.getIntExtra("AUTH_CERTIFY", 0)
                );
                break;
        }
    }

    private void initUploadSignTask(AlarmManager alarmManager) {
        final Intent uploadSignature = new Intent("ACTION_UPLOAD_SIGNATURE");

        // The alarm first fires now (elapsed time) and then every hour (3,600,000 ms);
        // ELAPSED_REALTIME does not wake a sleeping device.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 0, uploadSignature, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
                1000 * 60 * 60, pendingIntent);

        // 立即执行一次
        getContext().sendBroadcast(uploadSignature);
    }

    private void initGetJsBridge(AlarmManager alarmManager) {
        Intent intent = new Intent("ACTION_JS_BRIDGE");
        // Request code 11 with a four-hour interval (14,400,000 ms), plus the same immediate
        // broadcast.
        PendingIntent jsPendingIntent = PendingIntent.getBroadcast(getContext(), 11, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
                1000 * 60 * 60 * 4, jsPendingIntent);

        getContext().sendBroadcast(intent);
    }

    /**
     * Schedules the token refresh so that it fires three days after the stored token time. For a
     * token 1 day old, the age is 86,400,000 ms, the first alarm is at now + 3 days − 1 day = now
     * + 2 days, and later alarms come every 3 days. A token 4 days old is refreshed at once, its
     * age is reset to 0, and the first alarm comes 3 days from now.
     */
    private void initUpdateToken(final AlarmManager alarmManager) {
        Preferences.TOKEN_MILLIS.getLong(new Action1<Long>() {
            @Override
            public void call(Long tokenMillis) {
                // No stored time counts as 0, so the age equals the current time and the token is
                // refreshed at once.
                if (tokenMillis == null) {
                    tokenMillis = 0l;
                }

                Logger.d2Sys(TAG, "Token millis: " + tokenMillis);
                // 3 × 86,400,000 = 259,200,000 ms.
                final long tokenWillExpiredAfter = AlarmManager.INTERVAL_DAY * 3;
                // token已存在的时长
                long tokenExpiredAfter = ApplicationManager.getAccurateCurrentTime() - tokenMillis;
                if (tokenExpiredAfter >= tokenWillExpiredAfter) {
                    Logger.d2Sys(TAG, "Token is too old: " + tokenExpiredAfter);
                    sendBroadcast("ACTION_TOKEN");
                    tokenExpiredAfter = 0;
                }

                // A stored time in the future gives a negative age; clamping it to 0 keeps the
                // first trigger from landing more than three days out.
                if (tokenExpiredAfter < 0) {
                    tokenExpiredAfter = 0;
                }

                Logger.d2Sys(TAG, "Token will be refreshed after " + tokenExpiredAfter + "sm.");
                alarmManager.setRepeating(
                        AlarmManager.ELAPSED_REALTIME,
                        SystemClock.elapsedRealtime() + tokenWillExpiredAfter - tokenExpiredAfter,
                        tokenWillExpiredAfter,
                        PendingIntent.getBroadcast(getApplicationContext(), 22, new Intent("ACTION_TOKEN"), PendingIntent.FLAG_UPDATE_CURRENT)
                );
            }
        });
    }

    private static class InstanceGenerator {
        private static BackgroundFragment INSTANCE = new BackgroundFragment();
    }

    @Override
    public Context getContext() {
        // Returns the application context rather than the host activity, so alarm setup, services
        // and toasts still work when the fragment is not attached.
        return XRGlobalInstance.getApplicationContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "BackgroundFragment destroy");
        // Unregistering here stops lifecycle callbacks from reaching a destroyed fragment.
        XRGlobalInstance.unregisterLifecycleCallback(this);
    }

    @XRWSEvent(stanza = {XRStanza.SUPPORT_MESSAGE, XRStanza.EVENT_STATE_CHANGED})
    private void onPackets(XRStanza stanza, List<XRPacket> packet) {
        switch (stanza) {
            case SUPPORT_MESSAGE:
                if (!enable) return;

                if (!(packet.get(0).getData() instanceof SupportMessage)) {
                    return;
                }

                final SupportMessage supportMessage = (SupportMessage) packet.get(0).getData();
                Logger.d(TAG, "On packet received: " + packet.get(0).getSource());
                // The navigation logo is looked up on the IO scheduler and delivered on the main
                // thread, where MessageCue is shown.
                Observable.create(new XROnSubscriber<String>() {
                    @Override
                    public String call() throws Throwable {
                        NavigationDao dao = DatabaseHelper.getXDao(DaoAlias.NAVIGATION);
                        // Returns null when no navigation row matches, which leads to the default
                        // head image below.
                        Navigation navigation = dao.queryNavigationByProtocol("xr://xiaoxing");

                        if (navigation != null) {
                            return navigation.getLogo();
                        }
                        return null;
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new XRSubscriber<String>() {
                            @Override
                            public void onNext(String logo) {
                                // 当前人ID不等于发信人ID
                                if (ApplicationManager.getLoginUser().getLoginId() != supportMessage.getFrom()) {
                                    if (!TextUtils.isEmpty(logo)) {
                                        MessageCue.getInstance().show(logo, getResources().getString(R.string.message_cue_title), ChatSessionUtils.translateSupportMessage(supportMessage));
                                    } else {
                                        MessageCue.getInstance().show(R.drawable.default_head, getResources().getString(R.string.message_cue_title), ChatSessionUtils.translateSupportMessage(supportMessage));
                                    }
                                }
                            }
                        });
                break;
            case EVENT_STATE_CHANGED:
                // Any state other than CONNECTED is ignored.
                if (((XREventState) packet.get(0).getEvent()).getState() == XRConnectionState.CONNECTED) {
                    // 连接成功后，获取上传用的签名
                    UploadUtil.INSTANCE.querySignature();
                    UploadUtil.INSTANCE.queryPublicSignature();
                    UploadUtil.INSTANCE.queryPrivateSignature();
                    UploadUtil.INSTANCE.queryVideoSignature();
                    UploadUtil.INSTANCE.queryXRCosSignature();

                    // 重发没成功的消息
                    MessageSendRetryService.retry(getContext());
                }
                break;
            default:
        }
    }

    /**
     * 设置是否开启消息提醒
     */
    public void enableMessageCue(boolean enable) {
        this.enable = enable;
    }

    @Override
    protected Presenter newPresenter() {
        return null;
    }

    /**
     * 隐藏消息提醒
     */
    public void hide() {
        MessageCue.getInstance().hide();
    }

    /**
     * On KitKat and newer this shows a single dialog with the given buttons. On older versions it
     * shows only the title as a centered long toast, and the buttons and listeners are dropped.
     */
    private void showInfoDialog(String title,
                                String positiveText,
                                String negativeText,
                                DialogInterface.OnClickListener positiveListener,
                                DialogInterface.OnClickListener negativeListener) {
        // Without an activity there is no window to attach a dialog to, so nothing is shown.
        if (getActivity() == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (verifyDialog != null && verifyDialog.isShowing()) {
                verifyDialog.dismiss();
            }
            verifyDialog = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setMessage(title)
                    .setPositiveButton(positiveText, positiveListener)
                    .setNegativeButton(negativeText, negativeListener)
                    .setCancelable(true).create();
            // The reference is cleared only if it still points to this dialog, so a late dismiss
            // of a replaced dialog does not null out the newer one.
            verifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (verifyDialog == dialog) {
                        verifyDialog = null;
                    }
                }
            });

            Window window = verifyDialog.getWindow();
            if (window != null) {
                PackageManager pm = getActivity().getPackageManager();
                // With the overlay permission granted the window uses TYPE_PHONE, otherwise
                // TYPE_TOAST; both are system window types, so the dialog is drawn above other
                // windows.
                if (pm.checkPermission("android.permission.SYSTEM_ALERT_WINDOW", getActivity().getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                    window.setType(WindowManager.LayoutParams.TYPE_PHONE);
                } else {
                    window.setType(WindowManager.LayoutParams.TYPE_TOAST);
                }
            }
            verifyDialog.show();
        } else {
            Toast toast = Toast.makeText(getContext(), title, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Checks cases in fixed order: auth 3, normal 3, auth 2, normal 2. The first match shows one
     * dialog and returns; for example normal = 3 with auth = 2 shows only the normal-success
     * dialog. Any other pair shows nothing.
     */
    private void notifyVerifyStatus(final int normalStatus, final int authStatus) {
        // A detached fragment neither shows nor stores the status, so that update is lost.
        if (isDetached()) {
            return;
        }

        final Resources resources = getApplicationContext().getResources();

        // In the background the status is saved for onEnterForeground to replay. In the foreground
        // any saved status is cleared first, so a newer status overrides an older one.
        if (!XRGlobalInstance.isForeground()) {
            Preferences.VERIFY_FLAGS.set(new VerifyStatus(normalStatus, authStatus));
            return;
        } else {
            Preferences.VERIFY_FLAGS.clear();
        }

        if (authStatus == 3) {
            // Positive button opens the certify-success route; the "know" button opens the
            // auth-finish web page.
            showInfoDialog(resources.getString(R.string.doctor_auth_certify_success), "去领取",
                    resources.getString(R.string.know), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Route.to(getActivity(), "/page/certify/success");
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = WebCommonActivity.newBuilder(getContext(), "/page/auth/finish").setTitle(R.string.verify_auth_done).build().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
            return;
        }

        if (normalStatus == 3) {
            // Only one button, with no listener, so tapping it just dismisses the dialog.
            showInfoDialog(resources.getString(R.string.verify_normal_success_info), resources.getString(R.string.know),
                    null, null, null);
            return;
        }

        // Auth failure links to AuthorizeActivity; the normal failure case below links to
        // VerifyActivity.
        if (authStatus == 2) {
            showInfoDialog(resources.getString(R.string.verify_fail_info), resources.getString(R.string.check_detail),
                    resources.getString(R.string.know), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = AuthorizeActivity.newIntent(getContext());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    },
                    null);
            return;
        }

        if (normalStatus == 2) {
            showInfoDialog(resources.getString(R.string.verify_fail_info), resources.getString(R.string.check_detail),
                    resources.getString(R.string.know), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = VerifyActivity.newIntent(getContext());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    },
                    null);
            return;
        }
    }

    /**
     * Daily update check at 20:00 in GMT+8. If that time has already passed today, the first alarm
     * fires at 20:00 tomorrow.
     */
    private void initInstallAppTask(Context context) {

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        // Setting the zone after the millis makes the hour and minute fields below apply in GMT+8
        // whatever the device zone is.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, 20);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // For example, at 21:30 GMT+8 today's 20:00 has passed, so the first alarm moves to 20:00
        // the next day.
        if (c.getTimeInMillis() < System.currentTimeMillis()) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        long firstTime = c.getTimeInMillis();
        // 获取AlarmManager系统服务
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 包装需要发送的广播Intent
        Intent intent = new Intent(context, UpgradeEventReceiver.class);
        // The explicit component and this action make the PendingIntent distinct from the
        // upload-signature one, even though both use request code 0.
        intent.setAction("com.garronor.privatedoctor.ACTION_CHECK_DOWNLOAD_TASK");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP wakes the device at the wall-clock time, and Math.max keeps the first trigger
        // from being earlier than now.
        am.setRepeating(AlarmManager.RTC_WAKEUP, Math.max(firstTime, System.currentTimeMillis()),
            TimeUtils.getOneDay(), pendingIntent);
    }
}
