/*
 * Drives a batch change of patients' free follow-up service as a chain of screens. The launching
 * Uri's host decides whether a department is looked up first. Patients are then picked, then a
 * trial-service setting is picked, and the presenter sends the batch change. mDeptId and
 * mPatientIds carry state between the steps, whose results arrive through onGetDeptId and
 * onActivityResult in that order. A cancelled or failed step finishes the activity, and the
 * success dialog finishes it once confirmed.
 */
package com.garronor.privatedoctor.activities.common.batch;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.privatedoctor.activities.common.selection.PatientSelectionActivity;
import com.garronor.privatedoctor.activities.common.selection.PatientSelectionFragment;
import com.garronor.privatedoctor.activities.common.selection.sorter.PatientSorter;
import com.garronor.privatedoctor.activities.setting.trialservice.common.TrialServiceFreeConsultationActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;

import java.util.List;

/**
 *  批量修改免费咨询年限
 */

public class BatchTrialServiceActivity extends BaseActivity<BatchTrialServicePresenter> implements BatchTrialServiceViewer {

    /**
     * 选择病患后跳转
     */
    private static final String BATCH_TRIAL_SERVICE = "service.trial.batch";

    /**
     * 选择科室后，选择病患
     */
    private static final String BATCH_TRIAL_SERVICE_DEPT = "depart.service.trial.batch";


    private static final int REQ_PATIENTS = 1;
    private static final int REQ_TRIAL_SERVICE = 2;

    /**
     * Stays -1 unless onGetDeptId supplies a positive id. The presenter sends no department at all
     * when this value is not positive.
     */
    private long mDeptId = -1;
    /**
     * Filled from the patient picker's result and read only when the trial-service result comes
     * back, so it must be set before REQ_TRIAL_SERVICE returns.
     */
    private List<Long> mPatientIds;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
    }

    private void initParams() {

        // With no Uri there is nothing to batch, so the screen closes. A Uri whose host matches
        // neither constant starts nothing.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String host = uri.getHost();

            if (BATCH_TRIAL_SERVICE.equalsIgnoreCase(host)) {
                // Direct entry: mDeptId is still -1 here. The picker gets no real department,
                // allows multiple selection, hides phone numbers and sorts by payment.
                startActivityForResult(PatientSelectionActivity.newIntent(this, new PatientSelectionFragment.PatientSelectionConfig()
                        .setDepartmentId(mDeptId)
                        .setWithPatientPhone(false)
                        .setSingleSelection(false)
                        .setSorter(PatientSorter.BY_PAYMENT)), REQ_PATIENTS);
            }
            else if (BATCH_TRIAL_SERVICE_DEPT.equalsIgnoreCase(host)) { // 选中科室
                // Patient selection is deferred until the presenter answers through onGetDeptId.
                getPresenter().loadDeptId(); // 默认展示科室中的患者列表
            }

        }
        else {
            finish();
        }
    }

    @Override
    protected BatchTrialServicePresenter newPresenter() {
        return new BatchTrialServicePresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQ_PATIENTS: {
                if (resultCode == RESULT_OK && data != null) {
                    mPatientIds = PatientSelectionFragment.getResult(data).getPatientIdsList();

                    // 请求选择新的免费随访服务
                    TrialService trialService = new TrialService();
                    // Preset shown in the trial-service picker: service type 2 goes through the
                    // presenter's default short-term branch, here 2 days and 5 messages.
                    trialService.setTrialService(2);
                    trialService.setTrialDays(2);
                    trialService.setTrialMessages(5);

                    // mDeptId is passed on as it stands, which is -1 when the flow was entered
                    // without a department.
                    startActivityForResult(TrialServiceFreeConsultationActivity.newIntent(this, trialService, true, false, true, mDeptId), REQ_TRIAL_SERVICE);
                }
                else {
                    finish();
                }
            }
            break;

            case REQ_TRIAL_SERVICE: {
                if (resultCode == RESULT_OK && data != null) {
                    // Sends the picked setting together with the ids saved in the first step. The
                    // outcome returns through onSuccess or onFailed.
                    TrialService trialService = TrialServiceFreeConsultationActivity.getResultTrialService(data);
                    // 批量修改免费随访服务
                    getPresenter().batchModifyTrialService(trialService, mPatientIds, mDeptId);
                }
                else {
                    finish();
                }
            }
            break;
        }
    }


    @Override
    public void onGetDeptId(long deptId) {
        // A non-positive id means no usable department. The user confirms the "department does not
        // exist" message and the screen closes without picking patients.
        if (deptId <= 0) {
            showConfirmDialog(null, "科室不存在", "确定", null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            return;
        }

        // Stored so that both the patient picker and the later batch request are scoped to this
        // department.
        this.mDeptId = deptId;
        // 插入deptId，选择患者
        startActivityForResult(PatientSelectionActivity.newIntent(this, new PatientSelectionFragment.PatientSelectionConfig()
                .setDepartmentId(mDeptId)
                .setWithPatientPhone(false)
                .setSingleSelection(false)
                .setSorter(PatientSorter.BY_PAYMENT)), REQ_PATIENTS);
    }

    @Override
    public void onSuccess(String msg) {
        // msg is the presenter's summary of how many patients changed and to what. Confirming it
        // closes the screen.
        showConfirmDialog(null, msg, "确定", null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    @Override
    public void onFailed() {
        finish();
    }
}
