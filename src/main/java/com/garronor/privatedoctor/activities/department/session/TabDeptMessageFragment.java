package com.garronor.privatedoctor.activities.department.session;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ExpandableListView;

import com.garronor.doctor.provider.Constants;
import com.garronor.doctor.provider.dal.pojo.DeptChatSession;
import com.garronor.doctor.provider.dal.pojo.GroupChatMessage;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.Stanza;
import com.garronor.doctor.provider.service.ws.annotation.WSCallback;
import com.garronor.doctor.provider.util.OptionItem;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.department.session.adapter.DeptSessionAdapter;
import com.garronor.privatedoctor.activities.department.session.header.DeptHeaderData;
import com.garronor.privatedoctor.activities.department.session.model.SessionGroup;
import com.garronor.privatedoctor.activities.department.session.model.SessionItem;
import com.garronor.privatedoctor.activities.department.session.view.DeptSessionHeaderView;
import com.garronor.privatedoctor.activities.department.session.view.FullScreenLoadingView;
import com.garronor.privatedoctor.activities.department.trialservice.DepartmentDirectorTrialServiceActivity;
import com.garronor.privatedoctor.activities.main.MainCallback;
import com.garronor.privatedoctor.activities.patient.AddPatientActivity;
import com.garronor.privatedoctor.controls.AuthWebView;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.log.Logger;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 科室患者列表Tab。
 */
