/*
 * Shows the patient tab as one RecyclerView with header rows (such as search, banner, navigation
 * grid, tips and empty state) above the patient chat sessions. The presenter loads the banner,
 * navigation cells and sessions off the main thread and calls back onBanner, onNavigationCells and
 * onChatSessions on the main thread. Each callback writes into the adapter's pending copy of the
 * view model, and notifyChanges diffs that copy against the shown model and dispatches the row
 * updates. Loads are started in onCreate, on every resume and by web-socket packet events. Nothing
 * is diffed until onActivityCreated has run. Clicks, long clicks and header events come back from
 * the adapter to the fragment, which navigates or asks the presenter to change a session.
 */
package com.garronor.privatedoctor.activities.patient.tab.patient;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.util.DiffUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.BannerInfo;
import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.garronor.doctor.provider.dal.pojo.ZhugeData;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSession;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.HeaderAdapter;
import com.garronor.privatedoctor.activities.common.HeaderViewHolder;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.common.SupportViewHolder;
import com.garronor.privatedoctor.activities.common.search.patient.PatientSearchActivity;
import com.garronor.privatedoctor.activities.main.MainViewer;
import com.garronor.privatedoctor.activities.patient.AddPatientActivity;
import com.garronor.privatedoctor.activities.patient.fragment.allpatient.request.PatientRequestListActivity;
import com.garronor.privatedoctor.activities.patient.tab.ItemOption;
import com.garronor.privatedoctor.activities.patient.tab.PatientChatSessionViewHolder;
import com.garronor.privatedoctor.activities.web.sub.WebCircleActivity;
import com.garronor.privatedoctor.databinding.FragmentTabPatientBinding;
import com.garronor.privatedoctor.databinding.LayoutChatSessionBinding;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.garronor.privatedoctor.util.ZhugeIOUtils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSEvent;

import java.util.ArrayList;
import java.util.List;

public class TabPatientFragment extends BaseFragment<TabPatientPresenter> implements TabPatientViewer {
    private FragmentTabPatientBinding mBinding;
    private TabPatientAdapter mAdapter;
    private MainViewer mMainViewer;
    /**
     * Gates notifyChanges. Until onActivityCreated sets it, presenter results pile up in the
     * adapter's pending model instead of being diffed, so the first flush carries everything
     * loaded so far.
     */
    private boolean isActivityCreated = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Set only when the host implements MainViewer. Without it, clicks on patient or phone
        // sessions open no chat, but they are still tracked and marked read.
        if (context instanceof MainViewer) {
            mMainViewer = (MainViewer) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter must exist before the loads below, because their callbacks write straight
        // into it. loadNavigations also loads the banner.
        mAdapter = new TabPatientAdapter();
        getPresenter().loadNavigations();
        getPresenter().loadChatSessions();
    }

