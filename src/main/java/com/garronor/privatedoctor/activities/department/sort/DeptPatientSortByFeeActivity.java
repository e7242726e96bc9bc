/*
 * Shows one department's patients in a pinned expandable list, grouped by payment status, with a
 * search header on top and a history-patients footer below. onCreate reads and checks the
 * department id, builds the list and adapter, and then asks the presenter to load. The presenter
 * answers on the main thread through onUpdateGroups, onUpdatePatientCount and onShouldUpdate.
 * Tapping a patient opens the chat and logs an analytics event. Long-pressing opens an alias
 * editor; its result carries the clicked group and child positions back, and the presenter then
 * relabels that row.
 */
package com.garronor.privatedoctor.activities.department.sort;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.ZhugeData;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSession;
import com.garronor.doctor.provider.model.view.department.allpatient.DepartmentPatientCollectionViewModel;
import com.garronor.doctor.provider.model.view.department.allpatient.DeptPatientViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.base.patient.PatientAliasActivity;
import com.garronor.privatedoctor.activities.chats.core.ChatRoute;
import com.garronor.privatedoctor.activities.common.search.patient.PatientSearchActivity;
import com.garronor.privatedoctor.activities.department.all.DeptAllPatientAdapter;
import com.garronor.privatedoctor.customview.PatientHistoryFooterView;
import com.garronor.privatedoctor.customview.PatientSearchHeaderView;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.util.ZhugeIOUtils;
import com.landelin.hippo.view.PinnedExpandableListView;
import com.landelin.hippo.view.SheetItem;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 按照付费状态排序后的科室患者列表
 *
 */
