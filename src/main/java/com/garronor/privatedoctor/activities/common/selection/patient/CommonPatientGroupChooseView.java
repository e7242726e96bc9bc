package com.garronor.privatedoctor.activities.common.selection.patient;

import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface CommonPatientGroupChooseView extends Viewer {

    /** The doctor's own groups, and those groups with the ungrouped patients. */
    void onPatientListsLoaded(List<PatientGroupItem> myGroupList, List<PatientGroupItem> myPatientList);

    /** Whether a department's page is shown. */
    boolean isDepartTab();
}
