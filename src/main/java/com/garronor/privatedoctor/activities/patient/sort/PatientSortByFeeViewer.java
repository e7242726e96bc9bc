/*
 * Callbacks the presenter makes on the main thread: the built groups, the total patient count, and
 * a redraw request after an alias changes in place.
 */
package com.garronor.privatedoctor.activities.patient.sort;

import com.garronor.doctor.provider.model.view.patient.PatientCollectionViewModel;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

/**
 * Desc: 付费状态Viewer< br>.
 */
public interface PatientSortByFeeViewer extends Viewer {

    void onUpdateGroups(List<PatientCollectionViewModel> patients);

    void onUpdatePatientCount(long count);

    void onShouldUpdate(boolean shouldUpdate);

}
