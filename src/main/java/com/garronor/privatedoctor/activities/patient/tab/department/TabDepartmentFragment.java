/*
 * Shows the department tab, a list with header rows first (such as the department card with
 * navigation icons, search and an empty state) and patient chat sessions after them. The presenter
 * loads department info, navigation cells and sessions, then calls back the viewer methods. Those
 * methods stage the data in the adapter and ask it to refresh. The adapter keeps a committed model
 * used for binding and a pending copy that its setters write into. notifyChanges diffs the two,
 * commits the pending copy and dispatches the updates, but only once the activity is created.
 * Socket packets, resume and a tab double-tap broadcast trigger reloads or scrolling. Clicks on
 * rows and headers lead to activities, dialogs or the presenter.
 */
package com.garronor.privatedoctor.activities.patient.tab.department;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.util.DiffUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.garronor.doctor.provider.dal.pojo.ZhugeData;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSession;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.HeaderAdapter;
import com.garronor.privatedoctor.activities.common.HeaderViewHolder;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.common.SupportViewHolder;
import com.garronor.privatedoctor.activities.common.search.patient.PatientSearchActivity;
import com.garronor.privatedoctor.activities.department.all.DeptAllPatientActivity;
import com.garronor.privatedoctor.activities.department.session.box.DepartmentInfoBox;
import com.garronor.privatedoctor.activities.main.MainViewer;
import com.garronor.privatedoctor.activities.patient.AddPatientActivity;
import com.garronor.privatedoctor.activities.patient.fragment.allpatient.request.PatientRequestListActivity;
import com.garronor.privatedoctor.activities.patient.tab.ItemOption;
import com.garronor.privatedoctor.activities.patient.tab.PatientChatSessionViewHolder;
import com.garronor.privatedoctor.activities.patient.tab.patient.TPViewHeader;
import com.garronor.privatedoctor.activities.web.sub.WebCircleActivity;
import com.garronor.privatedoctor.controls.AuthWebView;
import com.garronor.privatedoctor.databinding.FragmentTabDepartmentBinding;
import com.garronor.privatedoctor.databinding.LayoutChatSessionBinding;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.garronor.privatedoctor.util.ZhugeIOUtils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSEvent;

import java.util.ArrayList;
import java.util.List;

public class TabDepartmentFragment extends BaseFragment<TabDepartmentPresenter> implements TabDepartmentViewer {

    /**
     * Set in onActivityCreated. Until then notifyChanges leaves changes staged in the adapter, so
     * early presenter callbacks are collected and applied in one diff.
     */
    private boolean isActivityCreated = false;
    /**
     * Holds the host only when it implements MainViewer. Otherwise it stays null, and clicks on
     * patient or phone sessions then do nothing.
     */
    private MainViewer mMainViewer;
    private TabDepartmentAdapter mAdapter;
    /**
     * Created in onCreateView. checkDepartmentExists returns early while it is null.
     */
    private FragmentTabDepartmentBinding mBinding;

