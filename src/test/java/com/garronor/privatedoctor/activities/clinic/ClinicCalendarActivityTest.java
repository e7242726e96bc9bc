/*
 * Tests ClinicMonthView inside ClinicCalendarActivity, opened for a joint-hospital clinic. Day
 * cells are looked up by view id, which equals the cell's grid position: the month's first-day
 * offset (DAY_OF_WEEK minus 1, Sunday first) plus the date minus 1. The first test moves a month
 * ahead and back to check the 21-day booking limit. The second checks the row after a month that
 * fills whole weeks.
 */
package com.garronor.privatedoctor.activities.clinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;

import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.customview.clinic.ClinicMonthView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ClinicCalendarActivityTest {

    @Test
    public void dayWithin21DaysOpensBookingAndLaterDayOnlyTellsTheLimit() {
        Application app = RuntimeEnvironment.getApplication();
        ClinicCalendarActivity activity = openFor(app);
        View month = activity.findViewById(R.id.cmv_calendar);

        // the 28th of next month lies more than 21 days ahead
        month.findViewById(R.id.clinic_month_next).performClick();
        Calendar next = Calendar.getInstance();
        // Set to the 1st before adding the month, so DAY_OF_WEEK below is that of next month's
        // first day. A month starting on a Wednesday (4) puts its 28th at id 4 + 26 = 30.
        next.set(Calendar.DATE, 1);
        next.add(Calendar.MONTH, 1);
        CheckedTextView later = (CheckedTextView) month.findViewById(next.get(Calendar.DAY_OF_WEEK) + 26);
        assertEquals("28", later.getText().toString());
        later.performClick();
        // Past the limit, the click only shows this toast.
        assertEquals(app.getString(R.string.text_clinic_schedule_footer_tips), ShadowToast.getTextOfLatestToast());

        // Back to the current month for a day within the limit.
        month.findViewById(R.id.clinic_month_pre).performClick();
        Calendar today = Calendar.getInstance();
        // The date is read before the calendar is moved to the 1st.
        int day = today.get(Calendar.DATE);
        today.set(Calendar.DATE, 1);
        // Same formula for today: the 10th of a month starting on a Friday (6) is id 6 + 10 - 2 =
        // 14.
        CheckedTextView cell = (CheckedTextView) month.findViewById(today.get(Calendar.DAY_OF_WEEK) + day - 2);
        assertEquals(String.valueOf(day), cell.getText().toString());
        assertTrue(cell.isEnabled());
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Within the limit, the click adds the booking dialog tagged with its class name. Idling
        // first lets that transaction run.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ClinicBookingDialog.class.getName()));
    }

    @Test
    public void aMonthOfFourWholeWeeksEndsWithTheNextMonthsFirstDaysDisabled() {
        ClinicCalendarActivity activity = openFor(RuntimeEnvironment.getApplication());
        ClinicMonthView month = (ClinicMonthView) activity.findViewById(R.id.cmv_calendar);

        // Today set to 15 January 2026, as the screen sets it; then on to February 2026: the 1st a Sunday, 28 days.
        Calendar today = Calendar.getInstance();
        today.set(2026, Calendar.JANUARY, 15);
        month.setCurrentDate(today.getTimeInMillis());
        month.findViewById(R.id.clinic_month_next).performClick();
        // That month starts on a Sunday, offset 0, so its 28th is id 27 and ends the grid's fourth
        // row.
        assertEquals("28", ((CheckedTextView) month.findViewById(27)).getText().toString());
        // The row after it holds 1 to 7 March, greyed, not January's last week.
        for (int day = 1; day <= 7; day++) {
            // Ids 28 to 34 fill the following row.
            CheckedTextView cell = (CheckedTextView) month.findViewById(27 + day);
            assertEquals(String.valueOf(day), cell.getText().toString());
            assertFalse(cell.isEnabled());
        }
    }

    /**
     * Only id, name and type are set on the clinic the screen is opened for.
     */
    private static ClinicCalendarActivity openFor(Application app) {
        Clinic clinic = new Clinic();
        clinic.setId(5L);
        clinic.setName("东院门诊");
        clinic.setClinicType(Clinic.TYPE_JOINT_HOSPITAL);
        return Robolectric.buildActivity(ClinicCalendarActivity.class,
                ClinicCalendarActivity.newIntent(app, clinic)).setup().get();
    }
}
