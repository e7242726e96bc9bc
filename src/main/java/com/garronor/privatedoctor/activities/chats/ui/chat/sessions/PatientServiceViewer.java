/*
 * Callbacks PatientServicePresenter uses to report a saved free-service change and a loaded order
 * summary.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.sessions;

import com.garronor.doctor.provider.model.PatientOrderSummaryData;
import com.garronor.privatedoctor.core.base.Viewer;

/**
 * description：患者服务信息Viewer
 */
public interface PatientServiceViewer extends Viewer {

    void onTrialServiceModifySuccess();

    void onPatientOrdersLoaded(PatientOrderSummaryData data);

}