    @Override
    protected TabPatientPresenter newPresenter() {
        return new TabPatientPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        mBinding = (FragmentTabPatientBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_tab_patient, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Uses the adapter from onCreate, so rows that are already pending appear once
        // notifyChanges flushes them.
        mBinding.rvSessions.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isActivityCreated = true;
        // Flushes every model change queued while isActivityCreated was false.
        notifyChanges();
        // The loading layout is hidden only after that first flush.
        mBinding.getRoot().findViewById(R.id.layout_loading).setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads sessions each time the tab resumes, which picks up changes made while it was in
        // the background.
        getPresenter().loadChatSessions();
    }

    /**
     * 处理不同的事件
     *
     * @param xr  事件
     * @param ps  事件附带的消息
     */
    @XRWSEvent(stanza = {XRStanza.INIT_OVER, XRStanza.PHONE_CONSULT, XRStanza.NAVIGATION, XRStanza.BANNERS,
            XRStanza.EVENT_PATIENT_CHAT_SESSION, XRStanza.PREFERENCE})
    private void onPackets(XRStanza xr, List<XRPacket> ps) {
        // PHONE_CONSULT and the default cases (EVENT_PATIENT_CHAT_SESSION, PREFERENCE) reload only
        // the sessions. BANNERS, NAVIGATION and INIT_OVER also reload the banner and the
        // navigation cells.
        switch (xr) {
            case PHONE_CONSULT:
                getPresenter().loadChatSessions();
                break;

            case BANNERS:
            case NAVIGATION:
            case INIT_OVER:
                getPresenter().loadNavigations();
                getPresenter().loadChatSessions();
                break;

            default:
                getPresenter().loadChatSessions();
                break;
        }
    }

    @Override
    protected String[] getReceiverActions() {
        // The only action registered here, and the same string that onReceive compares against.
        return new String[]{"com.garronor.ACTION_DOUBLE_CLICK_PATIENT_TAB"};
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // Invisible to this tab
        if (intent == null || intent.getAction() == null || isHidden()) {
            return;
        }

        // Deal with the double click event of the patient tab
        if ("com.garronor.ACTION_DOUBLE_CLICK_PATIENT_TAB".equals(intent.getAction())) {
            // Scrolls to the first session with unread messages, in list order. Sessions sit after
            // the headers, so the position is offset. With 3 headers and the first unread session
            // at index 2, it scrolls to position 5. If no session has unread messages, nothing
            // scrolls.
            for (int i = 0; i < mAdapter.getCount(); i++) {
                if (mAdapter.getModel().getChatSessions().get(i).getAllUnread() > 0) {
                    mBinding.rvSessions.scrollToPosition(mAdapter.getHeaderCount() + i);
                    break;
                }
            }
        }
    }

    private void onHeaderClick(TPViewHeader viewHeader, Object data) {
        switch (viewHeader) {
            case SEARCH:
                PatientSearchActivity.start(getContext(), -1L);
                break;

            case BANNER:
                // Header data is cast to the banner, and a null banner opens nothing.
                BannerInfo banner = (BannerInfo) data;
                if (banner != null) {
                    Route.to(getContext(), banner.getUrl());
                }
                break;
        }
    }

    private void onChatSessionClick(PatientChatSession session) {
        // Type 1 entries are system rows: id 1 opens the patient request list and id 101 routes to
        // the multiple-chat URI, while other type 1 ids open nothing. Tracking and the presenter's
        // mark-as-read below still run for every clicked session.
        switch (session.getType()) {
            case 1:
                // 添加患者请求消息
                if (session.getId() == 1L) {
                    startActivity(new Intent(getActivity(), PatientRequestListActivity.class));
                } else if (session.getId() == 101L) {
                    Route.to(getContext(), "xr://chat.multiple");
                }
                break;
            case PatientChatSession.TYPE_PATIENT:
            case PatientChatSession.TYPE_PHONE:
                if (mMainViewer != null) {
                    mMainViewer.jumpToPatientChat(session.getId(), -1L);
                }
                break;
            default:
                break;
        }

        ZhugeIOUtils.track(new ZhugeData("患者列表点击")
                .putPro("患者是否置顶", session.isTop() ? "是" : "否")
                .putPro("是否有未读消息", session.getUnread() > 0 ? "是" : "否")
                .putPro("来源页面", "消息列表"));
        // Marks the session read on an IO thread, then calls back onMarkAsRead on the main thread.
        getPresenter().onChatSessionClick(session);
    }

    private boolean onChatSessionLongClick(final PatientChatSession session) {
        // The order of items in this list is the order of items in the dialog, and the dialog's
        // which index reads from it.
        final List<ItemOption> options = new ArrayList<>();
        switch (session.getType()) {
            case PatientChatSession.TYPE_PATIENT:
            case PatientChatSession.TYPE_PHONE:
                // Patient and phone sessions get three items: a top toggle, a read toggle and
                // delete. Type 1 rows with id 1 or 101 get only delete. Any other session gets no
                // options.
                options.add(session.isTop() ? ItemOption.MARK_CANCEL_TOP : ItemOption.MARK_AS_TOP);
                options.add(session.isUnread() ? ItemOption.MARK_AS_READ : ItemOption.MARK_AS_UNREAD);
                options.add(ItemOption.DELETE);
                break;

            case 1:
                if (session.getId() == 1L || session.getId() == 101L) {
                    options.add(ItemOption.DELETE);
                }
                break;
        }

        // With no options, no dialog is shown and false is returned, so the long click is left
        // unconsumed.
        if (!options.isEmpty()) {
            List<String> labels = new ArrayList<>();
            for (ItemOption o : options) {
                labels.add(o.label);
            }

            new AlertDialog.Builder(getContext())
                    .setItems(labels.toArray(new CharSequence[labels.size()]),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which < options.size()) {
                                ItemOption option = options.get(which);
                                if (option == ItemOption.MARK_AS_TOP) {
                                    // Checks the tip for type 2 before the pin is applied, so the
                                    // first pin shows the tips header once.
                                    getPresenter().checkTopTips(2);
                                }
                                getPresenter().onSessionOption(session, option);
                            }
                        }
                    })
                    .show();
            return true;
        } else {
            return false;
        }
    }

    private void onHeaderEvent(TPViewHeader viewHeader, Object data) {
        switch (viewHeader) {
            case NAVIGATION:
                Navigation navigation = (Navigation) data;
                if (navigation != null) {
                    ZhugeIOUtils.track(new ZhugeData("患者管理功能使用")
                            .putPro("使用功能名称", navigation.getName()));
                    String url = navigation.getUrl();
                    // 科圈
                    boolean isDepartAccount = url.contains("xr://depart.account.feeds");
                    if (isDepartAccount) {
                        WebCircleActivity.newBuilder(getContext()).setDeptId(ApplicationManager.getLoginUser().getDeptId()).start();
                    } else {
                        Route.to(getContext(), url);
                    }
                }
                break;

            case TIPS:
                // The tips header raises this event to remove itself. The change is flushed right
                // away.
                mAdapter.clearHeader(TPViewHeader.TIPS);
                notifyChanges();
                break;

            case EMPTY:
                // The empty-state header opens the add-patient screen.
                startActivity(AddPatientActivity.newIntent(getActivity(), -1L));
                break;
        }
    }

    @Override
    public void onShowTopTips() {
        // The presenter calls this at most once per checkTopTips call, when a tip type has not
        // been seen.
        mAdapter.addHeader(TPViewHeader.TIPS);
        notifyChanges();
    }

    @Override
    public void onMarkAsRead(PatientChatSession session) {
        // Only flushes changes that are already queued. It does not reload sessions, so with
        // nothing pending the list stays as it is until the next loadChatSessions.
        notifyChanges();
    }

    @Override
    public void onBanner(BannerInfo banner) {
        mAdapter.setBanner(banner);
        notifyChanges();
    }

    @Override
    public void onNavigationCells(List<Navigation> navigations) {
        mAdapter.setNavigationCells(navigations);
        notifyChanges();
    }

    private void notifyChanges() {
        // Before onActivityCreated, changes stay in the pending model and are not lost.
        if (isActivityCreated) {
            mAdapter.notifyChanges();
        }
    }

    @Override
    public void onChatSessions(List<PatientChatSession> chatSessions) {
        mAdapter.setChatSessions(chatSessions);
        notifyChanges();

        if (!ValueUtils.isEmpty(chatSessions)) {
            // Type 0 never triggers a tip, because x & 0 always equals 0, so by default only bit 1
            // is checked. If the first session carries flag 2048, bits 1 and 2 are both checked.
            // For example, with a stored value of 1 and that flag, bit 2 is unset, so the tip
            // shows and 3 is stored.
            int[] types = {1, 0};
            // 第一个会话带有 2048 标记时，额外检查类型 2 的置顶提示
            if (chatSessions.get(0).isFlag(2048L)) {
                types[1] = 2;
            }

            getPresenter().checkTopTips(types);
        }

        // Posted after every delivery, including an empty or null list.
        XREventBufferHandler.post(XRStanza.EVENT_PATIENTS_CHAT_SESSION);
    }

    /**
     * Header rows match when they have the same header view type. Session rows match when they
     * have the same id, type and did. areContentsTheSame is always false and the payload is always
     * TRUE, so every matched row is rebound with a payload on every diff.
     */
    private static class PatientDiffCallback extends DiffUtil.Callback {
        private TabPatientViewModel newModel;
        private TabPatientViewModel oldModel;

        private PatientDiffCallback(TabPatientViewModel oldModel, TabPatientViewModel newModel) {
            this.oldModel = oldModel;
            this.newModel = newModel;
        }

        @Override
        public int getOldListSize() {
            // A null model counts as empty, and DiffUtil then asks for no item comparisons.
            return oldModel != null ? oldModel.getItemCount() : 0;
        }

        @Override
        public int getNewListSize() {
            return newModel != null ? newModel.getItemCount() : 0;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            boolean isOldHeader = oldModel.isHeader(oldItemPosition);
            if (isOldHeader != newModel.isHeader(newItemPosition)) {
                return false;
            } else {
                if (isOldHeader) {
                    return oldModel.getHeaderViewType(oldItemPosition) == newModel.getHeaderViewType(newItemPosition);
                } else {
                    PatientChatSession oldSession = oldModel.getChatSession(oldItemPosition);
                    PatientChatSession newSession = newModel.getChatSession(newItemPosition);
                    return ValueUtils.equals(Long.valueOf(oldSession.getId()), Long.valueOf(newSession.getId()))
                            && ValueUtils.equals(Integer.valueOf(oldSession.getType()), Integer.valueOf(newSession.getType()))
                            && ValueUtils.equals(oldSession.getDid(), newSession.getDid());
                }
            }
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return false;
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            return Boolean.TRUE;
        }
    }

    /**
     * mModel is what the list shows. mNewModel collects setter calls until notifyChanges swaps it
     * in. Both the binding and the counts read only mModel.
     */
    private class TabPatientAdapter extends HeaderAdapter<HeaderViewHolder> implements SupportViewHolder.OnEventCallback {
        private static final String TAG = "TabPatientAdapter";

        @NonNull
        private TabPatientViewModel mModel;
        private TabPatientViewModel mNewModel;

        public TabPatientAdapter() {
            mModel = new TabPatientViewModel();
        }

        /************************************************************
         * New Model
         ***********************************************************/

        public void addHeader(TPViewHeader viewHeader) {
            ensureNewModel().addHeader(viewHeader);
        }

        public void clearHeader(TPViewHeader viewHeader) {
            ensureNewModel().clearHeader(viewHeader);
        }

        public void setBanner(BannerInfo banner) {
            ensureNewModel().setBanner(banner);
        }

        public void setNavigationCells(List<Navigation> navigations) {
            ensureNewModel().setNavigationCells(navigations);
        }

        public void setChatSessions(List<PatientChatSession> sessions) {
            ensureNewModel().setChatSessions(sessions);
        }

        /**
         * Creates the pending model lazily from the current one. Several setter calls between
         * flushes then build one diff instead of one diff per call.
         */
        public TabPatientViewModel ensureNewModel() {
            if (mNewModel == null) {
                mNewModel = new TabPatientViewModel(mModel);
            }
            return mNewModel;
        }


        /**
         * 重新计算所有数据，并刷新对应条目
         */
        public synchronized void notifyChanges() {
            // With no pending model, there is nothing to diff and no update is dispatched.
            if (mNewModel == null) {
                return;
            }
            // The diff is computed first, and the model is swapped before dispatch. The rebinding
            // that dispatch triggers must read the new model, and after the swap the next setter
            // call starts a fresh pending copy.
            final DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new PatientDiffCallback(mModel, mNewModel));
            mModel = mNewModel;
            mNewModel = null;
            diff.dispatchUpdatesTo(this);
        }

        /************************************************************
         * RecyclerView.Adapter
         ***********************************************************/

        @Override
        public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
            TPViewHeader viewHeader = TPViewHeader.getHeader(viewType);
            if (viewHeader != null) {
                return viewHeader.obtainHolder(getInflater(), parent, this);
            } else {
                return null;
            }
        }

        @Override
        public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
            // Looks up which header sits at this position, then fills the holder with that
            // header's data from the shown model.
            TPViewHeader viewHeader = mModel.getHeader(position);
            Object headerData = mModel.getHeaderData(viewHeader);
            holder.fill(headerData);
        }

        @Override
        public int getHeaderViewType(int position) {
            return mModel.getHeaderViewType(position);
        }

        @Override
        public PatientChatSessionViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            LayoutChatSessionBinding binding = (LayoutChatSessionBinding) DataBindingUtil.inflate(getInflater(),
                    R.layout.layout_chat_session, parent, false);
            return new PatientChatSessionViewHolder(binding, this);
        }

        @Override
        public void onBindItemViewHolder(HeaderViewHolder holder, int position) {
            holder.fill(mModel.getSession(position));
        }

        @NonNull
        public TabPatientViewModel getModel() {
            return mModel;
        }

        @Override
        public int getHeaderCount() {
            return mModel.getHeaderCount();
        }

        @Override
        public int getCount() {
            return mModel.getChildCount();
        }

        @Nullable
        private TPViewHeader getHeader(int headerType) {
            // Header view types map back to TPViewHeader ordinals. An index past the last constant
            // gives null, and callers then skip the event.
            int realType = getCorrectHeaderViewType(headerType);
            TPViewHeader[] headerArr = TPViewHeader.values();
            return realType < headerArr.length ? headerArr[realType] : null;
        }

        /************************************************************
         * OnEventCallback
         ***********************************************************/

        @Override
        public void onClick(SupportViewHolder holder) {
            int viewType = holder.getItemViewType();
            // Header clicks go to onHeaderClick with the holder's data. Every other row is treated
            // as a session, and a null session is ignored.
            if (isHeaderItem(viewType)) {
                int realType = getCorrectHeaderViewType(viewType);
                TPViewHeader[] headerArr = TPViewHeader.values();
                if (realType < headerArr.length) {
                    onHeaderClick(headerArr[realType], holder.getData());
                }
            } else {
                PatientChatSession session = (PatientChatSession) holder.getData();
                if (session != null) {
                    onChatSessionClick(session);
                }
            }
        }

        @Override
        public boolean onLongClick(SupportViewHolder holder) {
            // Header rows never consume a long click.
            if (!isHeaderItem(holder.getItemViewType())) {
                PatientChatSession session = (PatientChatSession) holder.getData();
                if (session != null) {
                    return onChatSessionLongClick(session);
                }
            }
            return false;
        }

        @Override
        public void onEvent(SupportViewHolder holder, Object data) {
            int viewType = holder.getItemViewType();
            // Only header rows forward custom events. Events from session rows are dropped.
            if (isHeaderItem(viewType)) {
                TPViewHeader header = getHeader(viewType);
                if (header != null) {
                    onHeaderEvent(header, data);
                }
            }
        }
    }
}
