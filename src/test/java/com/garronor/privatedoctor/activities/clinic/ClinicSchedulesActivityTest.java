/*
 * Drives ClinicSchedulesActivity under Robolectric: it builds the activity for clinic 4, passes a
 * Gson-parsed list straight to onQuerySchedules, and lays out the RecyclerView so that rows exist.
 * It then checks the rows, the empty view and the intent that a row's edit button starts. The list
 * has to be measured and laid out before getChildAt can return a row.
 */
package com.garronor.privatedoctor.activities.clinic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicSchedule;
import com.google.gson.Gson;
import com.garronor.privatedoctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ClinicSchedulesActivityTest {

    @Test
    public void listsTheSchedulesLeftAfterDeletionAndEditsOne() {
        Application app = RuntimeEnvironment.getApplication();
        Clinic clinic = new Clinic();
        clinic.setId(4L);
        // The booking manager opens it for its clinic.
        ClinicSchedulesActivity activity = Robolectric.buildActivity(ClinicSchedulesActivity.class,
                ClinicSchedulesActivity.newIntent(app, clinic)).setup().get();

        Gson gson = new Gson();
        // Quantity 2 and bookingCount 2 are equal, and for this schedule the row's detail is
        // expected to read 已约满 rather than a count.
        ClinicSchedule kept = gson.fromJson("{\"id\":21,\"serviceType\":\"专家\",\"partOfDay\":1,\"quantity\":2,\"bookingCount\":2}", ClinicSchedule.class);
        // This item is marked deleted, so of the two items passed in only id 21 is expected in the
        // adapter, which gives a count of 1.
        ClinicSchedule deleted = gson.fromJson("{\"id\":22,\"deleted\":true}", ClinicSchedule.class);
        activity.onQuerySchedules(Arrays.asList(kept, deleted));

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_schedules);
        // Measuring and laying out gives the RecyclerView a 480 by 1600 area; without this it has
        // no children and getChildAt(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
        View row = list.getChildAt(0);
        assertEquals("专家", ((android.widget.TextView) row.findViewById(R.id.tv_clinic_type)).getText().toString());
        assertEquals("已约满", ((android.widget.TextView) row.findViewById(R.id.tv_clinic_detail)).getText().toString());

        row.findViewById(R.id.tv_clinic_edit).performClick();
        // Takes the intent the edit click started, whose EXTRA_SCHEDULE extra carries schedule 21
        // as a Serializable.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClinicBookingMonthSettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(21, ((ClinicSchedule) next.getSerializableExtra("EXTRA_SCHEDULE")).getId());
    }
}
