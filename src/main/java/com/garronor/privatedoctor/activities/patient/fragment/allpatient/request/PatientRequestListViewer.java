/*
 * Declares the callbacks the request-list presenter drives: delivering a loaded list, confirming a
 * table clear and reporting one approved or ignored request.
 */
package com.garronor.privatedoctor.activities.patient.fragment.allpatient.request;

import com.garronor.doctor.provider.dal.pojo.RequestPatientVM;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

/**
 * 患者申请列表关联view
 */
public interface PatientRequestListViewer extends Viewer {

    void onGetPatients(List<RequestPatientVM> patients);

    void onClearDealtPatientTable();

    void onDealtPatient(RequestPatientVM requestPatientVM);
}
