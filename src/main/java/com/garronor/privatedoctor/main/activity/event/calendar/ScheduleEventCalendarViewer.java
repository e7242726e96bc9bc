/*
 * Extends the base view contract with the presenter's post-delete callback.
 */
package com.garronor.privatedoctor.main.activity.event.calendar;

import com.garronor.privatedoctor.core.base.Viewer;

public interface ScheduleEventCalendarViewer extends Viewer {

    void onDeleteSuccess();

}
