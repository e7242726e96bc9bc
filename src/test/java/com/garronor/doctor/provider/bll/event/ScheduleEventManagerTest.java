/*
 * A Robolectric test of ScheduleEventManager's range queries over the logged-in doctor's events.
 * The test logs in through a local backend, writes two patients and six events straight into the
 * database through the DAOs, and then checks which events each query returns and in what order.
 * The event helper writes rows through the events DAO, which must be set first, and ids joins
 * event ids with spaces for a compact assertion.
 */
package com.garronor.doctor.provider.bll.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.ScheduleEventDao;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.ScheduleEvent;

import localbackend.LocalBackend;
import localbackend.TestBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The day's events as the schedule calendar reads them from the logged-in doctor's database.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleEventManagerTest {

    private ScheduleEventDao events;

    /**
     * Needs events to be assigned, which the test does only after the login has opened the
     * database.
     */
    private void event(int id, long date, int type, long patientId, boolean deleted) throws Exception {
        ScheduleEvent event = new ScheduleEvent();
        event.setEventId(id);
        event.setEventDate(date);
        event.setEventType(type);
        event.setPatientId(patientId);
        event.setDeleted(deleted);
        events.create(event);
    }

    private static String ids(List<ScheduleEvent> list) {
        StringBuilder ids = new StringBuilder();
        for (ScheduleEvent event : list) {
            ids.append(event.getEventId()).append(' ');
        }
        // trim drops the trailing space, so three events give "2 1 3".
        return ids.toString().trim();
    }

    /** The doctor's database stays open across tests in one run: each test starts from a new one. */
    @After
    public void tearDown() {
        DatabaseHelper.closeQuietly();
    }

    @Test
    public void theScopeKeepsLiveEventsInRangeInDateOrderWithTheirPatients() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper.closeQuietly(); // as a fresh process: no database open before the login
        LocalBackend backend = TestBackend.start();
        try {
            TestBackend.login(app, "13800000055", "secret");
            ShadowLooper.idleMainLooper();
        } finally {
            backend.stop();
        }
        events = DatabaseHelper.getXDao(DaoAlias.EVENT);
        PatientDao patients = DatabaseHelper.getXDao(DaoAlias.PATIENT);
        Patient current = new Patient();
        current.setId(31L);
        current.setName("Ma");
        current.setSubscribeStatus(1L);
        patients.create(current);
        Patient history = new Patient();
        history.setId(32L);
        history.setSubscribeStatus(4L);
        patients.create(history);

        event(1, 200, 1, 31L, false);
        event(2, 100, 2, 0L, false);   // no patient: kept
        event(3, 200, 1, 0L, false);   // same time as 1: event id breaks the tie
        event(4, 150, 1, 32L, false);  // a history patient's
        event(5, 150, 1, 31L, true);   // deleted
        event(6, 500, 1, 31L, false);  // out of range

        ScheduleEventManager manager = new ScheduleEventManager();
        List<ScheduleEvent> day = manager.findScheduleEventsInScopeWithPatient(100, 300, true, -1);
        // Over 100 to 300, event 2 at 100 shows the lower bound is included; events 1 and 3 share
        // 200 and come in id order, and events 4, 5 and 6 are left out.
        assertEquals("2 1 3", ids(day));
        // Event 2 has patient id 0, so no patient is attached, while event 1 gets patient 31.
        assertNull(day.get(0).getPatient());
        assertEquals("Ma", day.get(1).getPatient().getName());

        // With false, 2 and 1, the query returns events 3 and 1, the reverse of their order above,
        // and leaves out event 2.
        assertEquals("3 1", ids(manager.findScheduleEventsInScope(100, 300, false, 2, 1)));
    }
}
