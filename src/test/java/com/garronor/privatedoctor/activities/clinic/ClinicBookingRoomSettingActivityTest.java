/*
 * Opens ClinicBookingRoomSettingActivity for a new booking of a room on a fixed day and checks its
 * state: it is in create mode, its close-booking link is hidden, and its title is built from the
 * day and part of day given to newIntent.
 */
package com.garronor.privatedoctor.activities.clinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.doctor.provider.model.clinic.ClinicRoom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ClinicBookingRoomSettingActivityTest {

    @Test
    public void newBookingOfARoomIsTitledWithItsDayAndPartOfDay() {
        Application app = RuntimeEnvironment.getApplication();
        Clinic clinic = new Clinic();
        clinic.setId(6L);
        Calendar day = Calendar.getInstance();
        // clear() zeroes every field first, so the day's millis carry no time of day from now.
        day.clear();
        day.set(2026, Calendar.MARCH, 2);
        // The clinic calendar's room list opens it for the afternoon slot (2) of a room.
        ClinicBookingRoomSettingActivity activity = Robolectric.buildActivity(ClinicBookingRoomSettingActivity.class,
                ClinicBookingRoomSettingActivity.newIntent(app, new ClinicRoom(), clinic, day.getTimeInMillis(), 2)).setup().get();
        // Idles the main looper so work posted during setup has run before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isCreate());
        assertEquals(View.GONE, activity.findViewById(com.garronor.privatedoctor.R.id.tv_booking_close).getVisibility());
        // The title is taken as the second child of the open switch's parent.
        TextView title = (TextView) ((android.view.ViewGroup) activity.findViewById(com.garronor.privatedoctor.R.id.sw_clinic_open).getParent()).getChildAt(1);
        // That day is a Monday, and slot 2 appears as 下午.
        assertEquals("3月2日 (周一) 下午", title.getText().toString());
    }
}
