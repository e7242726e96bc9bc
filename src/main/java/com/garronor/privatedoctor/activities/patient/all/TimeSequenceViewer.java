package com.garronor.privatedoctor.activities.patient.all;

import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

/**
 * Patients by the time they were added, the doctor's own or a department's.
 */
public interface TimeSequenceViewer extends Viewer {

    void onGetPreference(Preference preference);

    void onPatientsLoaded(List<BasePatient> patients);

    void onShowHistoryPatient();
}
