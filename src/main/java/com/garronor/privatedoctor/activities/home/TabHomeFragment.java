/*
 * Builds and drives the home tab: a title bar with a pop-up "more" menu, and one list whose header
 * rows (banner, notification strip, quick navigation, news bar, empty placeholder) sit above a
 * feed of timeline items. A presenter does the loading and calls back into the viewer methods
 * here, which fill views or edit the shared timeline list before telling the adapter it changed.
 * Socket stanzas arrive through annotated handlers, broadcasts through the receiver actions, and
 * both mostly ask the presenter to reload. Scrolling fades the title background in and out and
 * shows or hides a back-to-top button.
 */
package com.garronor.privatedoctor.activities.home;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListPopupWindow;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.AlertMessage;
import com.garronor.doctor.provider.dal.pojo.Badge;
import com.garronor.doctor.provider.dal.pojo.BannerInfo;
import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.doctor.provider.dal.pojo.Timeline;
import com.garronor.doctor.provider.dal.pojo.ZhugeData;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.view.preference.DoNotDisturbReplyViewModel;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.doctor.provider.util.NetworkUtils;
import com.garronor.doctor.provider.ws.field.XRAlertField;
import com.garronor.doctor.provider.ws.field.XRScoresField;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.MoreMenuAdapter;
import com.garronor.privatedoctor.activities.common.MoreMenuItem;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.doctor.add.main.DoctorFriendAddMainActivity;
import com.garronor.privatedoctor.activities.home.view.HomeHeadView;
import com.garronor.privatedoctor.activities.home.view.HomeNotificationView;
import com.garronor.privatedoctor.activities.home.view.TimelineEmptyView;
import com.garronor.privatedoctor.activities.main.MainViewer;
import com.garronor.privatedoctor.activities.patient.AddPatientActivity;
import com.garronor.privatedoctor.activities.schedule.ScheduleOperationActivity;
import com.garronor.privatedoctor.activities.setting.nodisturb.NoDisturbListActivity;
import com.garronor.privatedoctor.activities.timeline.TimelineActivity;
import com.garronor.privatedoctor.activities.timeline.TimelineSubscribeActivity;
import com.garronor.privatedoctor.customview.CustomAlertDialog;
import com.garronor.privatedoctor.customview.HomeBannerView;
import com.garronor.privatedoctor.customview.IntensifyListView;
import com.garronor.privatedoctor.customview.NewsBarView;
import com.garronor.privatedoctor.customview.navigation.CustomNavigationView;
import com.garronor.privatedoctor.customview.timeline.TimelineActivityView;
import com.garronor.privatedoctor.customview.timeline.TimelineView;
import com.garronor.privatedoctor.main.activity.DoctorCirclePublishFormActivity;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.garronor.privatedoctor.react.PrivateCallReactActivity;
import com.garronor.privatedoctor.service.intent.UploadExpressionService;
import com.garronor.privatedoctor.util.ZhugeIOUtils;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XRConnectionState;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XRLocalService;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSEvent;
import com.landelin.wrapper.ws.event.XREventState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

/**
 * Host activity must implement MainViewer, and a parent fragment may receive menu messages through
 * Handler.Callback; the fragment itself is passed as scroll, refresh, load-more, notification,
 * subscribe and topic listener.
 */
