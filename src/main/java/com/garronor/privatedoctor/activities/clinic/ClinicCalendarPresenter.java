/*
 * Presenter with no logic of its own; it only hands the calendar viewer to the base class.
 */
package com.garronor.privatedoctor.activities.clinic;

import com.garronor.privatedoctor.core.base.Presenter;

public class ClinicCalendarPresenter extends Presenter<ClinicCalendarViewer> {
    public ClinicCalendarPresenter(ClinicCalendarViewer clinicCalendarViewer) {
        super(clinicCalendarViewer);
    }
}
