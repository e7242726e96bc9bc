/*
 * A menu of two entries that open PatientBatchOperationActivity, one for each batch scene on
 * patients added by phone. The department id comes in through the intent and is passed on
 * unchanged. A positive id also gives the toolbar the department colour.
 */
package com.garronor.privatedoctor.activities.patient.fragment.allpatient.patientmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.main.base.BaseActivity;

/**
 * Menu of the batch operations on patients added by phone: remind them by SMS, or delete them.
 */
public class PhonePatientManageActivity extends BaseActivity {

    /**
     * Holds -1 when the intent carries no id, because that is the default read in onCreate.
     */
    private long departId;

    public static Intent newIntent(Context context, long departId) {
        // The extra key must match the one onCreate reads.
        return new Intent(context, PhonePatientManageActivity.class).putExtra("departId", departId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_patient_manage);
        departId = getIntent().getLongExtra("departId", -1);
        // Only an id above 0 counts as a department. Both 0 and -1 keep the default toolbar.
        if (departId > 0) {
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
        }
        // Routes clicks on both entries to onClick below.
        addOnClickListener(R.id.tv_batch_remind, R.id.tv_batch_delete);
    }

    @Override
    protected AbstractPresenter newPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_batch_remind:
                // Forwards departId exactly as received, including -1, so the next screen applies
                // its own check.
                startActivity(PatientBatchOperationActivity.newIntent(this, departId,
                        PatientBatchOperationActivity.Scenes.BATCH_REMIND_BY_PHONE));
                break;
            case R.id.tv_batch_delete:
                startActivity(PatientBatchOperationActivity.newIntent(this, departId,
                        PatientBatchOperationActivity.Scenes.BATCH_DELETE_BY_PHONE));
                break;
            default:
                // Any other view, such as the toolbar back button, is left to the base activity.
                super.onClick(v);
                break;
        }
    }
}
