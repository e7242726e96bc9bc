/*
 * Callbacks from the patient selection presenter, delivered on the main thread: the full roster
 * after a load, and the regrouped set after a re-sort.
 */
package com.garronor.privatedoctor.activities.common.selection;

import com.garronor.doctor.provider.model.view.patient.PatientItem;
import com.garronor.doctor.provider.model.view.patient.PatientRoster;
import com.garronor.doctor.provider.model.view.patient.PatientSet;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface PatientSelectionViewer extends Viewer{

    /**
     * 患者选择管理对象加载完成
     */
    void onPatientRoster(PatientRoster roster);

    void onSortFinish(PatientSet patientSet);

    void onPatientLoadFinish(List<PatientItem> patients, List<PatientItem> selectPatients);


}
