/*
 * Shows a doctor's history patients as an expandable list of groups and lets the user restore or
 * delete one, or clear them all. onCreate builds the list over mGroups, then hands the department
 * id from the intent to the presenter, which loads the groups and calls back onLoadedPatients.
 * Restore, delete and clear results come back through the HistoryPatientViewer callbacks. Each
 * success asks the presenter to fetch the list again rather than editing the shown groups locally.
 */
package com.garronor.privatedoctor.activities.patient.fragment.allpatient.patientmanager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientGroupChooseOption;
import com.garronor.privatedoctor.activities.patient.fragment.allpatient.adp.HistoryPatientAdapter;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class HistoryPatientActivity extends BaseActivity implements HistoryPatientAdapter.OnClickListener,HistoryPatientViewer {
    private ExpandableListView mListView;
    private View mNoResultView;
    /**
     * Shared with the adapter. onLoadedPatients refills this same list in place rather than
     * replacing it, so the adapter picks up the new groups after notifyDataSetChanged.
     */
    private List<PatientGroupChooseOption> mGroups = new ArrayList<>();
    private HistoryPatientAdapter mAdapter;
    /**
     * Filled by the assignment in newPresenter, and it must already be set when onCreate calls
     * initData.
     */
    private HistoryPatientActivityPresenter presenter;
    /**
     * When true, onLoadedPatients shows the no-result view even if groups arrived.
     */
    private boolean isOpenProtected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_patient);
        // Views and adapter must exist before initData, because the load it starts ends in
        // onLoadedPatients, which uses them.
        initViews();
        // A missing extra reads as -1, so only a positive id counts as department mode. The
        // presenter applies the same positive test when deciding whether to send the id.
        if (getIntent().getLongExtra("departId", -1) > 0) {
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
            EventLogUtil.getInstance().activityEventLog("DepartmentHistoryPatient");
        } else {
            EventLogUtil.getInstance().activityEventLog("MyHistoryPatient");
        }
        Preferences.DEBUG_PROTECTED.getBoolean(new Action1<Boolean>() {
            @Override
            public void call(Boolean value) {
                // A null preference value counts as false.
                isOpenProtected = (value == null ? false : value);
            }
        });
        presenter.initData(getIntent().getLongExtra("departId", -1));
    }

    private void initViews() {
        mListView = (ExpandableListView) findViewById(R.id.selection_lv);
        mAdapter = new HistoryPatientAdapter(mGroups, this);
        mAdapter.setOnClickListener(this);
        mListView.setAdapter(mAdapter);
        mNoResultView = findViewById(R.id.tv_no_result);
    }

    @Override
    protected AbstractPresenter newPresenter() {
        return presenter = new HistoryPatientActivityPresenter(this);
    }

    @Override
    public void onLoadedPatients(List<PatientGroupChooseOption> patientGroups) {
        // An empty or null result, or the protected flag, hides the list. Any earlier groups stay
        // in mGroups but are no longer visible.
        if(ValueUtils.isEmpty(patientGroups) || isOpenProtected) {
            mNoResultView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
        else {
            mNoResultView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mGroups.clear();
            mGroups.addAll(patientGroups);
            mAdapter.notifyDataSetChanged();
            // Expands every group so all patients show without a tap; for example, three groups
            // expand indexes 0, 1 and 2.
            for(int i = 0; i < mAdapter.getGroupCount();i++) {
                mListView.expandGroup(i);
            }
        }
    }

    @Override
    public void onRestoredPatient() {
        showToastMessage("恢复患者成功");
        // The list is fetched again rather than edited locally, so the presenter rebuilds the
        // group titles and their counts.
        presenter.requestHistoryPatients();
    }

    @Override
    public void onDeletedPatient() {
        showToastMessage("删除患者成功");
        presenter.requestHistoryPatients();
    }

    @Override
    public void onClearDone() {
        presenter.requestHistoryPatients();
    }

    /**
     * Builds the launch intent. Pass a non-positive departId for the personal list, since onCreate
     * treats only positive ids as a department.
     */
    public static Intent newIntent(Context context, long departId) {
        Intent it = new Intent(context, HistoryPatientActivity.class);
        it.putExtra("departId", departId);
        return it;
    }

    /**
     * Position 0 restores when isUnBlock is set and deletes otherwise. Position 1 always deletes,
     * and any other position does nothing. Restoring a patient whose subscribe status is 4, the
     * value the presenter files under its third group, first asks for confirmation; other statuses
     * restore at once.
     */
    @Override
    public void onMenuClicked(boolean isUnBlock, int position, final BasePatient patient) {
        switch (position) {
            case 0:
                if(isUnBlock) {
                    if(patient.getSubscribeStatus() == 4) {
                        showConfirmDialog(null, getString(R.string.unblock_patient_tip), getString(R.string.sure), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.restorePatient(patient.getId());
                            }
                        });
                    } else {
                        presenter.restorePatient(patient.getId());
                    }
                } else {
                    presenter.deletePatient(patient.getId());
                }
                break;
            case 1:
                presenter.deletePatient(patient.getId());
                break;
        }
    }

    /**
     * Clearing starts with no confirmation, and on success onClearDone reloads the list.
     */
    @Override
    public void onClearClicked() {
        presenter.clearUpPatients();
    }
}