    // ================================================ Life cycle ================================================

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainViewer) {
            mMainViewer = (MainViewer) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter must exist before the loads below, because the presenter callbacks they lead
        // to write straight into it.
        mAdapter = new TabDepartmentAdapter();
        getPresenter().loadDepartmentInfoBox();
        getPresenter().loadNavigationCells();
        getPresenter().loadChatSessions();
        // Reads the committed department info, so it only asks the presenter when a department
        // with its group chat id is already committed. It is repeated on resume, on group chat
        // packets and from the group chat icon.
        checkGroupPop();
    }

    @Override
    protected TabDepartmentPresenter newPresenter() {
        return new TabDepartmentPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        // The layout is inflated with container but not attached, since the fragment manager
        // attaches the returned root.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_tab_department, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.rvSessions.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isActivityCreated = true;
        // Flushes everything staged since onCreate in a single diff, then hides the loading
        // layout.
        notifyChanges();
        mBinding.getRoot().findViewById(R.id.layout_loading).setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes department info and sessions each time the tab resumes. Navigation cells are
        // reloaded only in onCreate and on a NAVIGATION packet.
        getPresenter().loadDepartmentInfoBox();
        getPresenter().loadChatSessions();
        checkGroupPop();
    }

    /**
     * Receives packets for the listed stanzas. Only the stanza type picks what to reload; the
     * packet contents are not read.
     */
    @XRWSEvent(stanza = {XRStanza.DEPT_INFO, XRStanza.GROUP_CHAT_MESSAGE,XRStanza.EVENT_DEPARTMENT_CHAT_SESSION,
            XRStanza.DEPT_PHONE_CONSULT, XRStanza.DEPART_PREFERENCE, XRStanza.DEPT_OVER, XRStanza.NAVIGATION})
    private void onPackets(XRStanza stanza, List<XRPacket> packets) {
        // Packets arriving while isCreated() is false are dropped, and no reload is queued for
        // later.
        if (!isCreated()) {
            return;
        }

        switch (stanza) {
            case GROUP_CHAT_MESSAGE:
                checkGroupPop();
                break;
            case NAVIGATION:
                getPresenter().loadNavigationCells();
                break;
            case DEPT_INFO:
            case DEPART_PREFERENCE:
            case DEPT_OVER:
                getPresenter().loadDepartmentInfoBox();
                break;
            // Session events and phone consults refresh both the info box and the session list.
            // Default does the same for any other stanza.
            case EVENT_DEPARTMENT_CHAT_SESSION:
            case DEPT_PHONE_CONSULT:
            default:
                getPresenter().loadDepartmentInfoBox();
                getPresenter().loadChatSessions();
                break;
        }
    }

    @Override
    protected String[] getReceiverActions() {
        // The fragment registers for this single action, which onReceive handles.
        return new String[]{"com.garronor.ACTION_DOUBLE_CLICK_PATIENT_TAB"};
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // A hidden tab ignores the broadcast, so only the visible tab scrolls.
        if (intent == null || intent.getAction() == null || isHidden()) {
            return;
        }

        if ("com.garronor.ACTION_DOUBLE_CLICK_PATIENT_TAB".equals(intent.getAction())) {
            // Scrolls to the first session with unread messages. Session index i comes after the
            // header rows: with 2 headers and the first unread at index 3, the target adapter
            // position is 5. Nothing happens if no session is unread.
            for (int i = 0; i < mAdapter.getCount(); i++) {
                PatientChatSession session = (PatientChatSession) mAdapter.getModel().getSessions().get(i);
                if (session.getAllUnread() > 0) {
                    mBinding.rvSessions.smoothScrollToPosition(mAdapter.getHeaderCount() + i);
                    break;
                }
            }
        }
    }

    // ================================================ Implementation ================================================


    /**
     * 检查小组消息
     */
    private void checkGroupPop() {
        // Uses the committed model, so department info that is staged but not yet notified is not
        // seen here.
        DepartmentInfoBox departmentInfoBox = mAdapter.getDepartmentInfo();
        if (departmentInfoBox != null && departmentInfoBox.getDepartmentInfo() != null) {
            getPresenter().checkDepartmentGroupMessage(departmentInfoBox.getDepartmentInfo().getGroupChatId());
        }
    }

    // =============================================== Callback ================================================

    /**
     * 头部点击事件（搜索）
     *
     * @param holder {@link TPViewHeader}
     */
    private void onHeaderClick(TPViewHeader holder, Object data) {
        // Only the SEARCH header reacts to a plain click. It opens patient search scoped to the
        // logged-in user's department.
        switch (holder) {
            case SEARCH: {
                DoctorViewModel user = ApplicationManager.getUser();
                PatientSearchActivity.start(getContext(), user.getDeptId());
                break;
            }
        }
    }

    /**
     * 会话列表点击
     */
    private void onChatSessionClick(final PatientChatSession model) {
        // Patient and phone sessions open the chat in the host only when a did is present. A
        // request session opens the request list only for id 1 with a did. Other types navigate
        // nowhere, but the tracking and presenter call below still run.
        switch (model.getType()) {
            case PatientChatSession.TYPE_PATIENT:
            case PatientChatSession.TYPE_PHONE:
                if (mMainViewer != null && model.getDid() != null) {
                    mMainViewer.jumpToPatientChat(model.getId(), model.getDid());
                }
                break;
            case PatientChatSession.TYPE_REQUEST:
                if (model.getId() == 1 && model.getDid() != null) { // 科室请求
                    startActivity(PatientRequestListActivity.newIntent(getContext(), model.getDid()));
                }
                break;
        }

        // Records the click with the pinned and unread flags, whichever branch was taken above.
        ZhugeData zhugeData = new ZhugeData("患者列表点击")
                .putPro("患者是否置顶", model.isTop() ? "是" : "否")
                .putPro("是否有未读消息", model.getUnread() > 0 ? "是" : "否")
                .putPro("来源页面", "消息列表");
        ZhugeIOUtils.track(zhugeData);

        getPresenter().onChatSessionClick(model);
    }

    /**
     * 会话列表长按，弹出选择
     */
    private boolean onChatSessionLongClick(final PatientChatSession model) {
        // Options are collected in display order, so a dialog item index maps straight back to its
        // option.
        final List<ItemOption> options = new ArrayList<>();
        switch (model.getType()) {
            case PatientChatSession.TYPE_PATIENT:
            case PatientChatSession.TYPE_PHONE:
                options.add(model.isTop() ? ItemOption.MARK_CANCEL_TOP : ItemOption.MARK_AS_TOP);
                options.add(model.isUnread() ? ItemOption.MARK_AS_READ : ItemOption.MARK_AS_UNREAD);
                options.add(ItemOption.DELETE);
                break;
            case PatientChatSession.TYPE_REQUEST:
                if (model.getId() == 1) { // 科室请求
                    options.add(ItemOption.DELETE);
                }
                break;
        }

        // When no option applies, no dialog is shown and false is returned, so the long press is
        // not consumed.
        if (!options.isEmpty()) {
            List<CharSequence> labels = new ArrayList<>();
            for (ItemOption option : options) {
                labels.add(option.label);
            }
            new AlertDialog.Builder(getContext())
                    .setItems(labels.toArray(new CharSequence[labels.size()]), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Checks the tapped index against the option list before passing the
                            // choice and the session to the presenter.
                            if (which < options.size()) {
                                getPresenter().onSessionOption(model, options.get(which));
                            }
                        }
                    })
                    .show();
            return true;
        }
        return false;
    }

    /**
     * 头部事件
     *
     * @param holder {@link TPViewHeader}
     * @param param 事件参数
     */
    private void onHeaderEvent(TPViewHeader holder, Object param) {
        // DEPARTMENT header events carry a HolderEvent for the all-patients entry, a navigation
        // icon or the mute toggle; a null event is ignored. The EMPTY header opens the add-patient
        // screen for the user's department.
        switch (holder) {
            case DEPARTMENT:
                TPDepartmentHeaderViewHolder.HolderEvent event =
                        (TPDepartmentHeaderViewHolder.HolderEvent) param;
                if (event != null) {
                    switch (event.getType()) {
                        case TPDepartmentHeaderViewHolder.HolderEvent.TYPE_PATIENTS:
                            DeptAllPatientActivity.start(getContext(), ApplicationManager.getUser().getDeptId());
                            break;
                        case TPDepartmentHeaderViewHolder.HolderEvent.TYPE_NAVIGATION:
                            onHeadNavigationClick(event.getNavigation());
                            break;
                        case TPDepartmentHeaderViewHolder.HolderEvent.TYPE_MUTE:
                            onMuteClick();
                            break;
                    }
                }
                break;
            case EMPTY:
                startActivity(AddPatientActivity.newIntent(getActivity(), ApplicationManager.getUser().getDeptId()));
                break;

        }
    }

    /**
     * 顶部图标 点击 事件
     * @param navigation 被点击的导航项
     */
    private void onHeadNavigationClick(Navigation navigation) {
        if (navigation != null) {
            // Feeds links are matched by substring and open the web circle for the login user's
            // department. Every other URL goes through Route.
            if (navigation.getUrl().contains("xr://depart.account.feeds")) {
                WebCircleActivity.newBuilder(getContext())
                        .setDeptId(ApplicationManager.getLoginUser().getDeptId())
                        .start();
            } else {
                // Opening group chat first asks the presenter to recheck group messages. The
                // result comes back through onGroupChatMessage and updates that icon's badge.
                if ("xr://depart.group.chat".equalsIgnoreCase(navigation.getUrl())) {
                    checkGroupPop();
                }
                Route.to(getContext(), navigation.getUrl());
            }
            // Tracks the use of the function by the navigation item's name, for either branch
            // above.
            ZhugeData zhugeData = new ZhugeData("患者管理功能使用").putPro("使用功能名称", navigation.getName());
            ZhugeIOUtils.track(zhugeData);
        }
    }

    /**
     * 一键静音 点击事件
     */
    private void onMuteClick() {
        DepartmentInfoBox department = mAdapter.getDepartmentInfo();
        if (department != null) {
            DepartmentInfo departmentInfo = department.getDepartmentInfo();
            if (departmentInfo != null) {
                // Push state is a nullable Boolean. Null or false counts as muted, so a tap then
                // turns push on again without a dialog.
                final Boolean isPush = departmentInfo.isPushEnabled();
                if (isPush != null && isPush) {
                    new AlertDialog.Builder(getContext())
                            .setTitle("静音模式")
                            .setMessage("接收科室患者消息但不提醒")
                            .setPositiveButton("开启静音", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the presenter changes the setting here. The header
                                    // updates when the result comes back through
                                    // onPushEnableChanged.
                                    getPresenter().setPushEnable(false);
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Tapping cancel, or dismissing with back below, writes the
                                    // enabled state back into the header so the mute control shows
                                    // that nothing changed.
                                    onPushEnableChanged(true);
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    onPushEnableChanged(true);
                                }
                            })
                            .show();
                } else {
                    getPresenter().setPushEnable(true);
                }
            }
        }
    }

    // ================================================ Viewer ================================================

    @Override
    public void onDepartmentInfoBox(DepartmentInfoBox box) {
        mAdapter.setDepartmentInfoBox(box);
        notifyChanges();
        // Runs after notifyChanges so it reads the newly committed box once the activity is
        // created. Before that, it still sees the previous committed state.
        checkDepartmentExists();
    }

    /**
     * 检查是否存在已加入科室
     */
    private void checkDepartmentExists() {
        if (mBinding == null) {
            return;
        }
        final DepartmentInfoBox departmentInfoBox = mAdapter.getDepartmentInfo();
        // With no joined department, a welcome page web view is shown. Its ViewStub is inflated on
        // first use and reused afterwards, and the page is reloaded on every call.
        if (departmentInfoBox == null || departmentInfoBox.getDepartmentInfo() == null) {
            AuthWebView webView = null;
            if (!mBinding.wvWeb.isInflated()) {
                ViewStub stub = mBinding.wvWeb.getViewStub();
                if (stub != null) {
                    webView = (AuthWebView) stub.inflate();
                }
            } else {
                webView = (AuthWebView) mBinding.wvWeb.getRoot();
            }
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(XRWrapper.getNetConfig().getBaseUrl() + "/page/depart/welcome");
            }
        } else {
            // Once a department exists, the web view is hidden if it was ever inflated.
            if (mBinding.wvWeb.isInflated()) {
                AuthWebView webView = (AuthWebView) mBinding.wvWeb.getRoot();
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onNavigationCells(List<Navigation> cells) {
        mAdapter.setNavigationCells(cells);
        notifyChanges();
    }

    @Override
    public void onMarkAsRead(PatientChatSession session) {
        // Only flushes changes already staged; if nothing is staged, the adapter returns without
        // refreshing.
        notifyChanges();
    }

    @Override
    public void onChatSessions(List<PatientChatSession> sessions) {
        mAdapter.setChatSessions(sessions);
        notifyChanges();
        // After the new list is staged and flushed, an EVENT_PATIENTS_CHAT_SESSION event is posted
        // to XREventBufferHandler.
        XREventBufferHandler.post(XRStanza.EVENT_PATIENTS_CHAT_SESSION);
    }

    @Override
    public void onPushEnableChanged(boolean enableChanged) {
        // Writes the flag into the staged department info and refreshes. Used for presenter
        // results and for the mute dialog's cancel path.
        mAdapter.setPushEnable(enableChanged);
        notifyChanges();
    }

    @Override
    public void onGroupChatMessage(boolean hasMessage) {
        // Rebuilds the navigation cells with the new group chat badge. Nothing changes when no
        // cells are loaded.
        mAdapter.setGroupMessage(hasMessage);
        notifyChanges();
    }

    private void notifyChanges() {
        if (isActivityCreated) {
            mAdapter.notifyChanges();
        }
    }

    // ================================================ Adapter ================================================

    /**
     * 抽取出来的界面刷新类
     */
    private static class DepartmentDiffCallback extends DiffUtil.Callback {

        /**
         * oldModel is the committed model before the refresh and newModel is the staged one. A
         * null model counts as an empty list.
         */
        private TabDepartmentViewModel oldModel;
        private TabDepartmentViewModel newModel;

        private DepartmentDiffCallback(TabDepartmentViewModel oldModel, TabDepartmentViewModel newModel) {
            this.oldModel = oldModel;
            this.newModel = newModel;
        }

        @Override
        public int getOldListSize() {
            return oldModel != null ? oldModel.getItemCount() : 0;
        }

        @Override
        public int getNewListSize() {
            return newModel != null ? newModel.getItemCount() : 0;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // A header never matches a session. Headers match by view type; sessions match by id,
            // type and did, so a session that moved in the list is reported as a move.
            final boolean oldIsHeader = oldModel.isHeader(oldItemPosition);
            final boolean newIsHeader = newModel.isHeader(newItemPosition);
            if (oldIsHeader != newIsHeader) {
                return false;
            }
            if (oldIsHeader) {
                return oldModel.getHeaderViewType(oldItemPosition) == newModel.getHeaderViewType(newItemPosition);
            } else {
                PatientChatSession oldSession = oldModel.getChatSession(oldItemPosition);
                PatientChatSession newSession = newModel.getChatSession(newItemPosition);
                return ValueUtils.equals(oldSession.getId(), newSession.getId()) &&
                        ValueUtils.equals(oldSession.getType(), newSession.getType()) &&
                        ValueUtils.equals(oldSession.getDid(), newSession.getDid());
            }
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // A non-null payload, together with areContentsTheSame always returning false, makes
            // every matched row report a change. All matched rows are therefore rebound in place
            // on each refresh.
            return Boolean.TRUE;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return false;
        }
    }

    private class TabDepartmentAdapter
            extends HeaderAdapter<HeaderViewHolder>
            implements SupportViewHolder.OnEventCallback {

        private static final String TAG = "TabPatientAdapter";

        /**
         * Committed model behind all binding and counts; only notifyChanges replaces it.
         */
        private TabDepartmentViewModel mModel = new TabDepartmentViewModel();
        /**
         * Staged copy of mModel that the setters write into; null while nothing is pending.
         */
        private TabDepartmentViewModel mNewModel;

        /**
         * 用于外接返回 患者信息
         */
        public TabDepartmentViewModel getModel() {
            return mModel;
        }

        public void addHeader(TPViewHeader header) {
            ensureNewModel().addHeader(header);
        }

        public void clearHeader(TPViewHeader header) {
            ensureNewModel().clearHeader(header);
        }

        public void setDepartmentInfoBox(DepartmentInfoBox box) {
            ensureNewModel().getHeaderModel().setInfo(box);
        }

        public void setNavigationCells(List<Navigation> cells) {
            ensureNewModel().getHeaderModel().setCells(cells);
        }

        public void setPushEnable(boolean enabled) {
            // Changes the DepartmentInfo reached through the staged model directly. Does nothing
            // when the info box or its department info is absent.
            DepartmentInfoBox infoBox = ensureNewModel().getHeaderModel().getInfo();
            if (infoBox != null) {
                DepartmentInfo departmentInfo = infoBox.getDepartmentInfo();
                if (departmentInfo != null) {
                    departmentInfo.setPushEnabled(enabled);
                }
            }
        }

        public void setGroupMessage(boolean message) {
            TPDepartmentHeaderViewModel viewModel = ensureNewModel().getHeaderModel();
            if (!ValueUtils.isEmpty(viewModel.getCells())) {
                // Builds a new Navigation for each cell. Only the group chat cell, matched by URL
                // ignoring case, takes the new flag; the others keep their pop state. For example,
                // cells [feeds, group chat] with message true give [feeds unchanged, group chat
                // popped].
                List<Navigation> cells = new ArrayList<>(viewModel.getCells().size());
                for (Navigation cell : viewModel.getCells()) {
                    Navigation newCell = new Navigation(cell.getName(), cell.getUrl(), cell.getLogo(), cell.getPriority());
                    if ("xr://depart.group.chat".equalsIgnoreCase(newCell.getUrl())) {
                        newCell.setPop(message);
                    } else {
                        newCell.setPop(cell.isPop());
                    }
                    cells.add(newCell);
                }
                // Calls the fragment's onNavigationCells, which stages the rebuilt list and
                // refreshes.
                onNavigationCells(cells);
            }
        }

        public void setChatSessions(List<PatientChatSession> sessions) {
            ensureNewModel().setChatSessions(sessions);
        }

        public DepartmentInfoBox getDepartmentInfo() {
            // Reads the committed model, not the staged one.
            return mModel.getHeaderModel().getInfo();
        }

        private TabDepartmentViewModel ensureNewModel() {
            if (mNewModel == null) {
                // The copy starts from the committed state, so several setters can stack changes
                // before a single refresh.
                mNewModel = new TabDepartmentViewModel(mModel);
            }
            return mNewModel;
        }

        public void notifyChanges() {
            // Nothing staged means there is nothing to diff.
            if (mNewModel == null) {
                return;
            }

            // 计算刷新数据
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DepartmentDiffCallback(mModel, mNewModel));

            // 缓存已经刷新的数据
            mModel = mNewModel;
            // The swap happens before the dispatch below, so the rebinding it triggers reads the
            // new model. Clearing mNewModel makes the next setter start a fresh copy of the
            // committed model.
            mNewModel = null;

            // 刷新视图
            result.dispatchUpdatesTo(this);
        }

        // ===========================================search Header==============================================

        @Override
        public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
            // Maps the view type to a header enum; an unknown type yields a null holder.
            TPViewHeader header = TPViewHeader.getHeader(viewType);
            if (header != null) {
                return header.obtainHolder(getInflater(), parent, this);
            }
            return null;
        }

        @Override
        public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
            // Resolves the position to a header and then to its data, both from the committed
            // model.
            holder.fill(mModel.getHeaderData(mModel.getHeader(position)));
        }

        @Override
        public int getHeaderViewType(int position) {
            return mModel.getHeaderViewType(position);
        }

        // ===========================================Item View==============================================

        @Override
        public PatientChatSessionViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            LayoutChatSessionBinding binding = DataBindingUtil.inflate(getInflater(), R.layout.layout_chat_session,
                    parent, false);
            return new PatientChatSessionViewHolder(binding, this);
        }

        @Override
        public void onBindItemViewHolder(HeaderViewHolder holder, int position) {
            holder.fill(mModel.getSession(position));
        }

        @Override
        public int getHeaderCount() {
            return mModel.getHeaderCount();
        }

        @Override
        public int getCount() {
            // Counts session rows only; header rows are counted separately by getHeaderCount.
            return mModel.getChildCount();
        }

        /**
         * 通过类型id获取{@link TPViewHeader}
         */
        @Nullable
        private TPViewHeader getHeader(int viewType) {
            // Turns the raw view type into an index into TPViewHeader.values(). An index past the
            // end gives null.
            int headerViewType = getCorrectHeaderViewType(viewType);
            TPViewHeader[] headers = TPViewHeader.values();
            return headerViewType < headers.length ? headers[headerViewType] : null;
        }

        @Override
        public void onClick(SupportViewHolder viewHolder) {
            int itemViewType = viewHolder.getItemViewType();
            // Header clicks go to onHeaderClick with the holder's data. Other rows are sessions
            // and go to onChatSessionClick when their data is set.
            if (isHeaderItem(itemViewType)) {
                int headerViewType = getCorrectHeaderViewType(itemViewType);
                TPViewHeader[] headers = TPViewHeader.values();
                if (headerViewType < headers.length) {
                    onHeaderClick(headers[headerViewType], viewHolder.getData());
                }
            } else {
                PatientChatSession model = (PatientChatSession) viewHolder.getData();
                if (model != null) {
                    onChatSessionClick(model);
                }
            }
        }

        @Override
        public boolean onLongClick(SupportViewHolder viewHolder) {
            // Only session rows with data support a long press; header rows return false.
            if (!isHeaderItem(viewHolder.getItemViewType())) {
                PatientChatSession model = (PatientChatSession) viewHolder.getData();
                if (model != null) {
                    return onChatSessionLongClick(model);
                }
            }
            return false;
        }

        @Override
        public void onEvent(SupportViewHolder viewHolder, Object param) {
            int itemViewType = viewHolder.getItemViewType();
            // Only header rows forward events, as header-specific calls; events from session rows
            // are ignored.
            if (isHeaderItem(itemViewType)) {
                TPViewHeader header = getHeader(itemViewType);
                if (header != null) {
                    onHeaderEvent(header, param);
                }
            }
        }
    }
}
