/*
 * Callbacks the history-patient presenter makes on its screen: one delivers the loaded groups, and
 * one follows each successful restore, delete or clear request.
 */
package com.garronor.privatedoctor.activities.patient.fragment.allpatient.patientmanager;

import com.garronor.privatedoctor.activities.common.selection.patient.PatientGroupChooseOption;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface HistoryPatientViewer extends Viewer {
    public void onLoadedPatients(List<PatientGroupChooseOption> patientGroups);
    public void onRestoredPatient();
    public void onDeletedPatient();
    public void onClearDone();
}
