/*
 * Callbacks the presenter calls on the main thread with keyword search sections, the loaded
 * patient groups, and the patients who belong to every selected group.
 */
package com.garronor.privatedoctor.activities.common.search.patient;

import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.model.view.PatientGroupModel;
import com.garronor.privatedoctor.activities.common.search.patient.model.PatientSearchGroupOption;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface PatientSearchViewer extends Viewer {

    void onQueryRetrieved(List<PatientSearchGroupOption> list);

    void loadSuccess(List<PatientGroupModel> groupModelList);

    void onGroupQueryRetrieved(List<BasePatient> list);
}
