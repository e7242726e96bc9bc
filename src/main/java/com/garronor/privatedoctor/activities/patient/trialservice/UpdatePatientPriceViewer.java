/*
 * Callback through which the presenter delivers the open-service picture and service list to the
 * screen.
 */
package com.garronor.privatedoctor.activities.patient.trialservice;

import com.garronor.doctor.provider.model.network.http.response.domain.PatientService;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

interface UpdatePatientPriceViewer extends Viewer {
    void onPatientServices(String pic, List<PatientService> patientServices);
}
