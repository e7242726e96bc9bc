/*
 * Callback through which a presenter hands the loaded patient collection to the screen.
 */
package com.garronor.privatedoctor.activities.base.patient;

import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface BaseAllPatientViewer<M> extends Viewer {

    void onPatientsLoadSuccess(List<M> patientCollections);
}
