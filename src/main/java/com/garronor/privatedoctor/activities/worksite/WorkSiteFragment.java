/*
 * Hosts the work-site tab: it creates the WorkSiteAdapter once, attaches it to the page's
 * RecyclerView, and forwards each WorkSiteViewer callback from WorkSitePresenter to the adapter.
 * Loading starts from onResume when the tab is visible, from onHiddenChanged when the tab is shown
 * again, and when the socket layer signals INIT_OVER. Launch arguments can ask the list to jump to
 * a fixed position.
 */
package com.garronor.privatedoctor.activities.worksite;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.model.view.worksite.OfflineViewModel;
import com.garronor.doctor.provider.model.view.worksite.WorkSite;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.adapter.TabPageAdapter;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSEvent;

import java.util.List;

/**
 * Desc: 「工作站」菜单中的 Fragment
 */
public class WorkSiteFragment extends BaseFragment<WorkSitePresenter> implements WorkSiteViewer, TabPageAdapter.TabPageCommonListener {

    /**
     * Compared case-insensitively against the first entry of the "args" string array.
     */
    private static final String EXTRA_POSITION = "operation";// 滚动到指示位置的参数

    private RecyclerView mRecyclerView;
    private View mLoadingView;

    private WorkSiteAdapter mAdapter;

    /**
     * The adapter is created here rather than in onViewCreated, so the same adapter and its model
     * are reused when the view is destroyed and recreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new WorkSiteAdapter(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_work_site, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_page);
        mLoadingView = view.findViewById(R.id.layout_loading);

        // Item animations are switched off, so diff updates apply without animating rows.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new WorkSiteItemDecoration());
        mRecyclerView.setItemAnimator(null);
    }

    /**
     * Runs after onViewCreated, so mRecyclerView already exists when the arguments are checked;
     * the loading view is hidden here before any data has arrived.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onReceiveBundle(getArguments());// 处理一次传入的参数
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when the tab is both user-visible and not hidden, so resuming a background
        // tab sends no request.
        if (getUserVisibleHint() && !isHidden()) {
            EventLogUtil.getInstance().activityEventLog("TabOccupation");
            // 加载数据
            getPresenter().load();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            EventLogUtil.getInstance().activityEventLog("TabOccupation");
            // 加载数据
            getPresenter().load();
        }
    }

    @Override
    protected WorkSitePresenter newPresenter() {
        return new WorkSitePresenter(this);
    }

    @Override
    public void onWorkSite(WorkSite workSite) {
        mAdapter.onWorkSite(workSite);
    }

    @Override
    public void onOfflines(List<OfflineViewModel> offlines) {
        mAdapter.onOfflines(offlines);
    }

    /**
     * Null arguments, a missing or empty array, or a first entry other than the marker all leave
     * the list where it is. Otherwise the list scrolls to position 3, but only if a layout manager
     * is attached.
     */
    @Override
    public void onReceiveBundle(Bundle arguments) {
        if (null == arguments) {
            return;
        }

        String[] positions = arguments.getStringArray("args");
        if (null == positions) {
            return;
        }
        if (!ValueUtils.isEmpty(positions) && EXTRA_POSITION.equalsIgnoreCase(positions[0])) {
            if (null != mRecyclerView) {
                RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
                if (null != manager) {
                    manager.scrollToPosition(3);
                }
            }
        }
    }

    /**
     * Invoked for the INIT_OVER stanza; events that arrive before the fragment reports itself
     * created are skipped.
     */
    @XRWSEvent(stanza = XRStanza.INIT_OVER)
    private void onPackets(XRStanza stanza, List<XRPacket> requests) {
        if (!isCreated()) {
            return;
        }
        // 加载数据
        getPresenter().load();
    }
}