public class TabHomeFragment extends BaseFragment<TabHomePresenter> implements AbsListView.OnScrollListener, TabHomeViewer,
        HomeNotificationView.Callback,
        IntensifyListView.OnBackTopStateChangeListener,
        IntensifyListView.OnLoadMoreListener,
        IntensifyListView.OnRefreshListener,
        NewsBarView.OnSubscribeClickListener,
        TimelineView.OnTimelineTopicClickListener {

    private static final String TAG = "TabHomeFragment";

    /**
     * Ids of the four "more" menu rows; onMoreMenuItemClick matches item.getId() against these, so
     * each must stay unique and match its entry in mMoreMenuItems.
     */
    private static final int MORE_MENU_ADD_PATIENT = 0;
    private static final int MORE_MENU_ADD_DOCTOR = 1;
    private static final int MORE_MENU_NEW_EVENT = 2;
    private static final int MORE_MENU_PUBLISH_ARTICLE = 3;

    /**
     * 免打扰回复
     */
    private static final int REQUEST_DO_NOT_DISTURB = 0x00001001;

    /**
     * 择时话题 以及 栏目
     */
    private static final int REQ_TIMELINE_TOPIC = 0x00001002;

    /**
     * 订阅
     */
    private static final int REQ_SUBSCRIBE = 0x00001003;

    private IntensifyListView mIntensifyListView;

    private HomeHeadView headView;

    // 广告UI
    private HomeBannerView mBannerView;
    // 通知UI
    private HomeNotificationView mNotificationView;
    // 导航菜单UI
    private CustomNavigationView mNavigationView;
    // 动态信息列表
    private List<Timeline> mTimeliness = new ArrayList<>();
    // 时间轴chat list提示
    private NewsBarView mNewsBarView;

    // 无网络占位图
    private TimelineEmptyView mHomeEmptyView;
    private TimelineAdapter mAdapter;

    /**
     * Scroll position from the previous onScroll call, compared with the current one to tell
     * scroll direction.
     */
    private int cacheScrollY = 0;
    /**
     * Count onScroll calls in each direction; the title alpha changes only after ten calls in a
     * row one way, so small jitters don't flicker it.
     */
    private int upCount = 0;
    private int downCount = 0;

    private ImageButton mBackTopButton;

    /**
     * Set in onAttach from the host context; used to switch tabs and to open a patient chat.
     */
    private MainViewer mMainViewer;


    /**
     * 更多按钮菜单Adapter
     */
    private MoreMenuAdapter mMoreMenuAdapter;
    /**
     * 更多按钮菜单
     */
    private ListPopupWindow mMoreMenuWindow;
    /**
     * 更多按钮Items
     */
    private MoreMenuItem[] mMoreMenuItems = new MoreMenuItem[]{
            new MoreMenuItem(MORE_MENU_ADD_PATIENT, "添加患者", "", R.drawable.patient_tab_menu_add_patient_icon),
            new MoreMenuItem(MORE_MENU_ADD_DOCTOR, "添加好友", "", R.drawable.chat_add_doctor_icon),
            new MoreMenuItem(MORE_MENU_NEW_EVENT, "添加日程", "", R.drawable.home_add_event_bg),
            new MoreMenuItem(MORE_MENU_PUBLISH_ARTICLE, "发布动态", "", R.drawable.home_add_article_bg)
    };


    /**
     * The menu is built before inflating so mMoreMenuWindow already exists when onViewCreated
     * anchors it to the title bar.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initialMoreMenu();
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mMainViewer = (MainViewer) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are found first because loadHeaders needs both mIntensifyListView and headView
        // before any header can be added.
        mIntensifyListView = (IntensifyListView) view.findViewById(R.id.lv_timeline);

        // 头部设置
        headView = (HomeHeadView) view.findViewById(R.id.tab_home_title);

        mMoreMenuWindow.setAnchorView(headView.getMenuView());
        headView.getMenuView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogUtil.getInstance().activityEventLog("HomeAddButton");

                // The same button toggles the menu: a second tap while it is showing closes it.
                if (mMoreMenuWindow != null && mMoreMenuWindow.isShowing()) {
                    mMoreMenuWindow.dismiss();
                } else {
                    mMoreMenuWindow.show();
                }
            }
        });
        // Headers are added before setAdapter, the order older ListView versions require for
        // header views.
        loadHeaders(getActivity());

        mBackTopButton = (ImageButton) view.findViewById(R.id.back_top);
        mBackTopButton.setOnClickListener(this);

        mAdapter = new TimelineAdapter();
        mIntensifyListView.setAdapter(mAdapter);
        // The empty placeholder is itself a header row, so it is toggled by the adapter's change
        // notifications: visible when the feed has no items, gone otherwise.
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                mHomeEmptyView.setVisibility(mAdapter.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });

        mIntensifyListView.setAutoLoadMore(true);
        mIntensifyListView.setOnScrollListener(this);
        mIntensifyListView.setOnRefreshListener(this);
        mIntensifyListView.setOnLoadMoreListener(this);
        // The fragment handles item clicks and the back-to-top button click through its own
        // onItemClick and onClick.
        mIntensifyListView.setOnItemClickListener(this);
        mIntensifyListView.setOnBackTopStateChangeListener(this);

        // 加载医生信息
        headView.loadDoctorData(ApplicationManager.getLoginUser());

        // 加载广告和快捷导航
        getPresenter().loadBanners();
        getPresenter().loadNavigation();

        // 进入页面时获取动态信息
        getPresenter().loadTimeliness();
    }


    /**
     * 初始化更多按钮 菜单
     */
    private void initialMoreMenu() {
        // The pop-up is half the screen width, wraps its height and is modal, so a tap outside
        // dismisses it instead of reaching the page beneath.
        mMoreMenuWindow = new ListPopupWindow(getActivity());
        mMoreMenuAdapter = new MoreMenuAdapter(getActivity(), Arrays.asList(mMoreMenuItems));
        mMoreMenuWindow.setAdapter(mMoreMenuAdapter);
        mMoreMenuWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu is dismissed after the action starts, so returning to this screen shows
                // it closed.
                onMoreMenuItemClick(mMoreMenuAdapter.getItem(position));
                mMoreMenuWindow.dismiss();
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mMoreMenuWindow.setWidth(dm.widthPixels / 2);
        mMoreMenuWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mMoreMenuWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_blackground_right));
        mMoreMenuWindow.setModal(true);
    }

    /**
     * 更多按钮菜单Item点击事件
     */
    private void onMoreMenuItemClick(MoreMenuItem item) {
        switch ((int) item.getId()) {
            case MORE_MENU_ADD_PATIENT:
                // -1L is passed to the add-patient screen as its id argument; only this entry also
                // sends an analytics event recording the source page.
                startActivity(AddPatientActivity.newIntent(getActivity(), -1L));
                ZhugeIOUtils.track(new ZhugeData("加患者")
                        .putPro("来源页面", "首页tab右上角加号添加患者"));
                break;
            case MORE_MENU_ADD_DOCTOR:
                startActivity(new Intent(getActivity(), DoctorFriendAddMainActivity.class));
                break;
            case MORE_MENU_NEW_EVENT:
                startActivity(new Intent(getActivity(), ScheduleOperationActivity.class));
                break;
            case MORE_MENU_PUBLISH_ARTICLE:
                startActivity(new Intent(getActivity(), DoctorCirclePublishFormActivity.class));
                break;
        }
    }


    /**
     * The header order here is the vertical order on screen: banner, notifications, navigation,
     * news bar, then the empty placeholder just above the first timeline item. Every header is
     * added as not selectable, so taps on it do not count as list item clicks.
     */
    private void loadHeaders(Context context) {
        // 加载广告
        mBannerView = new HomeBannerView(context);
        // The banner keeps a fixed height of 200dp, converted to pixels for the current screen
        // density.
        mBannerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                Utils.dip2px(context, 200)));
        mIntensifyListView.addHeaderView(mBannerView, null, false);

        // 加载通知
        FrameLayout container = new FrameLayout(context);
        mNotificationView = new HomeNotificationView(getContext());
        mNotificationView.setCallback(this);
        container.addView(mNotificationView);
        mIntensifyListView.addHeaderView(container, null, false);

        // 加载快捷导航
        mNavigationView = new CustomNavigationView(context);
        mIntensifyListView.addHeaderView(mNavigationView, null, false);

        // 动态需要的头部提示
        mNewsBarView = new NewsBarView(context);
        mNewsBarView.setOnSubscribeClickListener(this);
        mIntensifyListView.addHeaderView(mNewsBarView, null, false);

        // 动态信息为空时候占位的无网络View
        mHomeEmptyView = new TimelineEmptyView(context);
        mIntensifyListView.addHeaderView(mHomeEmptyView, null, false);

        // The do-not-disturb switch either turns it off right away when already on, or asks for
        // confirmation with the presenter's default reply message before turning it on.
        headView.findViewById(R.id.ll_notify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headView.isNotificatChecked()) {
                    getPresenter().inactiveDoNotDisturb();
                } else {
                    confirmNoDisturbMessage(getPresenter().getDefaultDoNotDisturbMessage());
                }
            }
        });
        // The menu button in the title bar is routed to onClick below.
        headView.findViewById(R.id.home_menu).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Handles the back-to-top button and the title menu button; any other view id does
        // nothing.
        switch (v.getId()) {
            case R.id.back_top:
                mIntensifyListView.setSelection(0);
                break;
            case R.id.home_menu:
                // Message what=2 is only delivered when the parent fragment implements
                // Handler.Callback; otherwise the tap has no effect.
                if (getParentFragment() instanceof Handler.Callback) {
                    Message msg = Message.obtain();
                    msg.what = 2;
                    ((Handler.Callback) getParentFragment()).handleMessage(msg);
                }
                break;
        }
    }

    /**
     * 发送激活或者自定义免打扰前先提示确认
     */
    private void confirmNoDisturbMessage(final String message) {
        // The positive button opens the custom reply list, whose result comes back as
        // REQUEST_DO_NOT_DISTURB; the negative button activates do-not-disturb at once with the
        // message shown in the dialog.
        CustomAlertDialog.CustomerBuilder builder = new CustomAlertDialog.CustomerBuilder(getContext());
        builder.setTitle(getString(R.string.do_not_disturb_msg))
                .setMessage(message)
                .setPositiveClickListener(getString(R.string.customize_do_not_disturb), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivityForResult(new Intent(getActivity(), NoDisturbListActivity.class), REQUEST_DO_NOT_DISTURB);
                        dialog.dismiss();
                    }
                })
                .setNegativeClickListener(getString(R.string.active_do_not_disturb), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getPresenter().activeDoNotDisturb(message);
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    protected TabHomePresenter newPresenter() {
        return new TabHomePresenter(this);
    }

    /**
     * An empty banner list gets one default entry at position 0 with a relative page path, so the
     * banner view is never filled empty. The entry is added to the list passed in, which must
     * therefore be mutable.
     */
    @Override
    public void updateBanners(List<BannerInfo> banners) {
        if (banners.isEmpty()) {
            // 加载默认广告
            BannerInfo info = new BannerInfo();
            info.setPosition(0);
            info.setUrl("/page/uptodate/landing");
            banners.add(info);
        }
        mBannerView.fillBanners(getActivity(), banners);
        // Only asked for after the home banners are in place.
        getPresenter().loadSplashBanner();
    }

    /**
     * Delegates to the host, which owns the tab bar.
     */
    public void selectTab(int index, int subIndex) {
        mMainViewer.select(index, subIndex);
    }

    @Override
    public void startTimelineUpdateUI() {
        mNewsBarView.setRefreshing(true);
    }

    @Override
    public void stopTimelineUpdateUI() {
        mNewsBarView.setRefreshing(false);
    }

    @Override
    public void stopLoadMoreTimeliness() {
        mIntensifyListView.setLoadMoreComplete(true);
    }


    @Override
    public void updateNavigation(List<Navigation> navigation) {
        mNavigationView.fillData(navigation);
    }

    @Override
    public void onSetNoDisturbFailed(String errorMsg) {
        // 设置免打扰 失败
        this.showToastMessage(errorMsg);
    }


    /**
     * Subtitle is the patient_statistics format filled with the two counts in that order; the
     * doctor data is reloaded with it so name and avatar stay current.
     */
    @Override
    public void updateHeader(long patientCount, long messageCount) {
        // Presenter callbacks may arrive before the fragment is attached or after it was removed,
        // when the views and string resources should not be used.
        if (!isAdded()) {
            return;
        }
        headView.setSubTitle(String.format(getString(R.string.patient_statistics), patientCount, messageCount));
        headView.loadDoctorData(ApplicationManager.getLoginUser());
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // 如果不是隐藏,就获取通知信息
            getPresenter().ckNotification();

            EventLogUtil.getInstance().activityEventLog("TabHome");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bounds check keeps a position outside the feed from reaching mTimeliness.get and
        // throwing.
        if (position < mAdapter.getCount() && position >= 0) {
            Timeline timeline = mAdapter.getItem(position);
            Route.to(getContext(), timeline.getLink());
        }
    }

    /**
     * Registered for these stanzas through the XR event annotation; each case mostly asks the
     * presenter to reload the part of the page the stanza concerns.
     */
    @XRWSEvent(stanza = {XRStanza.INIT_OVER,
            XRStanza.DOCTOR, XRStanza.PHONE_CONSULT, XRStanza.DEPT_PHONE_CONSULT, XRStanza.PREFERENCE, XRStanza.BANNERS, XRStanza.NAVIGATION,
            XRStanza.NOTIFICATION, XRStanza.FRIEND, XRStanza.FRIEND_MESSAGE,
            XRStanza.PATIENT, XRStanza.PATIENT_MESSAGE, XRStanza.DEPARTMENT_MESSAGE,
            XRStanza.SUPPORT_MESSAGE, XRStanza.GROUP_CHAT_MESSAGE,
            XRStanza.EVENT_PROTECTED_CHANGED, XRStanza.EVENT_STATE_CHANGED
    })
    private void onPackets(XRStanza stanza, List<XRPacket> packets) {
        switch (stanza) {
            // End of initial sync reloads everything that depends on server data and starts the
            // expression upload service.
            case INIT_OVER:
                getPresenter().loadDoctorInfo();
                getPresenter().ckNotification();
                headView.initOver();
                getPresenter().loadBanners();
                getPresenter().queryTimeliness();
                getContext().startService(new Intent(getContext(), UploadExpressionService.class));
                break;
            // DOCTOR, FRIEND and PATIENT reload doctor info and then fall through to the
            // notification check below, since there is no break.
            case DOCTOR:
            case FRIEND:
            case PATIENT:
                getPresenter().loadDoctorInfo();
            case DEPT_PHONE_CONSULT:
            case NOTIFICATION:
            case FRIEND_MESSAGE:
            case PHONE_CONSULT:
            case PATIENT_MESSAGE:
            case DEPARTMENT_MESSAGE:
            case SUPPORT_MESSAGE:
            case GROUP_CHAT_MESSAGE:
                getPresenter().ckNotification();
                break;
            case BANNERS:
                getPresenter().loadBanners();
                break;
            case PREFERENCE:
                onReceivePreference();
                break;
            // NAVIGATION and EVENT_PROTECTED_CHANGED do the same: when the debug-protected
            // preference is true the notification strip is cleared first, then navigation is
            // reloaded.
            case NAVIGATION:
                if (Preferences.DEBUG_PROTECTED.getBooleanSync(false)) {
                    mNotificationView.clearAll();
                }
                getPresenter().loadNavigation();
                break;
            case EVENT_PROTECTED_CHANGED:
                if (Preferences.DEBUG_PROTECTED.getBooleanSync(false)) {
                    mNotificationView.clearAll();
                }
                getPresenter().loadNavigation();
                break;
            case EVENT_STATE_CHANGED: {
                // Only the first packet is read, so the list must hold at least one packet whose
                // event is an XREventState.
                XREventState xrEventState = (XREventState) packets.get(0).getEvent();
                updateConnectionState(xrEventState.getState());
                break;
            }
            // Not subscribed here: onRemindPackets alone queues an alert, so it is shown once.
            case ALERT: {
                if (isHidden()) {
                    return;
                }
                XRLocalService.POP_PACKETS.offer(new AlertMessage((XRAlertField) packets.get(0).getData()));
                XREventBufferHandler.post(XRStanza.EVENT_REMINDER_FINISH);
                break;
            }
        }
    }

    /**
     * Reminders are dropped while the tab is hidden. For a shown tab, the first packet's data is
     * wrapped in an AlertMessage, queued on the shared pop-up queue, and EVENT_REMINDER_FINISH is
     * posted; null data is skipped without queuing or posting.
     */
    @XRWSEvent(stanza = {XRStanza.ALERT, XRStanza.BADGE, XRStanza.SCORES})
    public void onRemindPackets(XRStanza stanza, List<XRPacket> packets) {
        if (isHidden()) {
            return;
        }
        switch (stanza) {
            case ALERT: {
                XRAlertField alert = (XRAlertField) packets.get(0).getData();
                if (alert != null) {
                    XRLocalService.POP_PACKETS.offer(new AlertMessage(alert));
                    XREventBufferHandler.post(XRStanza.EVENT_REMINDER_FINISH);
                }
                break;
            }
            case BADGE: {
                Badge badge = (Badge) packets.get(0).getData();
                if (badge != null) {
                    XRLocalService.POP_PACKETS.offer(new AlertMessage(badge));
                    XREventBufferHandler.post(XRStanza.EVENT_REMINDER_FINISH);
                }
                break;
            }
            case SCORES: {
                XRScoresField score = (XRScoresField) packets.get(0).getData();
                if (score != null) {
                    XRLocalService.POP_PACKETS.offer(new AlertMessage(score));
                    XREventBufferHandler.post(XRStanza.EVENT_REMINDER_FINISH);
                }
                break;
            }
        }
    }

    /**
     * Reads the stored preference asynchronously; a null value leaves the do-not-disturb switch as
     * it was.
     */
    private void onReceivePreference() {
        Preferences.PREFERENCE.get(new Action1<Preference>() {
            @Override
            public void call(Preference preference) {
                if (preference != null) {
                    headView.setNotificationChecked(preference.isNoDisturb());
                }
            }
        });
    }

    @Override
    public void onUpdateTimeliness() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTimeliness(List<Timeline> timelines, boolean overwrite) {
        if (!overwrite) {
            mTimeliness.clear();
        }
        if (!ValueUtils.isEmpty(timelines)) {
            mTimeliness.addAll(0, timelines);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAppendTimeliness(List<Timeline> timelines) {
        if (!ValueUtils.isEmpty(timelines)) {
            mTimeliness.addAll(timelines);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNotification(HomeNotificationView.HomeNotification notification) {
        // Guards against calls that arrive before loadHeaders has created the notification view.
        if (mNotificationView != null) {
            mNotificationView.onNotification(notification);
        }
    }

    @Override
    protected String[] getReceiverActions() {
        return new String[]{
                "com.garronor.ACTION_REFRESH_PATIENT_MESSAGE",
                "com.garronor.ACTION_DOUBLE_CLICK_HOME_TAB",
                "com.garronor.ACTION_REFRESH_DOCTOR_FRIEND_LIST_RELOAD"
        };
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Broadcasts without an action are ignored.
        if (null == intent || null == intent.getAction()) {
            return;
        }
        switch (intent.getAction()) {
            case "com.garronor.ACTION_REFRESH_PATIENT_MESSAGE":
            case "com.garronor.ACTION_REFRESH_DOCTOR_FRIEND_LIST_RELOAD":
                getPresenter().ckNotification();
                break;
            case "com.garronor.ACTION_DOUBLE_CLICK_HOME_TAB":
                mIntensifyListView.setSelection(0);
                break;
        }
    }

    /**
     * 更新当前的连接状态.
     */
    private void updateConnectionState(XRConnectionState connectionState) {
        // The tip is always shown in the title. A network notification is added only when the
        // state's code is at or below DISCONNECTION's code and the device has no usable network,
        // so a dropped socket with a working network does not show it.
        String tip = connectionState.getMessage();
        if (connectionState.getCode() <= XRConnectionState.DISCONNECTION.getCode() && !NetworkUtils.isNetworkEnable(getContext())) {
            HomeNotificationView.HomeNotification notification = new HomeNotificationView.HomeNotification(HomeNotificationView.TYPE_NETWORK);
            onNotification(notification);
        }
        headView.setConnectMsg(tip);
    }

    @Override
    public void onSubscribeClick() {
        // The result comes back as REQ_SUBSCRIBE and triggers a fresh feed query.
        startActivityForResult(TimelineSubscribeActivity.newIntent(getContext()), REQ_SUBSCRIBE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three requests.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_DO_NOT_DISTURB:
                // The custom reply chosen in NoDisturbListActivity comes back under the
                // "noDisturbReply" extra and its message is used to activate do-not-disturb.
                DoNotDisturbReplyViewModel replyViewModel = (DoNotDisturbReplyViewModel) data.getSerializableExtra("noDisturbReply");
                getPresenter().activeDoNotDisturb(replyViewModel.getMsg());
                break;
            case REQ_TIMELINE_TOPIC:
                if (data != null) {
                    Pair<Long, Integer> subscribeState = TimelineActivity.getSubscribeState(data);
                    // -1 in either the id or the state means nothing changed, so the presenter
                    // only updates the matching feed items when both values are set.
                    if (-1 != subscribeState.first && -1 != subscribeState.second) {
                        getPresenter().updateTimeliness(mTimeliness, subscribeState.first, subscribeState.second);
                    }
                }
                break;
            case REQ_SUBSCRIBE:
                getPresenter().queryTimeliness();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when the tab is both the user-visible page and not hidden, so a resumed
        // activity does not reload a tab that isn't on screen.
        if (getUserVisibleHint()) {
            if (!isHidden()) {
                EventLogUtil.getInstance().activityEventLog("TabHome");
                getPresenter().loadDoctorInfo();
                getPresenter().ckNotification();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            // Any exception from this call is logged instead of thrown, so a visibility change
            // can't crash the fragment.
            try {
                getPresenter().loadDoctorInfo();
            } catch (Exception ex) {
                Logger.w(TAG, ex);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滑动时标记适配器处于滚动状态
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                mAdapter.setScrolling(false);
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
            case SCROLL_STATE_FLING:
                mAdapter.setScrolling(true);
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        changeTitleBg();
    }

    /**
     * Within the first 160dp of scrolling the title background fades: ten onScroll calls moving
     * down the content add 0.1 alpha, ten calls in the other direction (or with no movement)
     * remove 0.1, and reaching the top sets it to 0. Past 160dp it is made fully opaque at once.
     */
    private void changeTitleBg() {
        int scrollY = getScrollY();
        if (scrollY < Utils.dip2px(getActivity(), 160)) {
            if (scrollY - cacheScrollY > 0) {
                upCount++;
                if (headView.getBgAlpha() < 1 && upCount >= 10) {
                    headView.setBgAlpha(headView.getBgAlpha() + 0.1f);
                    upCount = 0;
                }
            } else {
                downCount++;
                if (headView.getBgAlpha() > 0 && downCount >= 10) {
                    headView.setBgAlpha(headView.getBgAlpha() - 0.1f);
                    downCount = 0;
                }
                if (scrollY == 0) {
                    headView.setBgAlpha(0);
                    upCount = 0;
                }
            }
        } else {
            if (headView.getBgAlpha() < 1) {
                headView.setBgAlpha(1);
                downCount = 0;
            }
        }
        // Saved after every call so the next call compares against this position.
        cacheScrollY = scrollY;
    }

    /**
     * Estimates scroll distance from the first visible child. Example: first position 0 with top
     * -30 gives 30; first position 2, child height 100, top -20 and list height 800 gives 20 + 200
     * + 800 = 1020. With no children it returns 0.
     */
    private int getScrollY() {
        View c = mIntensifyListView.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = mIntensifyListView.getFirstVisiblePosition();
        int top = c.getTop();

        int headerHeight = 0;
        // From the second visible row on, the list's own height is added on top of the row
        // offsets.
        if (firstVisiblePosition >= 1) {
            headerHeight = mIntensifyListView.getHeight();
        }

        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }

    /**
     * Paging is left to the presenter, which ends with onAppendTimeliness and
     * stopLoadMoreTimeliness.
     */
    @Override
    public void onLoadMore() {
        getPresenter().queryMoreTimeliness();
        EventLogUtil.getInstance().activityEventLog("BottomRefresh");
    }

    @Override
    public void onRefresh() {

        EventLogUtil.getInstance().activityEventLog("TopRefresh");
        getPresenter().queryTimeliness();
        XRWrapper.wsConnect();
    }

    @Override
    public void onBackTopStateChange(boolean hidden) {
        // INVISIBLE rather than GONE keeps the button's layout space, so the layout does not shift
        // when it toggles.
        mBackTopButton.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onTimelineTopicClick(long userId) {
        Intent intent = TimelineActivity.newIntent(getContext(), userId);
        // The topic screen reports subscription changes back through REQ_TIMELINE_TOPIC.
        startActivityForResult(intent, REQ_TIMELINE_TOPIC);
    }

    @Override
    public void onNotificationClick(HomeNotificationView.HomeNotification notification) {
        switch (notification.getType()) {
            case HomeNotificationView.TYPE_PHONE:
                boolean isValid = "PhoneConsultValid".equalsIgnoreCase(notification.getExtra());
                if (!isValid) {
                    long consultId = notification.getId();
                    Long patientId = notification.getPatientId();
                    Long departmentId = notification.getDepartmentId();

                    if (patientId != null) {
                        Route.to(getContext(), "xr://phone?patientId=" + patientId
                                + "&departId=" + (departmentId == null ? -1 : departmentId) + "&consultId=" + consultId);
                    }
                } else {
                    Long patientId = notification.getPatientId();
                    Long departmentId = notification.getDepartmentId();
                    if (patientId != null) {
                        mMainViewer.jumpToPatientChat(patientId, departmentId == null ? -1 : departmentId);
                    }
                }
                break;
            case HomeNotificationView.TYPE_SUPPORT:
                Route.to(getContext(), "xr://xiaoxing");
                break;
            case HomeNotificationView.TYPE_NETWORK:
                startActivity(new Intent(getContext(), NetworkDisconnectActivity.class));
                break;
            // Notify entries are marked read on the server after routing to their URL; the default
            // branch only routes.
            case HomeNotificationView.TYPE_NOTIFY:
                Route.to(getContext(), notification.getUrl());
                getPresenter().markNotificationRead(notification.getId());
                break;
            default:
                Route.to(getContext(), notification.getUrl());
                break;
        }
    }

    /**
     * Rows come straight from mTimeliness, so every change to that list must be followed by
     * notifyDataSetChanged before the list lays out again.
     */
    private class TimelineAdapter extends BaseAdapter {

        /**
         * When true, rows are told they are bound during a scroll, and setScrolling(false) rebinds
         * them once scrolling stops.
         */
        private boolean mScrolling = false;

        @Override
        public int getCount() {
            return mTimeliness.size();
        }

        @Override
        public Timeline getItem(int position) {
            return mTimeliness.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change whenever items are inserted at the
            // front.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            int type = getItemViewType(position);

            // Recycled views are reused only for the same view type, since getViewTypeCount
            // reports two types, so the casts below match the view that was created.
            if (convertView == null) {
                switch (type) {
                    case 0:
                        convertView = new TimelineView(getContext(), TabHomeFragment.this);
                        break;
                    case 1:
                        convertView = new TimelineActivityView(getContext());
                        break;
                }
            }

            switch (type) {
                case 0:
                    TimelineView timelineView = (TimelineView) convertView;
                    timelineView.update(getItem(position), mScrolling);
                    break;
                case 1:
                    TimelineActivityView activityView = (TimelineActivityView) convertView;
                    activityView.update(getItem(position), mScrolling);
                    break;
            }
            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            // Must match the number of distinct values getItemViewType can return, 0 and 1.
            return 2;
        }

        /**
         * Assumes each timeline has a non-null type; an item with type 11 gets the activity view,
         * every other type the plain timeline view.
         */
        @Override
        public int getItemViewType(int position) {
            // 类型11的动态使用活动视图
            return getItem(position).getTyp().intValue() == 11 ? 1 : 0;
        }

        /**
         * Turning scrolling off rebinds the visible rows so they are drawn again in the
         * non-scrolling mode; turning it on only sets the flag.
         */
        public void setScrolling(boolean scrolling) {
            mScrolling = scrolling;
            if (!scrolling) {
                notifyDataSetChanged();
            }
        }

    }


}
