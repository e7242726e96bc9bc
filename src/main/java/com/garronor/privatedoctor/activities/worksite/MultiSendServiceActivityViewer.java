/*
 * Callbacks the presenter uses to hand the activity its service list and the department id read
 * from the database.
 */
package com.garronor.privatedoctor.activities.worksite;

import com.garronor.doctor.provider.model.network.http.response.domain.PatientService;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface MultiSendServiceActivityViewer extends Viewer {
    void onGetPatientServices(List<PatientService> patientServices);
    void onGetDepartId(long departId);
}
