/*
 * Runs the doctor's friend tab, which shows either a list of chat sessions (friend chats, group
 * chats and one friend-request entry) or, when there is no friend, up to three recommended
 * doctors. Both lists sit under a header filled with the banner, the friend count and the
 * navigations. The presenter loads the data and answers through the TabFriendViewer callbacks.
 * Those callbacks refill msgFriendList and choose which of the two lists, the no-friend layout and
 * the loading footer are visible. Reloads come from lifecycle and visibility changes, from socket
 * stanzas in onPackets and from broadcasts in onReceive, while taps and long presses send read,
 * pin and delete changes back through the presenter.
 */
package com.garronor.privatedoctor.activities.doctor.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.BannerInfo;
import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.model.view.doctor.FriendChatSession;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.doctor.provider.util.OptionItem;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.ChatRoute;
import com.garronor.privatedoctor.activities.chats.ui.relative.group.GroupChatInvitationActivity;
import com.garronor.privatedoctor.activities.common.MoreMenuAdapter;
import com.garronor.privatedoctor.activities.common.MoreMenuItem;
import com.garronor.privatedoctor.activities.doctor.DoctorAllFriendActivity;
import com.garronor.privatedoctor.activities.doctor.add.main.DoctorFriendAddMainActivity;
import com.garronor.privatedoctor.activities.doctor.add.mayknow.FriendAddByRecommendActivity;
import com.garronor.privatedoctor.activities.doctor.add.serial.ViewDoctorInfoActivity;
import com.garronor.privatedoctor.activities.doctor.fragment.allfriend.request.DoctorRequestListActivity;
import com.garronor.privatedoctor.activities.doctor.fragment.message.adapter.DoctorFriendMessageAdapter;
import com.garronor.privatedoctor.activities.doctor.fragment.message.adapter.RecommendedFriendAdapter;
import com.garronor.privatedoctor.activities.doctor.fragment.view.FriendMessageHeaderView;
import com.garronor.privatedoctor.activities.main.MainViewer;
import com.garronor.privatedoctor.activities.zxing.CaptureActivity;
import com.garronor.privatedoctor.adapter.TabPageAdapter;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.garronor.privatedoctor.util.ValidateUtil;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.ws.XRConnectionState;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSEvent;
import com.landelin.wrapper.ws.event.XREventState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Serves as the view of the TabDoctorFragmentPresenter built in newPresenter, and as the listener
 * of the recommended-list adapter through onChildClick.
 */
public class TabFriendFragment extends BaseFragment<TabDoctorFragmentPresenter> implements TabFriendViewer, RecommendedFriendAdapter.onRecommandedLFriendListener, TabPageAdapter.TabPageCommonListener {

    /**
     * These are item ids matched in onMoreMenuItemClick, not row positions: the menu lists
     * add-doctor first (id 1), then group chat (0), then scan (2).
     */
    private static final int MORE_MENU_GROUP_START_CHAT = 0;
    private static final int MORE_MENU_ADD_DOCTOR = 1;
    private static final int MORE_MENU_GROUP_SCAN_CODE = 2;
    /**
     * The initial backing list given to RecommendedFriendAdapter; later recommendations arrive
     * through recommendedAdapter.setData.
     */
    private List<DoctorContact> friends = new ArrayList<>();
    private ImageView actionBarRightAddView;
    private Button allFriengdBtn;
    private FriendMessageHeaderView mHeaderView;
    private FriendMessageHeaderView mRecommendHeaderView;
    private RecommendedFriendAdapter recommendedAdapter;
    private ListView mListView, recommendedList;
    private View loadingFooterView, recommendFooter, noFriendView;
    private DoctorFriendMessageAdapter doctorFriendMessageAdapter;
    private ListPopupWindow mMoreMenuWindow;
    private MoreMenuAdapter mMoreMenuAdapter;
    private MainViewer mMainViewer;
    private TextView mTvConnectState;

    // 未读消息的定位游标
    private int mUnreadPosition = -1;

    // msgFriendList 本地和服务器同步的list, 每次引用add到adapter中
    private List<FriendChatSession> msgFriendList = new ArrayList<>();
    private static final String TAG = "TabFriendFragment";

