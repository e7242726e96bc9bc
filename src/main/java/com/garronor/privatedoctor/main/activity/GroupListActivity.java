/*
 * Shows patient groups, or department groups when launched with a positive department id, in a
 * list that can be reordered by dragging. The isDept flag, read from intent extras in initData,
 * decides which presenter load call, which adapter setter and which item type every path below
 * uses. Groups reload on every resume and whenever a PATIENT_GROUP or DEPT_GROUP stanza arrives.
 * Dragging reorders items in the adapter, and the current order is passed to the presenter on
 * every pause. Taps open GroupFormActivity for a new or an existing group, and the footer link
 * opens a web page for deptId.
 */
package com.garronor.privatedoctor.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.garronor.doctor.provider.model.view.department.allpatient.DepartmentPatientGroupViewModel;
import com.garronor.doctor.provider.model.view.patient.PatientGroupViewModel;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.Stanza;
import com.garronor.doctor.provider.service.ws.annotation.WSCallback;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.common.GroupListAdapter;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.ui.controls.listview.DragListView;
import com.landelin.hippo.utils.ValueUtils;

import java.util.List;

/**
 * 组列表页
 */
public class GroupListActivity extends BaseActivity implements GroupListView, DragListView.DropViewListener, DragListView.ItemClickListener {

    private DragListView dragListView;

    public GroupListAdapter adapter;

    private LinearLayout noGroupLayout;

    private LinearLayout haveGroupLayout;

    private GroupListPresenter presenter;

    /**
     * -1 when the deptId extra is absent.
     */
    private long deptId;

