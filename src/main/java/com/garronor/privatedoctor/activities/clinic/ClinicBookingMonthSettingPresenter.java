/*
 * Presenter for the month-setting screen that reuses every behaviour of
 * ClinicBookingSettingPresenter unchanged.
 */
package com.garronor.privatedoctor.activities.clinic;

class ClinicBookingMonthSettingPresenter extends ClinicBookingSettingPresenter<ClinicBookingMonthSettingViewer> {

    public ClinicBookingMonthSettingPresenter(ClinicBookingMonthSettingViewer viewer) {
        super(viewer);
    }

}
