package com.garronor.privatedoctor.activities.patient.phonepatient.smstemplate;

import com.garronor.doctor.provider.model.network.http.response.patient.PatientSms;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

/**
 * The doctor's SMS templates, one of which is sent to the patient.
 */
public interface SmsTemplateViewer extends Viewer {

    void onTemplatesLoaded(List<PatientSms> smses);

    void onSmsSent();
}