    /**
     * Read once in initData; every branch in this class switches on it.
     */
    private boolean isDept;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_list);
        // initViews runs before initData, so the footer is added before the adapter is set, and
        // both fields exist before onResume loads data.
        initViews();
        initData();

        addOnClickListener(R.id.group_list_add_view, R.id.request_activity_no_view_btn_id);
    }

    /**
     * Marked for PATIENT_GROUP and DEPT_GROUP stanzas. Any such packet triggers a full reload of
     * the current mode's groups, whatever the packet holds.
     */
    @WSCallback(stanza = {Stanza.PATIENT_GROUP, Stanza.DEPT_GROUP})
    private void onPacketReceived(Packet packet) {
        loadGroups();
    }

    @Override
    protected AbstractPresenter newPresenter() {
        return createPresenter();
    }

    protected Presenter createPresenter() {
        return presenter = new GroupListPresenter(this, this);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        dragListView = (DragListView) findViewById(R.id.group_list_lv);
        noGroupLayout = (LinearLayout) findViewById(R.id.no_group_ll);
        haveGroupLayout = (LinearLayout) findViewById(R.id.group_have_ll);
        // The footer is inflated with no parent; its choose-group view, if the layout has one,
        // sends taps to onClick.
        View footView = View.inflate(getContext(), R.layout.layout_group_foot, null);
        View view = footView.findViewById(R.id.tv_choose_group);
        if (view != null) {
            view.setOnClickListener(this);
        }
        dragListView.addFooterView(footView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tasks are closed after super.onDestroy.
        presenter.closeAllTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadGroups();
        // The logged event name depends on the mode.
        if (isDept) {
            EventLogUtil.getInstance().activityEventLog("DepartmentGroupControl");
        } else {
            EventLogUtil.getInstance().activityEventLog("GroupControl");
        }

    }

    /**
     * 加载组
     */
    private void loadGroups() {
        if (isDept) {
            presenter.loadDeptGroups(deptId);
        } else {
            presenter.loadPatientGroups();
        }

    }

    @Override
    public void onPatientGroupsLoaded(List<PatientGroupViewModel> groups) {
        // A null or empty result shows the no-group layout. The adapter still receives the list in
        // both cases.
        if (!ValueUtils.isEmpty(groups)) {
            haveGroupLayout.setVisibility(View.VISIBLE);
            noGroupLayout.setVisibility(View.GONE);
        } else {
            haveGroupLayout.setVisibility(View.GONE);
            noGroupLayout.setVisibility(View.VISIBLE);
        }
        adapter.setPatientGroups(groups);
    }

    @Override
    public void onDeptGroupsLoaded(List<DepartmentPatientGroupViewModel> groups) {
        if (!ValueUtils.isEmpty(groups)) {
            haveGroupLayout.setVisibility(View.VISIBLE);
            noGroupLayout.setVisibility(View.GONE);
        } else {
            haveGroupLayout.setVisibility(View.GONE);
            noGroupLayout.setVisibility(View.VISIBLE);
        }
        adapter.setDeptGroups(groups);
    }

    private void initData() {
        Intent intent = getIntent();
        // Without the extras the screen is in patient mode, with deptId -1.
        deptId = intent.getLongExtra("deptId", -1);
        isDept = intent.getBooleanExtra("isDept", false);
        if (isDept) {
            // Department mode is also marked by the toolbar color.
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
        }
        // From here on the presenter field holds this instance, not the one returned by
        // createPresenter.
        presenter = new GroupListPresenter(this, this);
        adapter = new GroupListAdapter(this, isDept);
        dragListView.setAdapter(adapter);
        dragListView.setItemClickListener(this);
        dragListView.setDropViewListener(this);
    }

    /**
     * 监听View点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.group_list_add_view:
                // Both add buttons open the same empty form, carrying only the mode.
                startActivity(new Intent(this, GroupFormActivity.class).putExtra("isDept", isDept));
                break;
            case R.id.request_activity_no_view_btn_id:
                startActivity(new Intent(this, GroupFormActivity.class).putExtra("isDept", isDept));
                break;
            case R.id.tv_choose_group:
                // The web page gets deptId, which is -1 in patient mode.
                WebCommonActivity
                        .newBuilder(getContext(), "/page/assistant/groups")
                        .setDeptId(deptId)
                        .start();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both lists are passed on every pause; the isDept flag passed with them marks which mode
        // they belong to.
        presenter.saveGroupOrder(isDept, adapter.getPatientGroups(), adapter.getDeptGroups());
    }

    /**
     * drop list view
     */
    @Override
    public void drop(int from, int to) {
        // A drop where from equals to is ignored. Otherwise the item at from is moved to index to;
        // for example, drop(3, 1) moves the fourth group to second place.
        if (from != to) {
            if (isDept) {
                adapter.moveDeptGroup(to, (DepartmentPatientGroupViewModel) adapter.getItem(from));
            } else {
                adapter.movePatientGroup(to, (PatientGroupViewModel) adapter.getItem(from));
            }
        }
    }

    /**
     * list view item click event
     */
    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, GroupFormActivity.class);
        if (isDept) {
            // The cast holds only while the adapter's items match isDept, which both come from the
            // same flag.
            DepartmentPatientGroupViewModel viewModel = (DepartmentPatientGroupViewModel) adapter.getItem(position);
            intent.putExtra(GroupFormActivity.IntentKey.DEPT_GROUP.name(), viewModel);
            intent.putExtra("groupId", viewModel.getGroupId());
        } else {
            PatientGroupViewModel viewModel = (PatientGroupViewModel) adapter.getItem(position);
            intent.putExtra(GroupFormActivity.IntentKey.GROUP.name(), viewModel);
            intent.putExtra("groupId", viewModel.getGroupId());
        }
        intent.putExtra("isDept", isDept);
        // Marks the form as opened for an existing group.
        intent.putExtra("deleteGroup", true);
        startActivity(intent);
    }


    /**
     * Department mode is on only for deptId greater than 0. The comparison unboxes deptId, so a
     * null deptId throws NullPointerException.
     */
    public static Intent newIntent(Context context, Long deptId) {
        Intent intent = new Intent(context, GroupListActivity.class);
        intent.putExtra("deptId", deptId);
        intent.putExtra("isDept", deptId > 0);
        return intent;
    }
}
