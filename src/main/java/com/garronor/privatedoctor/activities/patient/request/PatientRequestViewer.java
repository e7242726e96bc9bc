/*
 * Callbacks through which PatientRequestPresenter returns detail fields and approve or ignore
 * completion to the screen.
 */
package com.garronor.privatedoctor.activities.patient.request;

import com.garronor.doctor.provider.model.network.http.response.patient.RequestField;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface PatientRequestViewer extends Viewer {
    void onQueryRequestDetail(List<RequestField> fields);

    void onApprovePatientRequest();

    void onIgnoredPatientRequest();
}
