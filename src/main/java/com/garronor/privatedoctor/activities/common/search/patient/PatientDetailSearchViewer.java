/*
 * Callback through which the patient detail search presenter hands one result group to its screen
 * on the main thread.
 */
package com.garronor.privatedoctor.activities.common.search.patient;

import com.garronor.privatedoctor.activities.common.search.patient.model.PatientSearchGroupOption;
import com.garronor.privatedoctor.core.base.Viewer;

public interface PatientDetailSearchViewer extends Viewer{
    void onQueryRetrieved(final PatientSearchGroupOption option);
}
