/*
 * Callback through which the list presenter hands the sorted rows, with the add row last, to the
 * screen.
 */
package com.garronor.privatedoctor.activities.profile.education;

import com.garronor.privatedoctor.activities.profile.model.ExperienceViewModel;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface DoctorExperienceListViewer extends Viewer {

    void onDataLoaded(List<ExperienceViewModel> models);
}
