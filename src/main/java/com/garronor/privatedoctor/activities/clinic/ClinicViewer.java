/*
 * Contract for the clinic host activity. ClinicWeekFragment casts its activity to this type to
 * show the empty toast and to finish after a delay.
 */
package com.garronor.privatedoctor.activities.clinic;

import com.garronor.privatedoctor.core.base.Viewer;

public interface ClinicViewer extends Viewer {

    void showTab(int tabIndex);

    void showEmptyToast();

    void showShiftDialog(int saveMode);

    void onClearSuccess();

    void finish(long delay);

    void onGetScheduleCount(int count);
}
