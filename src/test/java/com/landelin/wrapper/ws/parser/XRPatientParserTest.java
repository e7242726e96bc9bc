/*
 * Feeds patient stanzas straight into an XRMessageHandler thread through its queue, without a
 * socket, and checks the local patient, group-relation and request tables. setUp logs a doctor in,
 * which opens that doctor's database, and then stops the backend. It takes the three DAOs and
 * starts the handler as a daemon reading the queue. The handler works on its own thread, so every
 * check waits with await instead of asserting at once.
 */
package com.landelin.wrapper.ws.parser;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupRelationDao;
import com.garronor.doctor.provider.dal.dao.RequestPatientDao;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientGroupRelation;
import com.garronor.doctor.provider.dal.pojo.RequestPatient;
import com.landelin.wrapper.ws.XRMessageHandler;

import localbackend.LocalBackend;
import localbackend.TestBackend;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Patients pushed on the WS channel, through the message handler the local service feeds: the
 * server's copy replaces the local row and its groups, requests stay apart, deletes clean up.
 */
@RunWith(RobolectricTestRunner.class)
public class XRPatientParserTest {

    /**
     * Shared with the handler thread: the test adds JSON text and the handler takes it.
     */
    private final LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<>();
    private PatientDao patients;
    private PatientGroupRelationDao relations;
    private RequestPatientDao requests;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper.closeQuietly(); // as a fresh process: no database open before the login
        LocalBackend backend = TestBackend.start();
        try {
            TestBackend.login(app, "13800000053", "secret");
            ShadowLooper.idleMainLooper();
        } finally {
            backend.stop();
        }
        patients = DatabaseHelper.getXDao(DaoAlias.PATIENT);
        relations = DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION);
        requests = DatabaseHelper.getXDao(DaoAlias.REQUEST_PATIENT);
        XRMessageHandler handler = new XRMessageHandler(queue);
        // A daemon thread, so a handler still blocked on the queue does not keep the test JVM
        // alive.
        handler.setDaemon(true);
        handler.start();
    }

    private void push(String op, String patient) {
        // Wraps one patient object as a one-element array with stanza, op and patient fields; op
        // and the patient JSON are pasted in unescaped.
        queue.add("[{\"stanza\":\"patient\",\"op\":\"" + op + "\",\"patient\":" + patient + "}]");
    }

    private String nameOf(long id) throws Exception {
        Patient patient = patients.queryByPatientId(id);
        return patient == null ? null : patient.getName();
    }

    private Integer requestStatusOf(long id) throws Exception {
        RequestPatient request = requests.queryRequestPatientById(id);
        return request == null ? null : request.getRequestStatus();
    }

    /** The doctor's database stays open across tests in one run: each test starts from a new one. */
    @After
    public void tearDown() {
        DatabaseHelper.closeQuietly();
    }

    @Test
    public void thePushedPatientReplacesTheLocalRowAndItsGroups() throws Exception {
        // A local row and a relation to group 1 exist before any push, so the test can see both
        // replaced.
        Patient local = new Patient();
        local.setId(81L);
        local.setName("old name");
        local.setSubscribeStatus(1);
        patients.create(local);
        PatientGroupRelation relation = new PatientGroupRelation();
        relation.setPatientId(81L);
        relation.setGid(1L);
        relations.create(relation);

        // A request sent earlier: the doctor accepted it on the server.
        push("update", "{\"patientId\":81,\"name\":\"Li Na\",\"subscribeStatus\":0}");
        // After the subscribeStatus 0 push, the request row for 81 must have status 0.
        await(() -> Integer.valueOf(0).equals(requestStatusOf(81)));
        // The status 1 push with groups 2 and 3 must rename the patient, move the request to
        // status 1, and replace gid 1 with 2 and 3.
        push("update", "{\"patientId\":81,\"name\":\"Li Na\",\"subscribeStatus\":1,\"groupIds\":[2,3]}");

        await(() -> "Li Na".equals(nameOf(81)));
        await(() -> Integer.valueOf(1).equals(requestStatusOf(81)));
        // TreeSet sorts the gids, so the string is "[2, 3]" whatever order the rows come back in.
        Set<Long> groups = new TreeSet<>();
        for (PatientGroupRelation stored : relations.queryByPatientId(81L)) {
            groups.add(stored.getGid());
        }
        assertEquals("[2, 3]", groups.toString());
        // A single row for 81 means the push replaced the local row instead of adding a second
        // one.
        assertEquals(1, patients.countOf());
    }

    @Test
    public void aDeletedOrBlockedPatientGoesWithItsGroupsAndTheRequestIsRefused() throws Exception {
        push("create", "{\"patientId\":82,\"name\":\"Zhao\",\"subscribeStatus\":0}");
        await(() -> Integer.valueOf(0).equals(requestStatusOf(82)));
        push("create", "{\"patientId\":82,\"name\":\"Zhao\",\"subscribeStatus\":1,\"groupIds\":[4]}");
        push("create", "{\"patientId\":83,\"name\":\"Qian\",\"subscribeStatus\":1}");
        await(() -> "Qian".equals(nameOf(83)));

        push("delete", "{\"patientId\":82}");
        // Deleting 82 must set its request to status 2, drop its patient row and leave no group
        // relations for it.
        await(() -> Integer.valueOf(2).equals(requestStatusOf(82)));
        assertNull(nameOf(82));
        assertEquals(0, relations.queryByPatientId(82L).size());

        // An update with subscribeStatus 4 must also remove the stored patient.
        push("update", "{\"patientId\":83,\"name\":\"Qian\",\"subscribeStatus\":4}");
        await(() -> nameOf(83) == null);
    }

    @Test
    public void aPatientDeletedInAListAlsoRefusesTheRequest() throws Exception {
        push("create", "{\"patientId\":84,\"name\":\"Sun\",\"subscribeStatus\":0}");
        await(() -> Integer.valueOf(0).equals(requestStatusOf(84)));
        push("create", "{\"patientId\":84,\"name\":\"Sun\",\"subscribeStatus\":1}");
        await(() -> Integer.valueOf(1).equals(requestStatusOf(84)));

        // The plural stanza carries a patients array; deleting through it must also refuse the
        // request (status 2) and remove the row.
        queue.add("[{\"stanza\":\"patients\",\"op\":\"delete\",\"patients\":[{\"patientId\":84}]}]");
        await(() -> Integer.valueOf(2).equals(requestStatusOf(84)));
        assertNull(nameOf(84));
    }
}
