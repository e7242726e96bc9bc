/*
 * PatientManager is checked against a real logged-in doctor database: setUp logs in against a
 * local backend so that DatabaseHelper holds that doctor's database, then each test writes
 * patients, groups and relation rows straight through the DAOs and asserts what the manager lists,
 * counts or deletes. The order in setUp matters: the old database is closed, the login runs while
 * the backend is up, the main looper is idled, and only then are the patient and relation DAOs
 * fetched. The patient and group helpers only insert rows and choose nothing.
 */
package com.garronor.doctor.provider.bll.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupRelationDao;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.garronor.doctor.provider.dal.dao.ScheduleEventDao;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientGroup;
import com.garronor.doctor.provider.dal.pojo.PatientGroupRelation;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.pojo.ScheduleEvent;
import com.garronor.doctor.provider.model.view.patient.PatientGroupViewModel;

import localbackend.LocalBackend;
import localbackend.TestBackend;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * What the patient tab lists, in the logged-in doctor's database: the groups with their members
 * and the ungrouped patients, and what removing a patient takes with it.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientManagerTest {

    /**
     * Created with the test instance, before setUp logs in; the tests call it only after setUp has
     * run.
     */
    private final PatientManager manager = new PatientManager();
    private PatientDao patients;
    private PatientGroupRelationDao relations;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper.closeQuietly(); // as a fresh process: no database open before the login
        // The backend is needed only for the login; the finally block stops it even if the login
        // throws, so no server outlives setUp.
        LocalBackend backend = TestBackend.start();
        try {
            TestBackend.login(app, "13800000054", "secret");
            // Runs what the login posted to the main looper, before the backend stops and before
            // the DAOs below are looked up.
            ShadowLooper.idleMainLooper();
        } finally {
            backend.stop();
        }
        // Fetched after the login, so both DAOs reach the database that login opened.
        patients = DatabaseHelper.getXDao(DaoAlias.PATIENT);
        relations = DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION);
    }

    /**
     * Inserts one patient with the given subscribe status, plus one relation row per gid. Passing
     * no gid leaves the patient with no relation. A gid need not belong to any group row, which is
     * how patient 14 below keeps a relation to a missing group 9.
     */
    private void patient(long id, String name, long approved, long... groups) throws Exception {
        Patient patient = new Patient();
        patient.setId(id);
        patient.setName(name);
        patient.setSubscribeStatus(approved);
        patients.create(patient);
        for (long gid : groups) {
            PatientGroupRelation relation = new PatientGroupRelation();
            relation.setPatientId(id);
            relation.setGid(gid);
            relations.create(relation);
        }
    }

    /**
     * Inserts a group row. Priority is the only ordering input the tests vary.
     */
    private void group(long gid, String name, long priority) throws Exception {
        PatientGroup group = new PatientGroup();
        group.setGid(gid);
        group.setGroupName(name);
        group.setPriority(priority);
        ((PatientGroupDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP)).create(group);
    }

    /** The doctor's database stays open across tests in one run: each test starts from a new one. */
    @After
    public void tearDown() {
        DatabaseHelper.closeQuietly();
    }

    @Test
    public void groupsListTheirMembersAndTheRestAreUngroupedByName() throws Exception {
        // Lung (priority 5) is listed before Heart (priority 0), so higher priority comes first.
        // Lung holds only Chen. Heart holds Wu and Chen, but not the status-0 request 13.
        group(1L, "Heart", 0);
        group(2L, "Lung", 5);
        patient(11L, "Wu", 1, 1L);
        patient(12L, "Chen", 1, 1L, 2L);
        patient(13L, "asking", 0, 1L); // a request, not a member yet
        patient(14L, "Zhou", 1, 9L);   // its group was removed: ungrouped
        patient(15L, "An", 5);
        patient(16L, "gone", 4);       // history

        List<PatientGroupViewModel> groups = manager.getPatientGroupViewModelExactList();
        assertEquals(2, groups.size());
        assertEquals("Lung", groups.get(0).getGroupName());
        assertEquals(1, groups.get(0).getPatientList().size());
        assertEquals(2, groups.get(1).getPatientList().size());

        // Ungrouped are Zhou, whose only relation points at missing group 9, and An, status 5 with
        // no relation. They are sorted by name, An before Zhou. The request 13 and status-4
        // patient 16 are left out.
        List<Patient> ungrouped = manager.queryPatientNotInGroupNoRequest();
        assertEquals(2, ungrouped.size());
        assertEquals("An", ungrouped.get(0).getName());
        assertEquals("Zhou", ungrouped.get(1).getName());
    }

    @Test
    public void historyPatientsLeaveTheirGroupsAndAreCounted() throws Exception {
        // Li and ended both link to group 3. The group lists only Li, while ended (status 6)
        // appears once in the history list and its count.
        group(3L, "Kidney", 0);
        patient(31L, "Li", 1, 3L);
        patient(32L, "ended", 6, 3L); // history

        List<PatientGroupViewModel> groups = manager.getPatientGroupViewModelExactList();
        assertEquals(1, groups.get(0).getPatientList().size());
        assertEquals("Li", groups.get(0).getPatientList().get(0).getName());
        assertEquals(1, manager.queryHistoryPatient().size());
        assertEquals(1, manager.queryHistoryPatientCount());
    }

    @Test
    public void deletingAPatientRemovesItsGroupsMessagesAndEvents() throws Exception {
        // Groups 1 and 2 are never created. The delete still removes both relation rows, as the
        // count of 5 and the empty relation query show.
        patient(21L, "Sun", 1, 1L, 2L);
        PatientMessage message = new PatientMessage();
        message.setGuid("m1");
        // The message is sent from patient 21, which is what ties it to that patient for the
        // delete.
        message.setFrom(21);
        message.setTo(1);
        message.setContent("hi");
        ((PatientMessageDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE)).create(message);
        ScheduleEvent event = new ScheduleEvent();
        event.setEventId(7);
        event.setPatientId(21L);
        ScheduleEventDao events = DatabaseHelper.getXDao(DaoAlias.EVENT);
        events.create(event);

        // 1 patient + 2 group relations + 1 message + 1 event.
        assertEquals(5, manager.deletePatientById(21L));
        // After the delete, the patient lookup gives null and no relation or event row is left.
        assertNull(manager.queryByPatientId(21L));
        assertEquals(0, relations.queryByPatientId(21L).size());
        assertEquals(0, events.countOf());
    }
}
