package com.garronor.privatedoctor.activities.patient.phonepatient.adapter;

import android.content.Context;
import android.widget.AbsListView;

import com.garronor.doctor.provider.model.network.http.response.patient.PatientSms;

import java.util.List;

/**
 * The SMS template list of SmsTemplateAdapter for a listener that asks before sending: a row
 * click hands the row position to showSmsAlertDialog.
 */
public class PhonePatientSmsAdapter extends SmsTemplateAdapter {

    public interface PhonePatientSmsAdapterListener {
        void showSmsAlertDialog(int position);
    }

    public PhonePatientSmsAdapter(Context context, AbsListView scrollView, List<PatientSms> smses, final PhonePatientSmsAdapterListener listener) {
        super(context, scrollView, smses, new OnSmsTemplateClickListener() {
            @Override
            public void onItemClick(int position) {
                listener.showSmsAlertDialog(position);
            }
        });
    }
}