public class TabDeptMessageFragment extends BaseFragment implements View.OnClickListener, DeptMessageView,
        DeptSessionHeaderView.OnHeaderEventListener {

    private ExpandableListView listView;

    DeptSessionAdapter adapter;

    ICDFormFragment presenter;

    DeptSessionHeaderView headerView;

    private FullScreenLoadingView loadingView;

    AuthWebView webView;

    private SessionGroup sessionGroup;

    private boolean needRefresh = true;

    MainCallback mainActivity;

    /** flag of trigger load */
    private boolean hasLoaded = false;

    /**
     * 记录selected的位置
     */
    private int selectedIndex = -1;


    @Override
    protected AbstractPresenter getPresenter() {
        return createPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root the layout's own root LayoutParams are dropped; the fragment manager
        // attaches the view.
        View view =  inflater.inflate(R.layout.department_session_fragment, null);
        // 初始化View
        initViews(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement MainCallback.
        mainActivity = (MainCallback) context;
    }

    private void initViews(View view) {
        listView = (ExpandableListView) view.findViewById(R.id.elv_session);
        loadingView = (FullScreenLoadingView) view.findViewById(R.id.dlv_loading);
        loadingView.setVisibility(View.VISIBLE);

        headerView = new DeptSessionHeaderView(getActivity());
        headerView.setOnHeaderEventListener(this);

        adapter = new DeptSessionAdapter(getActivity());

        listView.addHeaderView(headerView);
        listView.setChildDivider(getResources().getDrawable(R.drawable.divider_line_gray));
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new SyncSuccessCallback(TabDeptMessageFragment.this));
        listView.setOnChildClickListener(new ImageHelper(TabDeptMessageFragment.this));
        listView.setOnItemLongClickListener(new SessionLongClickListener(this));
        listView.setOnScrollListener(new SessionScrollListener(this));
    }

    /**
     * 展示会话操作选项
     */
    private void showSessionOptions(int groupPos, int childPos) {
        if (sessionGroup == null) {
            return;
        }

        DeptChatSession session = sessionGroup.getChild(groupPos).getSession();
        // A session counts as unread if either the local counter or the unread counter is
        // positive.
        boolean needClearUnread = session.getLocalUnReadCount() > 0 || session.getUnReadCount() > 0;
        boolean needClearTop = !session.isTop();
        boolean needDismiss = session.getSubscriberStatus() == 0;
        showOptionDialog(OptionItem.ChatSessionOption.labels(needClearUnread, needClearTop, needDismiss),
                         new SessionOptionClickListener(this, needClearUnread,
                                 needClearTop,
                                 needDismiss,
                                 session,
                                 groupPos),
                         true);
    }

    /**
     * 更新订阅状态
     */
    private void updateSubscription(DeptChatSession session, boolean subscribe) {
        presenter.updateSubscription(session.getPatientId(), subscribe)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriptionSubscriber(this));
    }

    /**
     * 设置为未读
     */
    private void markUnread(DeptChatSession session) {
        presenter.markUnread(session.getPatientId());
        // A local count of 1 is enough to show the session as unread without touching the unread
        // counter.
        session.setLocalUnReadCount(1);
        adapter.notifyDataSetChanged();
        getActivity().sendBroadcast(new Intent("com.garronor.ACTION_REFRESH_TAGS"));
        getActivity().sendBroadcast(new Intent("com.garronor.ACTION_REFRESH_PATIENT_TAB_FRAGMENT"));
    }

    /**
     * 设置为已读
     */
    private void markRead(DeptChatSession session) {
        // Both counters are cleared locally and redrawn before the presenter is told, so the list
        // updates at once.
        session.setUnReadCount(0L);
        session.setLocalUnReadCount(0);
        adapter.notifyDataSetChanged();
        presenter.markRead(session);
        getActivity().sendBroadcast(new Intent("com.garronor.ACTION_REFRESH_TAGS"));
        getActivity().sendBroadcast(new Intent("com.garronor.ACTION_REFRESH_PATIENT_TAB_FRAGMENT"));
    }

    /**
     * 移除会话
     */
    private void removeSession(DeptChatSession session, int childPos) {
        SessionItem child = sessionGroup.getChild(childPos);
        adapter.removeChild(child);
        switch (child.getType()) {
            case CHAT_SESSION:
                presenter.removeChatSession(child.getSession());
                break;
            case REQUEST_SESSION:
                presenter.removeRequestSession(session);
                break;
            default:
                break;
        }
        // Once the last item is removed, the group itself leaves the adapter and the header shows
        // the empty state.
        if (sessionGroup.getItemCount() == 0) {
            // 这个Group的session已经被清空了，此处将header设置为EmptyView，并将Group移除总列表
            headerView.setEmptyViewVisible(true);
            adapter.removeGroup(sessionGroup);
        }
        // These broadcasts let the tag list and the patient tab pick up the change in unread or
        // removed sessions.
        getActivity().sendBroadcast(new Intent("com.garronor.ACTION_REFRESH_TAGS"));
        getActivity().sendBroadcast(new Intent("com.garronor.ACTION_REFRESH_PATIENT_TAB_FRAGMENT"));
    }

    protected Presenter createPresenter() {
        return presenter = new ICDFormFragment(this);
    }

    @Override
    public void setHeaderData(DeptHeaderData headerData) {
        headerView.setHeaderData(headerData);
    }

    @Override
    public void setSessionGroup(SessionGroup group) {
        // An empty group is removed from the adapter and not stored, so sessionGroup keeps the
        // previous non-empty group, or stays null.
        if (group.getItemCount() == 0) {
            // 这个Group的session已经被清空了，此处将header设置为EmptyView，并将Group移除总列表
            headerView.setEmptyViewVisible(true);
            adapter.removeGroup(group);
        } else {
            headerView.setEmptyViewVisible(false);
            adapter.addGroup(group);
            sessionGroup = group;
        }
        // Every group is re-expanded after each update, because a group added to the adapter
        // starts collapsed.
        for (int i = 0; i < adapter.getGroupCount(); i ++) {
            listView.expandGroup(i);
        }
        presenter.refreshDeptInfo();
    }

    @Override
    public void showContentList() {
        // This may inflate the empty-page stub just to hide it.
        AuthWebView webView = getEmptyWebView();
        if (webView != null){
            webView.setVisibility(View.GONE);
        }
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPushEnabled(boolean pushEnabled) {
        headerView.setPushEnable(pushEnabled);
    }

    @Override
    protected String[] getReceiverActions() {
        return new String[]{
                "com.garronor.ACTION_DOUBLE_CLICK_PATIENT_TAB",
                "com.garronor.ACTION_DEPARTMENT_MESSAGE_DISPLAY_TAG_REFRESH",
        };
    }

    @Override
    public void onVisible() {
        if (needRefresh) {
            refresh();
        }
    }

    /**
     * 刷新
     */
    public void refresh() {
        // This is the only place needRefresh is assigned, and it stays true, so every onVisible
        // reloads the sessions.
        needRefresh = true;
        presenter.loadSessions();
        // The initial data is requested once per fragment instance; later refreshes reload only
        // the sessions.
        if (!hasLoaded) {
            hasLoaded = true;
            presenter.loadInitialData();
        }
    }

    /**
     * 处理接收到的广播
     */
    @Override
    public void onBroadcastReceive(Context context, Intent intent) {
        super.onBroadcastReceive(context, intent);
        if (intent != null
                && intent.getAction() != null) {
            String action = intent.getAction();
            if ("com.garronor.ACTION_DOUBLE_CLICK_PATIENT_TAB".equals(action)) {
                if (sessionGroup != null && sessionGroup.getItemList() != null) {
                    presenter.selectNextSession(sessionGroup.getItemList(), selectedIndex);
                }
            } else if ("com.garronor.ACTION_DEPARTMENT_MESSAGE_DISPLAY_TAG_REFRESH".equals(action)) {
                presenter.loadSessions();
            }
        }
    }

    @WSCallback(stanza = {Stanza.DEPT_INFO,
            Stanza.GROUP_CHAT_MESSAGE,
            Stanza.DEPT_OVER, Stanza.PREFERENCE})
    private void onPacketReceiver(Packet p) {
        // Packets that arrive while the fragment is inactive are dropped, not queued.
        if (p != null && isFragmentActive()) {
            switch (p.getStanza()) {
                case DEPT_INFO:
                    presenter.handleDeptInfo(p);
                    break;
                case GROUP_CHAT_MESSAGE:// 科室消息
                    // For this stanza, the packet data is cast to GroupChatMessage; only messages
                    // addressed to the current department trigger handling.
                    String to = ((GroupChatMessage) p.getData()).getTo();
                    if (presenter.isCurrentDept(to)) {
                        presenter.handleGroupChatMessage();
                    }
                    break;
                case DEPT_OVER:
                    presenter.refreshDeptInfo();
                    break;
                case PREFERENCE:
                    presenter.loadSessions();
                    break;
                default:
                    break;
            }
        }
    }

    @WSCallback(stanza = {
            Stanza.DEPT_CREW,
            Stanza.DEPT_CHAT_SESSION, Stanza.DEPT_PHONE_CONSULT})
    private void onBatchPacketReceived(Stanza stanza, List<Packet> packets) {
        // A crew batch reloads only the crew; session and phone-consult batches both reload the
        // session list.
        switch (stanza) {
            case DEPT_CREW:
                presenter.loadDeptCrew();
                break;
            default:
                presenter.loadSessions();
                break;
        }
    }

    /**
     * 获取空页面的webview
     * @return  空页面的webview，视图尚未创建时为null
     */
    public AuthWebView getEmptyWebView() {
        // The ViewStub can be inflated only once, so the inflated web view is cached and reused.
        // Before onCreateView, or after the view is destroyed, this returns null without
        // inflating.
        if (webView == null && getView() != null) {
            ViewStub stub = (ViewStub) getView().findViewById(R.id.wv_none_exist);
            webView = (AuthWebView) stub.inflate();
            webView.setOnKeyListener(new PropertiesLoadListener(this));
            webView.setWebViewClient(new EmptyPageWebViewClient(TabDeptMessageFragment.this, webView));
        }

        return webView;
    }

    @Override
    public void showEmptyView() {
        AuthWebView webView = getEmptyWebView();
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(Constants.WebUrl.DEPARTMENT_NONE);
        }
        listView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void setGroupChatTag(Boolean tag) {
        // A null tag is treated as false.
        headerView.setGroupChatTag(tag == null ? false : tag);
    }

    @Override
    public void setDeptCrewMgrTag(Boolean tag) {
        // A null tag is treated as false.
        headerView.setDeptCrewMgrTag(tag == null ? false : tag);
    }

    @Override
    public void showContentPage() {
        AuthWebView webView = getEmptyWebView();
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        listView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }
    
    /**
     * set the current displayed session postion
     *
     * @param pos session index, negative scrolls to the top
     */
    @Override
    public void scrollToPosition(int pos) {
        selectedIndex = pos;
        // Selection errors are logged and swallowed so a bad position cannot crash the tab.
        try {
            if (selectedIndex >= 0) {
                // The list row index counts the header views plus one extra row ahead of the
                // session, so with one header, session 2 maps to row 2 + 1 + 1 = 4. Negative
                // positions jump to row 0, the top.
                listView.setSelection(selectedIndex + listView.getHeaderViewsCount() + 1);
            } else {
                listView.setSelection(0);
            }
        }
        catch (Exception e) {
            Logger.w("TabDeptMessageFragment", e);
        }
    }

    @Override
    public void openAddPatient() {
        startActivity(AddPatientActivity.newIntent(getActivity(), presenter.getDepartmentId()));
    }

    @Override
    public void onPushHintRequested() {
        // With no preference loaded yet, push counts as enabled, so the mute confirmation is
        // shown. When push is already off, it is switched back on directly with no dialog.
        boolean showDialog = presenter.getPreference() != null ? presenter.getPreference().isPushEnabled() : true;
        if (showDialog) {
            showConfirmDialog("静音模式", "接收科室患者消息但不提醒", "开启静音", getString(R.string.cancel),
                    new MuteConfirmListener(this), new SyncErrorCallback(this), false);
        } else {
            presenter.setPushEnabled(true);
        }
    }

    @Override
    public void openTrialService() {
        startActivity(DepartmentDirectorTrialServiceActivity.createIntent(getActivity(), presenter.getDepartmentId()));
    }
}
