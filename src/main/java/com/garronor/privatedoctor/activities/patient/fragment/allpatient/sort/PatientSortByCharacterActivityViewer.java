/*
 * Callback the presenter uses to deliver the sorted letter sections, total count and history
 * count, in addition to the inherited loading-dialog calls.
 */
package com.garronor.privatedoctor.activities.patient.fragment.allpatient.sort;

import com.garronor.privatedoctor.activities.common.selection.patient.PatientGroupChooseOption;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface PatientSortByCharacterActivityViewer extends Viewer {
    void onLoadSuccess(List<PatientGroupChooseOption> patientGroupOptionList, int totalPatientCount, int
            historyPatientCount);
}
