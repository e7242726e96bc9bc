/*
 * PatientSearchManager.findPatientsByLike is checked for which patients it returns and in what
 * order. setUp registers the value content provider, initialises KCFProvider and installs a
 * DatabaseHelper over a file database at the current schema version. Each test seeds patients
 * through the patient DAO. tearDown closes the database and then terminates KCFProvider, undoing
 * setUp's last two steps in reverse order.
 */
package com.garronor.doctor.provider.bll.patient;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.garronor.doctor.provider.KCFProvider;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseFactory;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.model.view.patient.search.PatientSearchResult;
import com.landelin.doctor.value.ValueConfig;
import com.landelin.doctor.value.ValueProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PatientSearchManagerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registered before KCFProvider.init and before the database is installed, following the
        // same order as the login test's setUp.
        Robolectric.setupContentProvider(ValueProvider.class, ValueConfig.AUTHORITY);
        KCFProvider.init(app);
        DatabaseHelper.setInstance(new DatabaseHelper(app, "rest-search.db", DatabaseFactory.DATABASE_CURRENT_VERSION), true);
    }

    @After
    public void tearDown() {
        DatabaseHelper.closeQuietly();
        KCFProvider.terminate(app);
    }

    @Test
    public void findsApprovedPatientsAliasMatchesFirst() throws Exception {
        PatientDao dao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
        dao.create(patient(1, "Lily", null, 1));
        dao.create(patient(2, "Wang", "li", 1));
        dao.create(patient(3, "Li", null, 1));
        dao.create(patient(4, "Zhao", "Li", 1));
        dao.create(patient(5, "Lin", null, 0));   // a request, not a patient yet
        dao.create(patient(6, "Chen", null, 1));

        // Trace for "Li": patient 4 has alias "Li" (exact), patient 2 has alias "li" (equal
        // ignoring case), patient 3 has name "Li" and patient 1 has name "Lily" (contains). Lin is
        // status 0 and is excluded although its name contains "Li", and Chen does not match. The
        // asserts fix that order.
        List<PatientSearchResult> results = new PatientSearchManager().findPatientsByLike("Li");

        assertEquals(4, results.size());
        assertEquals(4L, (long) results.get(0).getPatient().getId()); // alias equals
        assertEquals(2L, (long) results.get(1).getPatient().getId()); // alias equals ignoring case
        assertEquals(3L, (long) results.get(2).getPatient().getId()); // name equals
        assertEquals(1L, (long) results.get(3).getPatient().getId()); // name contains
    }

    /**
     * Builds an unsaved patient. A null alias leaves only the name to match against.
     */
    private static Patient patient(long id, String name, String alias, long subscribeStatus) {
        Patient patient = new Patient();
        patient.setId(id);
        patient.setName(name);
        patient.setAlias(alias);
        patient.setSubscribeStatus(subscribeStatus);
        return patient;
    }
}
