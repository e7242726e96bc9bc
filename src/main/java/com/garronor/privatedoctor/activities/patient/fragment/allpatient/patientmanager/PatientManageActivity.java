/*
 * Menu screen that opens group management, phone patient management, two
 * PatientBatchOperationActivity scenes and a routed page. It reads the department id from the
 * intent. Any id other than -1 tints the toolbar and hides the completeness entry. On resume, a
 * positive id logs the department event name and any other value logs the general one. The batch
 * entries pass raw scene codes rather than the Scenes constants.
 */
package com.garronor.privatedoctor.activities.patient.fragment.allpatient.patientmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.main.activity.group.GroupManagerActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;

public class PatientManageActivity extends BaseActivity {

    //科室id.
    private long departId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_manage);

        // Defaults to -1 when absent; this screen treats -1 as having no department.
        departId = getIntent().getLongExtra("departId", -1);
        if (departId != -1){
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
            //科室管理不要完整性功能, 只隐藏部分布局.
            findViewById(R.id.ll_notify_patient_complete).setVisibility(View.GONE);
        }
        addOnClickListener(R.id.tv_group_manager, R.id.tv_phone_patient_manager,
            R.id.tv_long_lost_patient_manager, R.id.tv_un_follow_patient, R.id.ll_notify_patient_complete);
    }

    @Override
    protected AbstractPresenter newPresenter() {
        // No presenter is created; this screen only routes clicks.
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (departId>0) {
            EventLogUtil.getInstance().activityEventLog("DepartmentPatientControl");
        } else {
            EventLogUtil.getInstance().activityEventLog("PatientControl");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_group_manager:
                startActivity(GroupManagerActivity.newIntent(this, departId));

                break;
            case R.id.tv_phone_patient_manager:
                startActivity(PhonePatientManageActivity.newIntent(this, departId));

                break;
            case R.id.tv_long_lost_patient_manager:
                // 0 is Scenes.NOT_CONTACT.
                startActivity(PatientBatchOperationActivity.newIntent(this, departId, 0));
                break;
            case R.id.tv_un_follow_patient:
                // 3 is Scenes.WX_UN_FOLLOW.
                startActivity(PatientBatchOperationActivity.newIntent(this, departId, 3));
                break;
            case R.id.ll_notify_patient_complete:
                Route.to(this, "/page/patient/uncomplate");
                break;
            default:
                break;
        }
    }

    /**
     * get PatientManageActivity intent
     * @param departId
     * @return intent
     */
    public static Intent newIntent(Context context, long departId) {
        Intent intent = new Intent(context, PatientManageActivity.class);
        intent.putExtra("departId", departId);
        return intent;
    }

    /**
     * start PatientManageActivity with departId
     * @param context
     * @param departId
     */
    public static void start(Context context, long departId) {
        context.startActivity(newIntent(context, departId));
    }
}
