/*
 * Callbacks the booking presenter uses to hand cached or fetched booking data, and a clinic loaded
 * from the database, to the screen.
 */
package com.garronor.privatedoctor.activities.clinic.booking;

import com.garronor.doctor.provider.dal.pojo.clinic.BookingManagerData;
import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.privatedoctor.core.base.Viewer;

public interface BookingManagerViewer extends Viewer {

    void onQuerySchedule(BookingManagerData data);

    void onQueryClinic(Clinic clinic);
    
}
