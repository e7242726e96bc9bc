/*
 * Callbacks through which WorkSitePresenter hands the work site and the offline clinic list to the
 * screen on the main thread.
 */
package com.garronor.privatedoctor.activities.worksite;

import com.garronor.doctor.provider.model.view.worksite.OfflineViewModel;
import com.garronor.doctor.provider.model.view.worksite.WorkSite;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface WorkSiteViewer extends Viewer{

    void onWorkSite(WorkSite workSite);

    void onOfflines(List<OfflineViewModel> clinics);
}
