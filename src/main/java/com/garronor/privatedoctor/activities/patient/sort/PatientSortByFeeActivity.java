/*
 * Shows the doctor's patients in collapsible sections grouped by payment state, with a search
 * header above the list and a patient-count footer below it. onCreate wires the list, adapter and
 * listeners, then asks the presenter to load. The presenter answers on the main thread through
 * onUpdateGroups and onUpdatePatientCount. A tap opens the patient's chat and records a tracking
 * event. A long press opens an alias editor; its result returns through onActivityResult, goes to
 * the presenter, and comes back as onShouldUpdate, which redraws the list.
 */
package com.garronor.privatedoctor.activities.patient.sort;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.ZhugeData;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSession;
import com.garronor.doctor.provider.model.view.patient.PatientCollectionViewModel;
import com.garronor.doctor.provider.model.view.patient.PatientViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.base.patient.PatientAliasActivity;
import com.garronor.privatedoctor.activities.chats.core.ChatRoute;
import com.garronor.privatedoctor.activities.common.search.patient.PatientSearchActivity;
import com.garronor.privatedoctor.activities.patient.fragment.allpatient.AllPatientAdapter;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.garronor.privatedoctor.customview.PatientHistoryFooterView;
import com.garronor.privatedoctor.customview.PatientSearchHeaderView;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.util.ZhugeIOUtils;
import com.landelin.hippo.view.PinnedExpandableListView;

import java.util.List;

/**
 * Desc: 患者管理列表（按状态分类）< br>.
 */
public class PatientSortByFeeActivity extends BaseActivity<PatientSortByFeePresenter> implements AllPatientAdapter.OnChildClickListener, AllPatientAdapter.OnChildLongClickListener, PatientSortByFeeViewer {

    /**
     * Request code that onActivityResult checks so it reacts only to results from the alias
     * editor.
     */
    private static final int REQUEST_MODIFY_ALIAS = 1;

    private PinnedExpandableListView mExpandableListView;

    private PatientHistoryFooterView mHistoryFooterView;

    private AllPatientAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_by_fee);

        mExpandableListView = (PinnedExpandableListView) findViewById(R.id.elv_patients);

        PatientSearchHeaderView patientSearchHeaderView = new PatientSearchHeaderView(this);
        // The header gets a fixed ID so the switch in onClick can recognise taps on it.
        patientSearchHeaderView.setId(R.id.patient_search_header);
        patientSearchHeaderView.setOnClickListener(this);
        // The footer starts without a count; onUpdatePatientCount fills it in once the presenter's
        // count query finishes.
        mHistoryFooterView = new PatientHistoryFooterView(this, -1L);

        // Header and footer are added before setAdapter because older Android list views only
        // accept them in that order.
        mExpandableListView.addHeaderView(patientSearchHeaderView);
        mExpandableListView.addFooterView(mHistoryFooterView);

        mAdapter = new AllPatientAdapter(this, mExpandableListView);
        mExpandableListView.setAdapter(mAdapter);

        mAdapter.setOnChildClickListener(this);
        mAdapter.setOnChildLongClickListener(this);
        // Loading starts only after the adapter and its listeners are in place, so the presenter's
        // callbacks always find them ready.
        getPresenter().loadPatients();
    }

    @Override
    protected PatientSortByFeePresenter newPresenter() {
        return new PatientSortByFeePresenter(this);
    }

    @Override
    public void onUpdateGroups(List<PatientCollectionViewModel> patients) {
        mAdapter.update(patients);
        // When the presenter returns at least one group, group 0 (the first section in the
        // presenter's order) is flagged in the adapter and expanded. An empty result leaves
        // everything collapsed.
        if(mAdapter.getGroupCount() > 0) {
            mAdapter.setGroupClickStatus(0, 1);
            mExpandableListView.expandGroup(0);
        }
    }

    @Override
    public void onUpdatePatientCount(long count) {
        mHistoryFooterView.setPatientCount(count);
    }

    @Override
    public void onShouldUpdate(boolean shouldUpdate) {
        // The flag is ignored. The presenter has already changed the patient model in place, so
        // redrawing the adapter is enough.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.patient_search_header:
                 //点击搜索患者
                startActivity(new Intent(this, PatientSearchActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The clicked row is looked up by its group and child position in the adapter's current
        // data.
        final PatientViewModel patient = mAdapter.getChild(groupPosition, childPosition);
        ChatRoute.startPatientChat(getContext(), patient.getId().longValue(), -1L);
        zhugeTrack(patient);
        // Returning true marks the click as handled.
        return true;
    }

    @Override
    public boolean onChildLongClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
        final Patient patient = mAdapter.getChild(groupPosition, childPosition);
        // The dialog has a single option, so its listener ignores which and always opens the alias
        // editor.
        showItemDialog(new String[] {
                getString(R.string.label_patient_alias)
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Group and child positions go into the intent so they come back with the result
                // and identify the row to update.
                startActivityForResult(PatientAliasActivity.newIntent(PatientSortByFeeActivity.this, -1L, patient.getId().longValue(),
                        groupPosition, childPosition), REQUEST_MODIFY_ALIAS);
            }
        });
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_MODIFY_ALIAS && Activity.RESULT_OK == resultCode) {
            String alias = data.getStringExtra("CONTENT");
            int groupPosition = PatientAliasActivity.getGroupPosition(data);
            int childPosition = PatientAliasActivity.getChildPosition(data);
            // A position of -1 means the result did not carry that position, so no row is updated.
            // The lookup assumes the list has not been reloaded since the dialog opened.
            if(groupPosition != -1 && childPosition != -1) {
                getPresenter().updateShowInfo(mAdapter.getChild(groupPosition, childPosition), alias);
            }
        }
    }

    /**
     * Fetches the patient's chat session asynchronously, then sends a list-click event with
     * whether the chat is pinned and whether it has unread messages. A null session counts as
     * neither.
     */
    private void zhugeTrack(PatientViewModel info){
        ZhugeIOUtils.zhugeTrackPatient(info.getId()).subscribe(new XRSubscriber<PatientChatSession>() {
            @Override
            public void onNext(PatientChatSession session) {
                ZhugeIOUtils.track(new ZhugeData("患者列表点击")
                        .putPro("患者是否置顶", session !=null && session.isTop() ? "是" : "否" )
                        .putPro("是否有未读消息", session !=null && session.getUnread()>0L ? "是" : "否")
                        .putPro("来源页面","付费状态排序患者列表"));
            }
        });
    }

    /**
     * Builds the launch intent with the department ID as an extra.
     */
    public static Intent newIntent(Context context, long departId) {
        Intent intent = new Intent(context, PatientSortByFeeActivity.class);
        intent.putExtra("departId", departId);
        return intent;
    }

    public static void start(Context context, long departId) {
        context.startActivity(newIntent(context, departId));
    }

}
