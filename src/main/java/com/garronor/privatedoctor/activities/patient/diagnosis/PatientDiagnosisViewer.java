/*
 * Callbacks through which PatientDiagnosisPresenter hands a loaded diagnosis list or a confirmed
 * deletion to its screen.
 */
package com.garronor.privatedoctor.activities.patient.diagnosis;

import com.garronor.doctor.provider.dal.pojo.PatientDiagnosis;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

interface PatientDiagnosisViewer extends Viewer {
    void onPatientDiagnosisLoad(List<PatientDiagnosis> diagnosisList);

    void onDeleteSuccess(PatientDiagnosis diagnosis);

}
