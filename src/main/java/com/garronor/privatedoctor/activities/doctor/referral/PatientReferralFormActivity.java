/*
 * Shows the patient passed as the "patient" extra and returns the trimmed remarks with RESULT_OK
 * on confirm; leaving any other way keeps Android's default canceled result.
 */
package com.garronor.privatedoctor.activities.doctor.referral;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.main.base.BaseActivity;

/**
 * 转诊单：显示被转诊的患者，填写转诊说明，确定后把说明放在 "remarks" 返回，由调用者发出转诊
 */
public class PatientReferralFormActivity extends BaseActivity<Presenter> {

    private EditText remarksEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_referral_form);
        setTitle(R.string.patient_referral_form_title);
        // Without the extra, the patient row keeps its layout text.
        BasePatient patient = (BasePatient) getIntent().getSerializableExtra("patient");
        if (patient != null) {
            ((TextView) findViewById(R.id.patient_referral_form_patient_tv)).setText(patient.getDisplayName());
        }
        remarksEt = (EditText) findViewById(R.id.patient_referral_form_remarks_et);
        addOnClickListener(R.id.patient_referral_form_confirm_btn);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.patient_referral_form_confirm_btn) {
            // Remarks may be empty; input that is only whitespace is returned as an empty string.
            setResult(RESULT_OK, new Intent().putExtra("remarks", remarksEt.getText().toString().trim()));
            finish();
        } else {
            // Other ids go to the base handling.
            super.onClick(v);
        }
    }

    @Override
    protected Presenter newPresenter() {
        // No presenter, because this screen sends no requests.
        return null;
    }
}
