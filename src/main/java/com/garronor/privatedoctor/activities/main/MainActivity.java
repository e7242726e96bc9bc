/*
 * Runs the app's main screen. On create it builds the MainFragment in fl_container and a headless
 * BackgroundFragment, or rebuilds them after a restore, then starts the config fetch, the sync
 * services and the screenshot listener. Launching and new intents only set isFromBackground;
 * onResumeFragments routes them afterwards, either as a push message type or as a URI host, and
 * then clears the intent. ChatRoute puts chat fragments over the main fragment and returns the new
 * top one, which mCurrentFragment keeps for back handling. Methods marked with XRWSEvent react to
 * stanzas: preference packets can turn off lock-screen notices, init-over may switch tabs and
 * starts syncs, and message stanzas open ScreenActivity while the keyguard is up.
 */
package com.garronor.privatedoctor.activities.main;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.garronor.doctor.provider.bll.ManagerFactory;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.bll.department.DepartmentInfoManager;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferencesKeys;
import com.garronor.doctor.provider.service.UpgradeHelper;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.CaseBookSyncIntentService;
import com.garronor.privatedoctor.activities.chats.core.ChatRoute;
import com.garronor.privatedoctor.activities.chats.core.SyncVideoMessageIntentService;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.MultiPatientChatActivity;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.department.session.view.WSSyncDialog;
import com.garronor.privatedoctor.activities.document.DocumentCenterActivity;
import com.garronor.privatedoctor.activities.main.fragment.MainFragment;
import com.garronor.privatedoctor.activities.screen.ScreenActivity;
import com.garronor.privatedoctor.activities.secret.detail.SecretDetailActivity;
import com.garronor.privatedoctor.activities.shot.ScreenShotImageActivity;
import com.garronor.privatedoctor.extension.AccessMessage;
import com.garronor.privatedoctor.extension.Accessible;
import com.garronor.privatedoctor.global.XRGlobalInstance;
import com.garronor.privatedoctor.main.base.BackgroundFragment;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.garronor.privatedoctor.network.toolbox.UploadUtil;
import com.garronor.privatedoctor.push.PushConstant;
import com.garronor.privatedoctor.push.XRPush;
import com.garronor.privatedoctor.push.XRPushManager;
import com.garronor.privatedoctor.util.AlertManager;
import com.garronor.privatedoctor.util.GroupSendTaskUtil;
import com.garronor.privatedoctor.util.ScreenShotManager;
import com.garronor.privatedoctor.util.ZhugeIOUtils;
import com.landelin.doctor.ActivityEvent;
import com.landelin.doctor.LandelinKt;
import com.landelin.hippo.core.LifecycleCallback;
import com.landelin.hippo.utils.AppUtils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSEvent;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.List;

