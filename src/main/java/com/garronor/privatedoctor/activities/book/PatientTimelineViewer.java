/*
 * Callbacks the timeline presenter calls: a refresh after database rows load, delivery of each
 * type's list, and a per-type loading stop.
 */
package com.garronor.privatedoctor.activities.book;

import com.garronor.doctor.provider.model.PatientTimelineViewModel;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

/**
 * Patient timeline viewer.
 */
public interface PatientTimelineViewer extends Viewer {

    void onTimeliness();

    void onTimeliness(int type, List<PatientTimelineViewModel> data);

    void stopLoadingMore(int type);
}
