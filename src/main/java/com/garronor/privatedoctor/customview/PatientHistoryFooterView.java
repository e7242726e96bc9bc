package com.garronor.privatedoctor.customview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.patient.fragment.allpatient.patientmanager.HistoryPatientActivity;
import com.landelin.hippo.utils.Utils;

/**
 * "查看历史患者" under a patient list, with how many patients the list's owner has (共N位患者, as the
 * 所有患者 footer): opens the history patients (of the department, or of the doctor for -1).
 */
public class PatientHistoryFooterView extends TextView {

    public PatientHistoryFooterView(final Context context, final long departId) {
        super(context);
        int padding = Utils.dip2px(context, 12);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setTextColor(0xFF2198C8);
        setPatientCount(0);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(HistoryPatientActivity.newIntent(context, departId));
            }
        });
    }

    public void setPatientCount(long count) {
        setText(getResources().getString(R.string.patient_history_check) + "\n" + getResources().getString(R.string.patient_num)
                .replace("${blue_a}", "").replace("${blue_b}", "").replace("${num}", String.valueOf(count)));
    }
}
