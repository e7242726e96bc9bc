/*
 * Screen callbacks for the alias editor: one for each kind of patient loaded from the local
 * tables, plus the result of saving the alias.
 */
package com.garronor.privatedoctor.activities.base.patient;

import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.privatedoctor.core.base.Viewer;

public interface PatientAliasViewer extends Viewer {

    void onPatientLoad(Patient basePatient);

    void onDeptPatientLoad(DeptPatient basePatient);

    void onSaveResult(boolean success);

}
