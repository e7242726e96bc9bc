/*
 * Calls ClinicScheduleWeeklyActivity's onQueryWeeklies directly with one prepared result instead
 * of querying anything. It then checks the rows built from it, the screen the plan's row opens,
 * and the empty view shown for an empty result.
 */
package com.garronor.privatedoctor.activities.clinic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicSchedule;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicWeekly;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicWeeklyModel;
import com.garronor.privatedoctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ClinicScheduleWeeklyActivityTest {

    @Test
    public void listsEachWeeklyPlanWithItsSchedulesAndOpensThePlan() {
        Application app = RuntimeEnvironment.getApplication();
        Clinic clinic = new Clinic();
        clinic.setId(3L);
        clinic.setName("东院门诊");
        // The booking manager opens it for a clinic on a weekly plan.
        ClinicScheduleWeeklyActivity activity = Robolectric.buildActivity(ClinicScheduleWeeklyActivity.class,
                ClinicScheduleWeeklyActivity.newIntent(app, clinic)).setup().get();

        // One weekly plan for day 1, wrapped in a model that holds a single schedule.
        ClinicWeekly weekly = new ClinicWeekly();
        weekly.setDayOfWeek(1);
        ClinicWeeklyModel model = new ClinicWeeklyModel();
        model.setWeekly(weekly);
        model.setSchedules(Collections.singletonList(new ClinicSchedule()));
        activity.onQueryWeeklies(Collections.singletonList(model));
        // Idles the main looper so any list update posted by onQueryWeeklies runs before the views
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, activity.findViewById(R.id.content_empty).getVisibility());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_booking);
        // Both measure specs are 0, which is mode UNSPECIFIED with size 0. The layout then gives
        // rows room so child 0 exists to click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // Two items: one row for the weekly plan and one for its single schedule.
        assertEquals(2, list.getAdapter().getItemCount());

        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Row 0, the plan's row, opens ClinicBookingWeeklySettingActivity with the plan under
        // EXTRA_WEEKLY; its dayOfWeek of 1 is carried across.
        assertEquals(ClinicBookingWeeklySettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(weekly.getDayOfWeek(), ((ClinicWeekly) next.getSerializableExtra("EXTRA_WEEKLY")).getDayOfWeek());

        // An empty result shows content_empty again, checked without idling the looper.
        activity.onQueryWeeklies(Collections.<ClinicWeeklyModel>emptyList());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_empty).getVisibility());
    }
}