public class DeptPatientSortByFeeActivity extends BaseActivity<DeptPatientSortByFeePresenter>
        implements DeptAllPatientAdapter.OnChildClickListener,DeptAllPatientAdapter.OnChildLongClickListener,DeptPatientSortByFeeViewer{
    /**
     * Request code that onActivityResult matches to recognise a result coming back from the alias
     * editor.
     */
    private static final int                  REQUEST_MODIFY_ALIAS = 1;
    private              PinnedExpandableListView mExpandableListView;
    private              DeptAllPatientAdapter    mAdapter;
    private              PatientHistoryFooterView mHistoryFooterView;
    /**
     * Filled from the "departId" extra; onCreate finishes the activity when it is zero or
     * negative, so all later code sees a positive id.
     */
    private           long                     mDeptId;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_by_fee);

        // The -1 default sends a missing extra into the rejection branch below.
        mDeptId = getIntent().getLongExtra("departId",-1);

        if(mDeptId <= 0){
            showToastMessage("科室不存在");
            finish();
            // Returning here skips all view setup and the load for an activity that is already
            // finishing.
            return;
        }
        if(mBaseToolbar != null){
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
        }
        mExpandableListView = (PinnedExpandableListView) findViewById(R.id.elv_patients);

        // 设置“所有患者”搜索框
        PatientSearchHeaderView searchHeaderView = new PatientSearchHeaderView(this);
        // The id lets onClick pick out the search header, because this activity is the header's
        // click listener.
        searchHeaderView.setId(R.id.patient_search_header);
        searchHeaderView.setOnClickListener(this);

        //适配历史患者view
        mHistoryFooterView = new PatientHistoryFooterView(this, mDeptId);

        // Header and footer are added before setAdapter, the order that plain ListView on older
        // platform versions requires.
        mExpandableListView.addHeaderView(searchHeaderView);
        mExpandableListView.addFooterView(mHistoryFooterView);
        mAdapter = new DeptAllPatientAdapter(this, mExpandableListView);
        mExpandableListView.setAdapter(mAdapter);
        mAdapter.setOnChildClickListener(this);
        mAdapter.setOnChildLongClickListener(this);

        // The load starts last because its callbacks write into the adapter and the footer, and
        // both must already exist.
        getPresenter().loadDeptPatients(mDeptId);
    }

    @Override
    protected DeptPatientSortByFeePresenter newPresenter(){
        return new DeptPatientSortByFeePresenter(this);
    }

    @Override
    public void onUpdateGroups(List<DepartmentPatientCollectionViewModel> deptPatientGroups){
        // The presenter sends up to seven groups in a fixed order, three VIP groups first and the
        // expired group last; groups with no patients are included.
        mAdapter.update(deptPatientGroups);

        // 展开第一项
        if(mAdapter.getGroupCount() > 0){
            // State 1 is stored for group 0 before the list expands it, so the adapter's click
            // state and the visible expansion agree.
            mAdapter.setGroupClickStatus(0, 1);
            mExpandableListView.expandGroup(0);
        }
    }

    @Override
    public void onUpdatePatientCount(long count){
        // 设置“查看历史患者”下的患者数
        mHistoryFooterView.setPatientCount(count);
    }

    @Override
    public void onShouldUpdate(Boolean shouldUpdate) {
        // The flag is not read. Any call redraws the list so that the view models the presenter
        // edited in place show their new alias.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v){
        // Only the search header is handled here; clicks from any other view fall through without
        // effect.
        switch(v.getId()){
            case R.id.patient_search_header:
                startActivity(PatientSearchActivity.newIntent(this, mDeptId));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    /**
     * Puts the same "departId" key that onCreate reads; start below does the same but launches the
     * activity directly.
     */
    public static Intent newIntent(Context context, long deptId) {
        Intent intent = new Intent(context, DeptPatientSortByFeeActivity.class);
        intent.putExtra("departId", deptId);
        return intent;
    }

    public static void start(Context context, long deptId) {
        Intent intent = new Intent(context, DeptPatientSortByFeeActivity.class);
        intent.putExtra("departId", deptId);
        context.startActivity(intent);
    }

    /**
     * Builds a one-entry action sheet for the alias action, tagged with action code 11 and a fixed
     * blue text colour.
     */
    private List<SheetItem> getOperationsByLongClick() {
        List<SheetItem> operations = new ArrayList<SheetItem>();
        operations.add(new SheetItem().setTitle("备注").setTextColor(Color.parseColor("#0288CE")).setAction(11));
        return operations;
    }

    /**
     * 点击进入聊天
     */
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id){
        DeptPatientViewModel viewmodel=mAdapter.getChild(groupPosition, childPosition);
        // The view model is used directly as a DeptPatient, so it is a DeptPatient subtype.
        DeptPatient deptPatient = viewmodel;
        ChatRoute.startPatientChat(getContext(), deptPatient.getId(), mDeptId);
        // Tracking subscribes asynchronously after the chat is launched, so a slow or failed
        // session lookup cannot hold up navigation.
        zhugeTrack(viewmodel);
        return true;
    }

    /**
     * 长按出现 更改备注
     */
    public boolean onChildLongClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id){
        // Held as final so the dialog listener can read the patient id after the long press has
        // returned.
        final DeptPatient patient=mAdapter.getChild(groupPosition, childPosition);

        showItemDialog(new String[]{getString(R.string.label_patient_alias)}, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){
                // The group and child positions are sent through the alias editor and come back in
                // its result, which is how onActivityResult finds the row again.
                startActivityForResult(PatientAliasActivity.newIntent(DeptPatientSortByFeeActivity.this, mDeptId, patient.getId(), groupPosition, childPosition),
                        REQUEST_MODIFY_ALIAS);
            }
        });

        return true;
    }

    /**
     * 更新备注
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the alias request is acted on; a cancelled edit changes nothing.
        if (requestCode == REQUEST_MODIFY_ALIAS && RESULT_OK == resultCode) {
            String content = data.getStringExtra("CONTENT");
            int clickedGroupPosition = PatientAliasActivity.getGroupPosition(data);
            int clickedChildPosition = PatientAliasActivity.getChildPosition(data);

            // A position of -1 means the editor gave no position back, and then the edit is
            // dropped.
            if (clickedGroupPosition != -1 && clickedChildPosition != -1) {
                DeptPatientViewModel viewModel = mAdapter.getChild(clickedGroupPosition, clickedChildPosition);
                // The presenter rewrites the alias on an IO thread and then calls onShouldUpdate
                // so the list is redrawn.
                getPresenter().updateShowInfo(viewModel, content);
            }
        }

    }


    /**
     * 进入单聊要启动 诸葛埋点
     */
    private void zhugeTrack(DeptPatientViewModel model) {
        // Looks up the chat session for this patient and department. A null session records "否"
        // (no) for both the pinned flag and the unread-messages flag.
        ZhugeIOUtils.zhugeTrackDept(model.getId(),model.getDepartId()).subscribe(new Action1<PatientChatSession>() {
            @Override
            public void call(PatientChatSession patientChatSession) {
                // Sends the "patient list clicked" event with three properties: pinned, has unread
                // messages, and a source page naming this fee-sorted list.
                ZhugeIOUtils.track((new ZhugeData("患者列表点击"))
                        .putPro("患者是否置顶", patientChatSession != null && patientChatSession.isTop() ? "是" : "否")
                        .putPro("是否有未读消息", patientChatSession != null && patientChatSession.getUnread() > 0 ? "是" : "否")
                        .putPro("来源页面", "付费状态排序患者列表"));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Analytics only; a failed session lookup is ignored.
            }
        });
    }

}
