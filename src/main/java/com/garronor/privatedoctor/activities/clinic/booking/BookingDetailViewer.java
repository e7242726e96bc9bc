/*
 * Callbacks through which BookingDetailPresenter hands the loaded schedule and the
 * server-confirmed cancelled ids back to the screen.
 */
package com.garronor.privatedoctor.activities.clinic.booking;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicSchedule;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface BookingDetailViewer extends Viewer{
    void onRequestAppointDetail(ClinicSchedule schedule);
    void onCancelAppoint(List<Long> cancelIds);
}
