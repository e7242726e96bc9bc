/*
 * Callback through which the message search presenter hands one group of message results to its
 * screen on the main thread.
 */
package com.garronor.privatedoctor.activities.common.search.patient;

import com.garronor.privatedoctor.activities.common.search.patient.model.PatientSearchGroupOption;
import com.garronor.privatedoctor.core.base.Viewer;

public interface PatientMessageDetailSearchViewer extends Viewer{
    void onQueryRetrieved(final PatientSearchGroupOption option);

}
