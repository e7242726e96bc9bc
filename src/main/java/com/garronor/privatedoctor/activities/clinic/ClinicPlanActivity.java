/*
 * The intent carries the patient ids and an optional department id. On create the screen asks the
 * presenter for the plan and shows it wrapped in a greeting. The send button hands the ids, the
 * department id and that text to the presenter, and does nothing until a text has loaded. An empty
 * plan opens a confirm dialog whose positive button leads to ClinicActivity.
 */
package com.garronor.privatedoctor.activities.clinic;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.main.base.BaseActivity;

/**
 * Shows the doctor's clinic plan as the message text and sends it to the chosen patients. It
 * finishes with RESULT_OK once sent; with no plan it offers to set one up.
 */
public class ClinicPlanActivity extends BaseActivity<ClinicPlanPresenter> implements ClinicPlanViewer {

    private static final String EXTRA_PATIENT_IDS = "patientIds";
    private static final String EXTRA_DEPART_ID = "departId";

    private TextView mContentView;
    /**
     * Stays null until a non-empty plan loads, and onClick checks it, so nothing can be sent
     * before then.
     */
    private String mContent;

    /**
     * A null deptId is stored as -1L, the same default onClick reads with. The presenter sends any
     * value of zero or less as null, so -1 means no department.
     */
    public static Intent newIntent(Context context, long[] patientIds, Long deptId) {
        return new Intent(context, ClinicPlanActivity.class)
                .putExtra(EXTRA_PATIENT_IDS, patientIds)
                .putExtra(EXTRA_DEPART_ID, deptId == null ? -1L : deptId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinic_plan);
        getToolBar();
        mContentView = (TextView) findViewById(R.id.tv_clinic_plan_content);
        addOnClickListener(R.id.btn_clinic_plan_send);
        getPresenter().loadClinicPlan();
    }

    @Override
    protected ClinicPlanPresenter newPresenter() {
        return new ClinicPlanPresenter(this);
    }

    @Override
    public void onClinicPlanLoaded(String clinicPlan) {
        // TextUtils.isEmpty also treats null as no plan.
        if (TextUtils.isEmpty(clinicPlan)) {
            showConfirmDialog(getString(R.string.text_tips), getString(R.string.no_clinic_plan_exist_msg),
                    getString(R.string.set_clinic_plan_btn), getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Finishing after the launch means going back from the clinic screen
                            // skips this one.
                            startActivity(new Intent(ClinicPlanActivity.this, ClinicActivity.class));
                            finish();
                        }
                    });
            return;
        }
        // For example, the plan text X becomes the fixed greeting line, a newline, X, and a
        // closing full stop; this exact string is what gets sent.
        mContent = "您好！我的门诊时间是：" + "\n" + clinicPlan + "。";
        mContentView.setText(mContent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_clinic_plan_send && mContent != null) {
            // The ids and department id are read from the intent at send time, not when the screen
            // is created.
            getPresenter().send(getIntent().getLongArrayExtra(EXTRA_PATIENT_IDS),
                    getIntent().getLongExtra(EXTRA_DEPART_ID, -1L), mContent);
        }
    }

    @Override
    public void onSendSuccess() {
        // Reached only after the server reports success, so RESULT_OK means the message was sent.
        setResult(RESULT_OK);
        finish();
    }
}
