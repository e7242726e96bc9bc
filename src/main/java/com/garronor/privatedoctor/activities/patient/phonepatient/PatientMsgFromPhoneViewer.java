/*
 * Callbacks from the phone-patient presenter; onSendMsg fires after an SMS notification succeeds.
 */
package com.garronor.privatedoctor.activities.patient.phonepatient;

import com.garronor.privatedoctor.core.base.Viewer;

public interface PatientMsgFromPhoneViewer extends Viewer{
    void onSendMsg();
}
