/*
 * Checks that the pending-treatment screen groups locally stored case books by patient, either for
 * one department or for the doctor personally. Each test first initialises the provider and
 * Fresco. It then points DatabaseHelper at a fresh on-disk database, treat-test.db, at the current
 * schema version. tearDown closes the database and terminates the provider. The test fills three
 * DAOs, opens TreatTempActivity for department 5 and also calls its companion query directly for
 * the doctor's own records.
 */
package com.garronor.privatedoctor.activities.treat;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.garronor.doctor.provider.KCFProvider;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseFactory;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.PatientCaseBookDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientCaseBook;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.garronor.privatedoctor.R;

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
public class TreatTempActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        KCFProvider.init(app);
        // Fresco can already be initialised by an earlier test in the same JVM, so it is only set
        // up once. SoLoader's test mode keeps native libraries from loading.
        if (!Fresco.hasBeenInitialized()) {
            SoLoader.setInTestMode();
            Fresco.initialize(app);
        }
        // Every DAO fetched later through getXDao reads and writes this file.
        DatabaseHelper.setInstance(new DatabaseHelper(app, "treat-test.db", DatabaseFactory.DATABASE_CURRENT_VERSION), true);
    }

    @After
    public void tearDown() {
        // This closes the database first and then terminates the provider, the reverse of setUp's
        // order.
        DatabaseHelper.closeQuietly();
        KCFProvider.terminate(app);
    }

    @Test
    public void theScreenCountsTheRecordsPerPatientOfTheDepartmentOrOfTheDoctor() throws Exception {
        PatientCaseBookDao books = DatabaseHelper.getXDao(DaoAlias.PATIENT_CASE_BOOK);
        // Patient 1 has two books in department 5 and one with no department, and patient 2 has
        // one in department 5. Department 5 therefore yields two patients, with counts 1 and 2.
        // The doctor's own list yields only patient 1, with count 1.
        books.create(book(1L, 5L, 10L));
        books.create(book(2L, 5L, 30L));
        books.create(book(1L, 5L, 20L));
        books.create(book(1L, null, 40L));
        // The names come from different tables: patient 2 is a department patient, and patient 1
        // is a personal patient.
        DeptPatient deptPatient = new DeptPatient();
        deptPatient.setPatientId(2L);
        deptPatient.setDepartId(5L);
        deptPatient.setName("王五");
        DatabaseHelper.<DeptPatientDao>getXDao(DaoAlias.DEPT_PATIENT).create(deptPatient);
        Patient patient = new Patient();
        patient.setId(1L);
        patient.setName("张三");
        DatabaseHelper.<PatientDao>getXDao(DaoAlias.PATIENT).create(patient);

        TreatTempActivity activity = Robolectric.buildActivity(TreatTempActivity.class,
                TreatTempActivity.Companion.newIntent(app, 5L)).setup().get();
        ListView list = activity.findViewById(R.id.lv_treat_user);
        // Two rows are expected: patient 2 first with one book, then patient 1 with two.
        assertEquals(2, list.getAdapter().getCount());
        TreatUser first = (TreatUser) list.getAdapter().getItem(0);
        assertEquals("王五", first.getName());
        assertEquals(1, first.getCount());
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        // The row's third child shows the pending count, and with one book it reads "1 条诊疗记录待上传".
        assertEquals("1 条诊疗记录待上传", ((TextView) row.getChildAt(2)).getText().toString());
        assertEquals(2, ((TreatUser) list.getAdapter().getItem(1)).getCount());

        // A null department id queries the doctor's personal records, and only the book with no
        // department counts.
        List<TreatUser> personal = TreatTempActivity.Companion.queryUsers(null);
        assertEquals(1, personal.size());
        assertEquals("张三", personal.get(0).getName());
        assertEquals(1, personal.get(0).getCount());
    }

    /**
     * Builds a case book with only the patient, department and creation time set; a null
     * department marks a personal record.
     */
    private static PatientCaseBook book(Long patientId, Long departId, long created) {
        PatientCaseBook book = new PatientCaseBook();
        book.setPatientId(patientId);
        book.setDepartmentId(departId);
        book.setCreated(created);
        return book;
    }
}
