/*
 * View contract for the month-setting screen, adding nothing to ClinicBookingSettingViewer.
 */
package com.garronor.privatedoctor.activities.clinic;

interface ClinicBookingMonthSettingViewer extends ClinicBookingSettingViewer {

}
