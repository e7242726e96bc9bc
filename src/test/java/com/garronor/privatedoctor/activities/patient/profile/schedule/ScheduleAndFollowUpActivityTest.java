/*
 * Logs in and stores one schedule event for patient 681, dated a day ahead, straight into the
 * local event table. It then opens the schedule screen with the phone-patient flag set and a
 * display name. The test checks that the title is that name and that exactly one tab exists, then
 * waits for the schedule list to show the event.
 */
package com.garronor.privatedoctor.activities.patient.profile.schedule;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.design.widget.TabLayout;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.ScheduleEventDao;
import com.garronor.doctor.provider.dal.pojo.ScheduleEvent;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A phone patient's schedule, as the patient's detail page opens it: only the schedule page, with the patient's coming events. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class ScheduleAndFollowUpActivityTest {

    @Test
    public void showsThePhonePatientsComingEvents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000681", "secret");
        ScheduleEvent event = new ScheduleEvent();
        event.setEventId(681);
        // 86400000 ms is 24 hours, so the event falls one day after now and counts as a coming
        // event.
        event.setEventDate(System.currentTimeMillis() + 86400000L);
        event.setPatientId(681L);
        ((ScheduleEventDao) DatabaseHelper.getXDao(DaoAlias.EVENT)).create(event);

        Activity schedule = Robolectric.buildActivity(ScheduleAndFollowUpActivity.class,
                ScheduleAndFollowUpActivity.newIntent(app, 681L, -1L, true, "李雷")).setup().get();
        assertEquals("李雷", schedule.getTitle().toString());
        assertEquals(1, ((TabLayout) schedule.findViewById(R.id.tab_layout)).getTabCount());
        // The list is polled because it may load after setup returns.
        await(() -> ((ListView) schedule.findViewById(R.id.lv_schedule)).getAdapter().getCount() == 1);
    }
}