public class MainActivity extends BaseActivity<MainPresenter>
        implements MainViewer, PageSelector, Accessible, ScreenShotManager.OnScreenShotListener, LifecycleCallback {

    private static final String TAG = "MainActivity";
    /**
     * Set true by a fresh onCreate and by onNewIntent, and read once by onResumeFragments, which
     * routes the pending intent and resets it; a restored activity leaves it false, so the old
     * intent is not routed again.
     */
    private boolean isFromBackground;
    private MainFragment mMainFragment;
    /**
     * The fragment on top: mMainFragment or a chat fragment returned by ChatRoute; onBackPressed
     * compares it with mMainFragment by identity.
     */
    private BaseFragment mCurrentFragment;
    private ChatRoute mChatRoute;
    private AlertManager mAlertManager;
    private KeyguardManager mKeyguardManager;
    /**
     * Only ever ANDed with further conditions (onResume, onPreferencePackets), so once it turns
     * false it stays false for this activity instance.
     */
    private boolean mScreenNotifiable = true;

    private ScreenShotManager mScreenShotManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared again in onStop.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        UpgradeHelper.getInstance(getApplicationContext()).checkUpdateDownloadTask();

        setContentView(R.layout.activity_main);
        mKeyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);

        XRPush.visible(true);

        mChatRoute = new ChatRoute(getSupportFragmentManager(), savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction;
        // Fresh start: the BackgroundFragment instance is shared, so it is added without a
        // container only if not yet attached; the MainFragment tag is what the restore branch
        // looks up.
        if(savedInstanceState == null){
            Logger.d(TAG, "savedInstanceState = 'null'");
            transaction = fragmentManager.beginTransaction();
            if(!BackgroundFragment.getInstance().isAdded()) {
                transaction.add(BackgroundFragment.getInstance(), BackgroundFragment.class.getName());
            }else{
                Logger.d2Sys(TAG, "Background fragment already added.");
            }
            mMainFragment = new MainFragment();
            transaction.add(R.id.fl_container, mMainFragment,"MainFragment");
            transaction.commit();
            // Makes the launching intent get routed on the first onResumeFragments.
            isFromBackground = true;
        }else {
            //从所有的栈中重新获取当前的fragment
            Logger.w2Sys(TAG, "savedInstanceState != 'null'");
            // After a restore the system recreates the old MainFragment; it is removed and
            // replaced in the same transaction, so mMainFragment always points to the instance now
            // in the container.
            mMainFragment = (MainFragment) fragmentManager.findFragmentByTag("MainFragment");
            transaction = fragmentManager.beginTransaction();
            Logger.w2Sys(TAG, "mMainFragment = 'null': " + (mMainFragment == null));
            if (mMainFragment != null) {
                transaction.hide(mMainFragment).remove(mMainFragment);
            }
            //重新获取mainFragment
            mMainFragment = new MainFragment();
            transaction.add(R.id.fl_container, mMainFragment, "MainFragment").show(mMainFragment)
                    .commit();
            // Here the background fragment goes in a separate transaction after the main fragment
            // one is committed.
            if(!BackgroundFragment.getInstance().isAdded()) {
                fragmentManager.beginTransaction().add(BackgroundFragment.getInstance(), BackgroundFragment.class.getName())
                        .commit();
            }else{
                Logger.d2Sys(TAG, "Background fragment already added.");
            }
        }
        // A new main fragment was added in both branches, so the top fragment starts as the main
        // one.
        mCurrentFragment = mMainFragment;
        // 获取公共配置
        getPresenter().getCommonConfig();
        // 设置诸葛io的用户信息
        ZhugeIOUtils.setZhugeUserInfo(ApplicationManager.getLoginUser());

        //如果当前版本不等于初始化成功的web socket版本，则表示需要重新初始化
        Preferences.WEB_SOCKET_INIT_OVER_VERSION.getString(new Preferences.Callback<String>("") {
            @Override
            public void onValue(@NonNull String version) {
                //如果版本不同，则弹出转菊花
                if (!ValueUtils.equals(version, AppUtils.getAppVersion())) {
                    WSSyncDialog.show(getSupportFragmentManager());
                } else {
                    if (getIntent() == null || getIntent().getData() == null) {
                        getPresenter().trySwitchTab();
                    }

                }
            }
        });

        mAlertManager = new AlertManager(getContext());
        XRGlobalInstance.registerLifecycleCallback(this);

        Preferences.VIDEO_MESSAGE_UPDATE.getBoolean(new Preferences.Callback<Boolean>(false) {
            @Override
            public void onValue(@NonNull Boolean update) {
                // The flag is written true after either branch, so the service is started only
                // while the stored flag is still false.
                if (!update) {
                    Intent intent = new Intent(getApplicationContext(), SyncVideoMessageIntentService.class);
                    getApplication().startService(intent);
                }
                //确保只调用一次
                Preferences.VIDEO_MESSAGE_UPDATE.set(true);
            }
        });

        registerScreenShotListener();

        // Reports the onCreate event to LandelinKt once this setup is done.
        LandelinKt.onMainActivityEvent(this, ActivityEvent.onCreate);

        //同步病案首页
        CaseBookSyncIntentService.sync(getApplicationContext());
    }

    /**
     * 注册截屏监听
     */
    private void registerScreenShotListener() {
        // This activity receives the onShot callbacks; listening stops on background and destroy
        // and restarts on foreground.
        mScreenShotManager = new ScreenShotManager(this);
        mScreenShotManager.setListener(this);
        mScreenShotManager.startListen();
    }

    @Override
    protected MainPresenter newPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public void jumpToPatientChat(long patientId, long patientSessionId) {
        // ChatRoute returns the fragment now on top, which replaces mCurrentFragment.
        mCurrentFragment = mChatRoute.jumpToPatientChat(mCurrentFragment, patientId, patientSessionId);
    }

    /**
     * 跳转病患tab页面
     */
    @Override
    public void switchToPatient(){
        if (mMainFragment != null) {
            // Tab 2, first page: the same target as the "patient" URI path and push type 1.
            mMainFragment.select(2, 0);
        }
    }

    /**
     * Opens MultiPatientChatActivity, passing -1L as its last argument; handleProtocol calls this
     * with group id -1 and a null id list.
     */
    public void toMultiPatientChat(long patientGroupId, List<Long> patientIds) {
        Intent intent = MultiPatientChatActivity.newIntent(this, patientIds, patientGroupId, -1L);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preference defaults to true; with &= a flag already cleared by a no-disturb
        // preference stays cleared even if this preference is on.
        mScreenNotifiable &= XRPreferences.getBoolean(XRPreferencesKeys.KEY_SCREEN_MESSAGE_NOTIFY, true);
        mAlertManager.startShow();
    }

    @Override
    public void onBackPressed() {
        // A chat fragment may consume back itself; if it does not, ChatRoute exits to the main
        // fragment. On the main fragment an open drawer closes first, otherwise the task only
        // moves to the back and the activity is not finished.
        if (mCurrentFragment != mMainFragment) {
            if (!mCurrentFragment.onBackPressed()) {
                mCurrentFragment = mChatRoute.exit(mCurrentFragment, mMainFragment);
                //关闭输入法
                AppUtils.hideSoftInput(this);
            }
        } else {
            if (!mMainFragment.closeDrawer()) {
                moveTaskToBack(true);
            }
        }
    }

    /**
     * Maps the push MSG_TYPE extra to a tab or a screen and returns true when handled. For example
     * type 12 gives select(2, 1), and types 6 and 9 give tab 3.
     */
    private boolean handlePushMsg(Intent intent) {
        Logger.d2Sys(TAG, "Handle push message.");
        if (intent == null) {
            Logger.d2Sys(TAG, "Handle push Intent is null.");
            return false;
        }
        // -1 means the intent carries no push type.
        int type = intent.getIntExtra(PushConstant.Extra.MSG_TYPE.name(), -1);
        switch (type) {
            case 1:
                //点对点广播消息
                mMainFragment.select(2, 0);
                return true;
            case 3:
                //评论消息
                mMainFragment.select(0, 0);
                return true;
            case 7:
                startActivity(new Intent(this, SecretDetailActivity.class)
                        .putExtra(SecretDetailActivity.IntentKey.SECRET_TOPIC_ID.name(),
                                intent.getLongExtra(PushConstant.Extra.ID.name(), -1)));
                return true;
            case 12:
                //科室消息
                mMainFragment.select(2, 1);
                return true;
            case 11:
                //文档
                Intent documentIntent = new Intent(this, DocumentCenterActivity.class);
                startActivity(documentIntent);
                return true;
            case 8:
                String url = intent.getStringExtra(PushConstant.Extra.URL.name());
                Route.to(this, url);
                return true;
            case 10:
            case 13://自定义服务通知
                String url_2 = intent.getStringExtra(PushConstant.Extra.URL.name());
                Route.to(this, url_2);
                return true;
            case 6:
            case 9:
                //环信消息
                mMainFragment.select(3, 0);
                return true;
        }
        // Only real types of 0 or more are logged as unhandled; the -1 default is not a push.
        if (type >= 0) {
            Logger.w2Sys(TAG, "Miss handle push msg type :" + type);
        }
        return false;
    }

    /**
     * Routes by URI host and returns true when handled. Exact hosts are matched first, so
     * "chat.multiple" opens the multi-patient chat and never reaches the "chat" prefix case in
     * default.
     */
    private boolean handleProtocol(Intent intent) {
        Logger.d(TAG, "Handle landelin protocol.");
        Uri uri = intent.getData();
        if (uri != null) {
            String host = uri.getHost();
            if (host == null) {
                return false;
            }
            switch (host) {
                case "home":
                    switchTab(uri);
                    return true;
                case "depart":
                    mMainFragment.select(2, 1);
                    return true;
                case "chat.multiple":
                    toMultiPatientChat(-1, null);
                    return true;
                case "depart.group.chat":
                    // The department group chat opens only when department info is available, but
                    // the host counts as handled either way.
                    DepartmentInfo departmentInfo = ManagerFactory.getManager(DepartmentInfoManager.class).getDepartmentInfo();
                    if (departmentInfo != null) {
                        ChatRoute.toGroupChat(getContext(), departmentInfo.getGroupChatId());
                    }
                    return true;
                default:
                    if (host.startsWith("chat")) {
                        mCurrentFragment = mChatRoute.jumpToChat(mCurrentFragment, uri);
                        return true;
                    }
                    return false;
            }
        }
        // Reached only when the intent has no data; every host case returns earlier.
        Logger.d(TAG, "Handle landelin protocol finished.");
        return false;
    }

    /**
     * 切换tab页
     *
     * @param uri
     */
    private void switchTab(Uri uri) {
        // The leading slash is dropped, so "/patient" becomes "patient" and selects (2, 0). A null
        // or empty path selects tab 0, and an unknown path changes nothing.
        String switchPath = uri.getPath();
        if(switchPath != null && switchPath.length() > 0) {
            switchPath = switchPath.substring(1, switchPath.length());
        }else{
            mMainFragment.select(0, 0);
            return ;
        }
        switch (switchPath) {
            case "patient":
                mMainFragment.select(2, 0);
                break;
            case "friend":
                mMainFragment.select(3, 0);
                break;
            case "me":
                mMainFragment.select(4, 0);
                break;
            case "present":
                mMainFragment.select(1, 0);
                break;
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Routing waits until this point so that the fragments are resumed; both handlers see the
        // same intent, and a push intent without data simply fails the protocol check.
        if (isFromBackground) {
            Logger.d2Sys(TAG, "On resume fragments.");
            Intent intent = getIntent();
            //跳转到对应页面
            handlePushMsg(intent);
            handleProtocol(intent);
            //启动检测dns服务
            sendBroadcast(new Intent("ACTION_UPDATE_DNS"));
            //重置标志位
            isFromBackground = false;
            // Clearing the intent lets later getIntent() checks in onOver and the version callback
            // treat it as carrying no URI, so trySwitchTab may run.
            setIntent(null);
        }
        // Runs on every fragment resume, not only when an intent is pending.
        XRPushManager.event(3, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent comes before the activity resumes, so onResumeFragments then routes this
        // intent.
        setIntent(intent);
        isFromBackground = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    @Override
    public void select(int position, int pagerPosition) {
        // PageSelector entry point; it delegates straight to the main fragment's tab and page
        // selection.
        mMainFragment.select(position, pagerPosition);
    }

    @Override
    public boolean onAccessMessage(AccessMessage message) {
        // Access message 15 is treated as a back press; any other code returns false.
        switch (message.what) {
            case 15:
                onBackPressed();
                return true;
        }
        return false;
    }

    @XRWSEvent(stanza = XRStanza.PREFERENCE)
    private void onPreferencePackets(XRStanza stanza, List<XRPacket> packets) {
        // Only the first packet is read; a null payload leaves the flag as it is, and a no-disturb
        // preference clears it.
        Preference preference = (Preference) packets.get(0).getData();
        if (preference != null) {
            mScreenNotifiable = mScreenNotifiable & (!preference.isNoDisturb());
        }
    }

    @XRWSEvent(stanza = XRStanza.INIT_OVER)
    private void onOver(XRStanza stanza, List<XRPacket> packets) {
        // Same no-URI check as in onCreate, so a pending URI route is not overridden once init is
        // over.
        if (getIntent() == null || getIntent().getData() == null) {
            getPresenter().trySwitchTab();
        }
        //同步科室群发任务
        GroupSendTaskUtil.syncGroupSendTask(this);
        // 更新签名
        UploadUtil.INSTANCE.updateSignature();
    }

    @XRWSEvent(stanza = {XRStanza.FRIEND_MESSAGE, XRStanza.PATIENT_MESSAGE, XRStanza.GROUP_CHAT_MESSAGE, XRStanza.DEPARTMENT_MESSAGE})
    private void onPackets(XRStanza stanza, List<XRPacket> packets) {
        // Messages open ScreenActivity only while screen notices are still allowed and the
        // keyguard restricts input.
        if (mScreenNotifiable && mKeyguardManager.inKeyguardRestrictedInputMode()) {
            ScreenActivity.start(getContext(), stanza, packets);
        }
    }

    @XRWSEvent(stanza = XRStanza.EVENT_REMINDER_FINISH)
    private void onAlertPackets(XRStanza stanza, List<XRPacket> packets) {
        mAlertManager.startShow();
    }

    @Override
    public void onEnterForeground() {
        // Paired with onEnterBackground; the callback is registered in onCreate and unregistered
        // in onDestroy.
        mAlertManager.startShow();
        mScreenShotManager.startListen();
    }

    @Override
    public void onEnterBackground() {
        mAlertManager.stopShow();
        mScreenShotManager.stopListen();
    }

    @Override
    protected void onDestroy() {
        // Pending ZhugeSDK data is flushed and the listeners are stopped before super.onDestroy
        // runs.
        ZhugeSDK.getInstance().flush(getApplicationContext());
        XRGlobalInstance.unregisterLifecycleCallback(this);
        mScreenShotManager.stopListen();
        super.onDestroy();
    }

    @Override
    public void onShot(String imagePath) {
        // Opens the preview with the image path that ScreenShotManager reports.
        startActivity(ScreenShotImageActivity.newIntent(getContext(), imagePath));
    }

}
