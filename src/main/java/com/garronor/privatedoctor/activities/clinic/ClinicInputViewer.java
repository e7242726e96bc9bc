/*
 * Callbacks that ClinicInputPresenter calls to deliver a loaded or saved clinic history and a
 * successful detail save.
 */
package com.garronor.privatedoctor.activities.clinic;

import com.garronor.privatedoctor.activities.clinic.ClinicInputActivity.ClinicHistory;
import com.garronor.privatedoctor.core.base.Viewer;

public interface ClinicInputViewer extends Viewer {

    void onHistoryDataReady(ClinicHistory clinicHistory);
    void onSaveSuccess(String clinicDoc);
}
