/*
 * Callback that receives the ids of the bookings the user chose to cancel.
 */
package com.garronor.privatedoctor.activities.clinic.booking;

import java.util.List;

public interface OnCancelBookingListener {

    void onCancelBooking(List<Long> appointId);
    
}
