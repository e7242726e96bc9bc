package com.garronor.privatedoctor.activities.common.selection.patient;

import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface PatientGroupChooseView extends Viewer {

    /** My patients' groups and the department patients' groups. */
    void onPatientListsLoaded(List<PatientGroupItem> myPatient, List<PatientGroupItem> departPatient);

    /** Whether the department's page is shown. */
    boolean isDepartTab();

    long getDeptId();
}
