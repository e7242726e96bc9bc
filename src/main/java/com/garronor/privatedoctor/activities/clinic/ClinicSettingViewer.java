package com.garronor.privatedoctor.activities.clinic;

import com.garronor.privatedoctor.core.base.Viewer;

/**
 * Told by ClinicSettingPresenter after a successful delete.
 */
public interface ClinicSettingViewer extends Viewer {

    void onDeleteSuccess();
}
