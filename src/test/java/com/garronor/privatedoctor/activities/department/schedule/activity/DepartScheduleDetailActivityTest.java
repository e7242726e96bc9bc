/*
 * Seeds a department patient and one schedule event for that patient, then opens the department
 * schedule and waits for the event's single row. A click on that row leads to the event detail,
 * which must show the event title and the patient's name. The detail's send button then starts a
 * chat link whose host, patient id and message are checked. The patient and the event share
 * department 5 and patient 61, which ties them together on screen.
 */
package com.garronor.privatedoctor.activities.department.schedule.activity;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartScheduleEventDao;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.pojo.DepartScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.department.schedule.DepartScheduleMainActivity;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class DepartScheduleDetailActivityTest {

    @Test
    public void aDepartmentEventOpensFromTheScheduleAndIsSentToThePatientsChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000242", "secret");
        DeptPatient patient = new DeptPatient();
        patient.setPatientId(61L);
        patient.setDepartId(5L);
        patient.setName("王五");
        DatabaseHelper.<DeptPatientDao>getXDao(DaoAlias.DEPT_PATIENT).create(patient);
        DepartScheduleEvent event = new DepartScheduleEvent();
        event.setEventId(7);
        event.setDepartId(5L);
        // Patient 61 and department 5 are the same values set on the stored patient, which links
        // the event to that patient's name in the detail.
        event.setPatientId(61L);
        event.setEventTitle("复诊");
        // The event is set one hour ahead: 3,600,000 ms is 60 × 60 × 1000.
        event.setEventDate(System.currentTimeMillis() + 3600000L);
        DatabaseHelper.<DepartScheduleEventDao>getXDao(DaoAlias.DEPART_SCHEDULE_EVENT).create(event);

        Activity main = Robolectric.buildActivity(DepartScheduleMainActivity.class, DepartScheduleMainActivity.newIntent(app, 5L, -1L)).setup().get();
        ListView list = (ListView) main.findViewById(R.id.lv_schedule);
        // The schedule list fills after setup; a count of one means only the seeded event is
        // listed.
        await(() -> list.getAdapter().getCount() == 1);
        // performItemClick with a null view, position 0 and id 0 runs the list's item-click
        // listener for the first row.
        list.performItemClick(null, 0, 0);
        Activity detail = Robolectric.buildActivity(DepartScheduleDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("复诊", ((TextView) detail.findViewById(R.id.schedule_event_detail_title_tv)).getText().toString());
        assertEquals("王五", ((TextView) detail.findViewById(R.id.schedule_event_detail_patient_info_card_name_tv)).getText().toString());

        detail.findViewById(R.id.schedule_event_detail_send_to_patient_btn).performClick();
        // Only the data URI of the next started intent is examined, because the send button is
        // expected to start an activity by link.
        Uri chat = shadowOf(detail).getNextStartedActivity().getData();
        assertEquals("chat.department", chat.getHost());
        assertEquals("61", chat.getQueryParameter("patientId"));
        // The message is passed as the failure text, so a mismatch prints the whole message. It
        // must start with the greeting carrying the patient's name and end with the event title.
        assertTrue(chat.getQueryParameter("message"), chat.getQueryParameter("message").startsWith("王五您好") && chat.getQueryParameter("message").endsWith("复诊"));
    }
}