    /**
     * Overlay that covers the tab for the first 500 ms after the view is inflated.
     */
    private View mLoadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_* attributes are not applied.
        View v = inflater.inflate(R.layout.tab_doctor_fragment, null);
        actionBarRightAddView = (ImageView) v.findViewById(R.id.tab_doctor_fragment_actionbar_add_img_id);
        mListView = (ListView) v.findViewById(R.id.tab_doctor_fragment_message_listview_id);
        recommendedList = (ListView) v.findViewById(R.id.tab_doctor_fragment_recommanded_listview_id);
        noFriendView = v.findViewById(R.id.tab_doctor_fragment_message_no_friend_layout_id);
        allFriengdBtn = (Button) v.findViewById(R.id.tab_doctor_fragment_message_all_friend_btn_id);
        mTvConnectState = (TextView) v.findViewById(R.id.tv_connect_state);
        mLoadingView = v.findViewById(R.id.tab_loading);
        // After 500 ms the overlay is hidden and onHiddenChanged is replayed with the current
        // hidden state, so a tab that is already visible requests its sessions once the views
        // exist.
        mLoadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoadingView.setVisibility(View.GONE);
                onHiddenChanged(isHidden());
            }
        }, 500);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Navigations are requested once per view creation; onNavigationsLoaded fills both header
        // views.
        getPresenter().loadNavigations();
    }

    /**
     * Receives the four listed stanzas through the XRWSEvent annotation; each delivery carries the
     * stanza and its packets.
     */
    @XRWSEvent(stanza = { XRStanza.INIT_OVER, XRStanza.FRIEND, XRStanza.EVENT_STATE_CHANGED, XRStanza.EVENT_FRIEND_CHAT_SESSION })
    private void onPackets(XRStanza s, List<XRPacket> l) {
        // INIT_OVER marks the link connected and reloads. EVENT_STATE_CHANGED reads only the first
        // packet's event as an XREventState and does not reload. FRIEND and
        // EVENT_FRIEND_CHAT_SESSION fall to default and reload the sessions.
        switch (s) {
            case INIT_OVER:
                updateConnectionState(XRConnectionState.CONNECTED);
                getPresenter().getMessageFriends();
                break;
            case EVENT_STATE_CHANGED:
                XREventState state = (XREventState) l.get(0).getEvent();
                updateConnectionState(state.getState());
                break;
            default:
                getPresenter().getMessageFriends();
                break;
        }
    }

    /**
     * The state's message also decides visibility: an empty message hides the status text and any
     * other text shows it. The null check covers stanzas that arrive before onCreateView has bound
     * the view.
     */
    private void updateConnectionState(XRConnectionState state) {
        String stateMsg = state.getMessage();
        if (mTvConnectState != null) {
            mTvConnectState.setVisibility(ValueUtils.isEmpty(stateMsg) ? View.GONE : View.VISIBLE);
            mTvConnectState.setText(stateMsg);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host, so attaching to an activity that is not a MainViewer throws
        // ClassCastException.
        mMainViewer = (MainViewer) context;
    }

    @Override
    protected String[] getReceiverActions() {
        return new String[]{
                "com.garronor.ACTION_REFRESH_DOCTOR_FRIEND_LIST_RELOAD",
                "com.garronor.ACTION_SECRET_BANNER_REFRESH",
                "com.garronor.ACTION_DOUBLE_CLICK_DOCTOR_TAB"};
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the lists and the anchor icon that initView and
        // setMenuWindow use are already bound.
        this.initView();
        setMenuWindow();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (intent == null || intent.getAction() == null) {
            return;
        }
        final String action = intent.getAction();
        if ("com.garronor.ACTION_REFRESH_DOCTOR_FRIEND_LIST_RELOAD".equals(action)) {
            getPresenter().getMessageFriends();
        }
        if ("com.garronor.ACTION_DOUBLE_CLICK_DOCTOR_TAB".equals(action)) {
            // The presenter finds the next unread session starting from the saved cursor.
            // setSelection counts header rows, so with one header and an unread index of 3 it
            // selects row 4, and a negative result scrolls to the top (0). Any failure is only
            // logged.
            mUnreadPosition = getPresenter().locateUnreadPosition(msgFriendList, mUnreadPosition);
            try {
                mListView.setSelection(mUnreadPosition >= 0 ? (mListView.getHeaderViewsCount() + mUnreadPosition) : 0);
            } catch (Exception e) {
                Logger.w(TAG, e);
            }
        }
    }

    private void initView() {
        mListView.setDivider(this.getResources().getDrawable(R.drawable.divider_line_gray));
        mHeaderView = new FriendMessageHeaderView(getActivity());
        mListView.addHeaderView(mHeaderView);
        // Each list gets its own header view, filled alike; only one of the two lists is made visible
        // by the session and recommendation callbacks.
        mRecommendHeaderView = new FriendMessageHeaderView(getActivity());
        recommendedList.addHeaderView(mRecommendHeaderView);

        // Loading footer that stays until the first session or recommendation callback removes it.
        loadingFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.loading_footer, null);
        mListView.addFooterView(loadingFooterView);
        doctorFriendMessageAdapter = new DoctorFriendMessageAdapter(getActivity(), mListView);
        mListView.setAdapter(doctorFriendMessageAdapter);

        // The footer of the recommended list opens the full recommendation screen.
        recommendFooter = LayoutInflater.from(getActivity()).inflate(R.layout.layout_take_more_footer, null);
        recommendFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FriendAddByRecommendActivity.class));
            }
        });
        recommendedAdapter = new RecommendedFriendAdapter(friends, getActivity());
        recommendedAdapter.setListener(TabFriendFragment.this);
        recommendedList.setAdapter(recommendedAdapter);
        recommendedList.addFooterView(recommendFooter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Row positions include headers. With one header, a tap on position 0 is ignored
                // and position 3 becomes session index 2; onItemClick then checks the index
                // against msgFriendList again.
                int headerViewsCount = mListView.getHeaderViewsCount();
                if (position < headerViewsCount) return;
                position = position - headerViewsCount;
                if (position <= doctorFriendMessageAdapter.getCount()) {
                    TabFriendFragment.this.onItemClick(position);
                }

            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Returns false for header or footer rows so those long presses are not consumed.
                position = position - mListView.getHeaderViewsCount();
                if (position < 0 || position >= doctorFriendMessageAdapter.getCount()) return false;
                TabFriendFragment.this.onItemLongClick(position);
                return true;
            }
        });

        // These are the three ids handled in onClick.
        addOnClickListener(R.id.tab_doctor_fragment_message_add_friend_btn_id, R.id.tab_doctor_fragment_message_all_friend_btn_id, R.id.tab_doctor_fragment_actionbar_add_img_id);
    }

    @Override
    protected TabDoctorFragmentPresenter newPresenter() {
        return new TabDoctorFragmentPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume only counts when the tab is both the user-visible page and not hidden; it then
        // logs the page event, checks the banner and reloads the sessions.
        if (this.getUserVisibleHint() && !isHidden()) {
            EventLogUtil.getInstance().activityEventLog("TabDoctor");
            getPresenter().checkBannerState();
            getPresenter().getMessageFriends();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getPresenter().getMessageFriends();
            EventLogUtil.getInstance().activityEventLog("TabDoctor");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isUserVisibleHint) {
        Logger.d(TAG, "setUserVisibleHint");
        super.setUserVisibleHint(isUserVisibleHint);
        if (getUserVisibleHint()) {
            getPresenter().checkBannerState();
            getPresenter().getMessageFriends();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the more-menu popup so it does not stay open over a paused page.
        if (mMoreMenuWindow != null && mMoreMenuWindow.isShowing()) {
            mMoreMenuWindow.dismiss();
        }
    }

    /**
     * Builds the more-menu popup anchored to the action-bar add icon, half the screen wide (a 1080
     * px display gives 540 px) and modal, so it takes focus while shown.
     */
    private void setMenuWindow() {
        mMoreMenuWindow = new ListPopupWindow(getActivity());
        MoreMenuItem[] items = new MoreMenuItem[]{
                new MoreMenuItem(MORE_MENU_ADD_DOCTOR, "添加好友", "", R.drawable.chat_add_doctor_icon),
                new MoreMenuItem(MORE_MENU_GROUP_START_CHAT, "发起群聊", "", R.drawable.chat_group_chat_start_icon),
                new MoreMenuItem(MORE_MENU_GROUP_SCAN_CODE, "  扫一扫", "", R.drawable.chat_group_chat_scan_code),
        };
        mMoreMenuAdapter = new MoreMenuAdapter(getActivity(), Arrays.asList(items));
        mMoreMenuWindow.setAdapter(mMoreMenuAdapter);
        mMoreMenuWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Maps the tapped row back to its MoreMenuItem; the item's id, not the row, picks
                // the action.
                onMoreMenuItemClick(mMoreMenuAdapter.getItem(position));
            }
        });
        mMoreMenuWindow.setAnchorView(actionBarRightAddView);
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        mMoreMenuWindow.setWidth(metric.widthPixels / 2);
        mMoreMenuWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        mMoreMenuWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_blackground_right));
        mMoreMenuWindow.setModal(true);
    }

    private void onMoreMenuItemClick(MoreMenuItem item) {
        // The id is cast to int; an unknown id does nothing.
        switch ((int) item.getId()) {
            case MORE_MENU_ADD_DOCTOR:
                addDoctor();
                break;
            case MORE_MENU_GROUP_START_CHAT:
                toCreateGroup();
                break;

            case MORE_MENU_GROUP_SCAN_CODE:
                startScanCode();
                break;

        }
    }

    private void startScanCode() {
        startActivity(new Intent(getActivity(), CaptureActivity.class));
    }

    private void addDoctor() {
        Intent intent = new Intent(getActivity(), DoctorFriendAddMainActivity.class);
        startActivity(intent);
    }

    private void toCreateGroup() {
        startActivity(new Intent(getContext(), GroupChatInvitationActivity.class));
    }

	@Override
    public void onClick(View view) {
        // The add icon opens the popup menu, while the two buttons in the no-friend layout open
        // the add-friend and all-friends screens.
        switch (view.getId()) {
            case R.id.tab_doctor_fragment_actionbar_add_img_id:
                mMoreMenuWindow.show();
                break;
            case R.id.tab_doctor_fragment_message_add_friend_btn_id:
                startActivity(new Intent(getActivity(), DoctorFriendAddMainActivity.class));
                break;
            case R.id.tab_doctor_fragment_message_all_friend_btn_id:
                startActivity(new Intent(getActivity(), DoctorAllFriendActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the presenter's running tasks when the fragment is destroyed.
        getPresenter().closeAllTask();
    }

    /**
     * 辅助方法，在子类点击的时候执行。
     */
    public void onItemClick(int position) {
        // Friend type 1 opens the group chat. Other types branch on status: 0 opens the friend
        // chat, and 2 (the pending-request entry) opens the request list, marks it read and posts
        // EVENT_FRIEND_CHAT_SESSION, which reaches onPackets' default branch and reloads. Other
        // statuses open nothing. Every valid tap clears need-notify and both unread counts, then
        // redraws.
        FriendChatSession doctorChatSession;
        if (!ValidateUtil.validateList(msgFriendList, position)) {
            return;
        }

        doctorChatSession = msgFriendList.get(position);
        if (doctorChatSession == null) {
            return;
        }

        doctorChatSession.setNeedNotify(false);

        if (doctorChatSession.getFriendType() == 1) {
            ChatRoute.toGroupChat(getContext(), doctorChatSession.getId());
        } else {
            int status = doctorChatSession.getStatus();
            switch (status) {
                case 0:
                    ChatRoute.toFriendChat(getContext(), doctorChatSession.getId()); // 和御医聊天
                    break;
                case 2:
                    startActivity(new Intent(getActivity(), DoctorRequestListActivity.class));
                    markFriendMessageAsRead(doctorChatSession);
                    getPresenter().setDoctorFriendAllReadById(doctorChatSession);
                    XREventBufferHandler.post(XRStanza.EVENT_FRIEND_CHAT_SESSION);
                    break;
                default:
                    break;
            }
        }
        doctorChatSession.setUnReadCount(0);
        doctorChatSession.setLocalUnReadCount(0);
        doctorFriendMessageAdapter.notifyDataSetChanged();
    }

    private void markFriendMessageAsRead(FriendChatSession chatSession) {
        getPresenter().markDoctorFriendMessageRead(chatSession.getId());
    }

    /**
     * The caller has already range-checked position. isTop is negated, so it is true when the
     * session is not pinned and the labels then offer pinning. get() maps the chosen index back
     * with the same three flags, which keeps labels and options aligned.
     */
    public void onItemLongClick(final int position) {
        final FriendChatSession session = msgFriendList.get(position);
        final boolean unread = session.getLocalUnReadCount() > 0 || session.getUnReadCount() > 0;
        final boolean isTop = !session.isTop();
        final boolean isRequest = session.getFriendType() == 0 && session.getStatus() == 2;

        showItemDialog(OptionItem.ChatSessionOption.labels(unread, isTop, isRequest), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                OptionItem.ChatSessionOption option = OptionItem.ChatSessionOption.get(unread, isTop, isRequest, which);
                switch (option) {
                    case DELETE_OPTION:
                        deleteFriendChatSession(session, position);
                        break;
                    case MARK_AS_READ:
                        markSessionAsRead(session);
                        break;
                    case MARK_AS_UNREAD:
                        markSessionAsUnread(session);
                        break;
                    case MARK_AS_TOP:
                        markSessionAsTop(session, true);
                        break;
                    case MARK_AS_NORMAL:
                        markSessionAsTop(session, false);
                        break;
                }
                // Sent after every choice in the dialog.
                getActivity().sendBroadcast(new Intent("com.garronor.ACTION_REFRESH_TAGS"));
            }
        }, true);
    }


    /**
     * 置顶or取消置顶
     *
     * @param isTop true 置顶，false 取消置顶
     */
    private void markSessionAsTop(FriendChatSession session, boolean isTop) {
        // The pin change is observed on the main thread. Only completion reloads the sessions,
        // onNext values are ignored, and errors are only logged.
        getPresenter().markSessionTop(session, isTop).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        getPresenter().getMessageFriends();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e2Sys(TAG, e);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }
                });
    }


    /**
     * 标记未读
     */
    private void markSessionAsUnread(FriendChatSession session) {
        // A local count of 1 is enough for onItemLongClick's unread test to be true, so the next
        // dialog offers mark-as-read.
        session.setLocalUnReadCount(1);
        doctorFriendMessageAdapter.notifyDataSetChanged();
        getPresenter().markMessageUnRead(session);
    }

    /**
     * 标记已读
     */
    private void markSessionAsRead(FriendChatSession session) {
        // Both server and local counts are cleared so the item shows no badge and the next dialog
        // offers mark-as-unread.
        session.setUnReadCount(0);
        session.setLocalUnReadCount(0);
        doctorFriendMessageAdapter.notifyDataSetChanged();
        getPresenter().setDoctorFriendAllReadById(session);
    }

    /**
     * 删除好友聊天记录
     */
    private void deleteFriendChatSession(FriendChatSession doctorChatSession, int position) {
        // Removes the session by identity and rebinds the adapter before the presenter deletes it
        // in storage.
        msgFriendList.remove(doctorChatSession);
        doctorFriendMessageAdapter.setData(msgFriendList);
        //删除聊天记录
        if (doctorChatSession.getFriendType() == 0 && doctorChatSession.getStatus() == 2) {
            getPresenter().deleteAllRequestDoctorFriendInSession();
        } else {
            getPresenter().deleteDoctorChatSessionById(doctorChatSession);
        }

        // Type 0 non-request sessions have their friend messages marked read and type 1 sessions
        // their group messages, each followed by a delete by id; other types get nothing more.
        switch (doctorChatSession.getFriendType()) {
            case 0:
                if (doctorChatSession.getStatus() == 2) {
                    getPresenter().deleteAllRequestDoctorFriendInSession();
                } else {
                    getPresenter().markAllFriendMessageRead(doctorChatSession.getId());
                    getPresenter().deleteDoctorChatSessionById(doctorChatSession);
                }
                break;
            case 1:
                getPresenter().markAllGroupChatMessageRead(doctorChatSession.getId());
                getPresenter().deleteDoctorChatSessionById(doctorChatSession);
                break;
            default:
                break;
        }

        // When the last session is removed, the no-friend layout and the all-friends button are
        // shown.
        if (ValueUtils.isEmpty(msgFriendList)) {
            noFriendView.setVisibility(View.VISIBLE);
            allFriengdBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {
    }

    @Override
    public void onGetNoNeesShowDoctorChatSession() {
        mListView.removeFooterView(loadingFooterView);
        msgFriendList.clear();
        noFriendView.setVisibility(View.VISIBLE);
        allFriengdBtn.setVisibility(View.VISIBLE);
        recommendedList.setVisibility(View.GONE);
        doctorFriendMessageAdapter.setData(msgFriendList);
    }

    @Override
    public void onGetNoFriend() {
        getPresenter().queryRecommendedFriends();
    }

    @Override
    public void onGetDoctorChatSessions(List<FriendChatSession> list) {
        mListView.removeFooterView(loadingFooterView);
        msgFriendList.clear();
        noFriendView.setVisibility(View.GONE);
        msgFriendList.addAll(list);
        doctorFriendMessageAdapter.setData(msgFriendList);
        mListView.setVisibility(View.VISIBLE);
        recommendedList.setVisibility(View.GONE);
    }

    @Override
    public void onBannerDown(BannerInfo bannerInfo) {
        mHeaderView.fillBanner(bannerInfo);
        mRecommendHeaderView.fillBanner(bannerInfo);
    }

    @Override
    public void onGetCountOfFriend(long count) {
        mHeaderView.fillFriendCount(count);
        mRecommendHeaderView.fillFriendCount(count);
    }

    @Override
    public void onGetRecommendedFriends(List<DoctorContact> doctorContactList) {
        mListView.removeFooterView(loadingFooterView);
        if ((doctorContactList != null) && (doctorContactList.size() > 0)) {
            List<DoctorContact> limitedSizeDoctorContact = new ArrayList<>();
            for (DoctorContact t : doctorContactList) {
                if (limitedSizeDoctorContact.size() >= 3) {
                    break;
                }
                limitedSizeDoctorContact.add(t);
            }
            mListView.setVisibility(View.GONE);
            noFriendView.setVisibility(View.GONE);
            recommendedList.setVisibility(View.VISIBLE);
            if (recommendedList.getFooterViewsCount() == 0) {
                recommendedList.addFooterView(recommendFooter);
            }

            recommendedAdapter.setData(limitedSizeDoctorContact);
        } else {
            mListView.setVisibility(View.VISIBLE);
            noFriendView.setVisibility(View.VISIBLE);
            allFriengdBtn.setVisibility(View.GONE);
            recommendedList.setVisibility(View.GONE);
            recommendedList.removeFooterView(recommendFooter);
            doctorFriendMessageAdapter.notifyDataSetChanged();
        }
        mHeaderView.fillGroupName(R.string.xr_friend_guess_you_know);
        mRecommendHeaderView.fillGroupName(R.string.xr_friend_guess_you_know);

    }

    @Override
    public void onNavigationsLoaded(List<Navigation> navs) {
        mHeaderView.fillNavigations(navs);
        mRecommendHeaderView.fillNavigations(navs);
    }


    /**
     * 实现添加好友, 推荐的好友
     */

    @Override
    public void onChildClick(View view) {

        View nameView = view.findViewById(R.id.doctor_friend_add_expandable_list_child_item_name);

        Intent intent = new Intent(getActivity(), ViewDoctorInfoActivity.class);
        intent.putExtra("doctorContact", (Parcelable) nameView.getTag());
        startActivity(intent);
    }

}
