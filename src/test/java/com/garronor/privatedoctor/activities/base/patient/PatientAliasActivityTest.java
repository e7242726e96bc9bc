/*
 * Checks the alias screen end to end against the local backend. A doctor logs in, and a patient is
 * added through the backend's patient service and stored in the local patient table. The screen is
 * then opened for that patient. Once it has loaded the patient, the test types an alias and saves.
 * It then checks that the alias reaches the result intent, the local row and the backend's synced
 * data.
 */
package com.garronor.privatedoctor.activities.base.patient;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.PatientService;

import localbackend.LocalBackend;
import localbackend.TestBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** A patient's note name, as the patient list sorted by fee opens it for a doctor's own patient. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PatientAliasActivityTest {

    /**
     * Assigned in the test by TestBackend.start(); held here so the After method can stop it when
     * the test ends.
     */
    private LocalBackend backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void savesTheAliasAndReturnsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        // The login response is kept for the sync check at the end, which reads the backend's data
        // for this doctor.
        LoginResponse login = TestBackend.login(app, "13800000103", "secret");
        ShadowLooper.idleMainLooper();
        // Added and stored as the add-patient screen does.
        Patient patient = XRWrapper.createService(PatientService.class).addPatient("13900000066").execute().body().getPatient();
        PatientDao patients = DatabaseHelper.getXDao(DaoAlias.PATIENT);
        patients.createOrUpdate(patient);

        // The last argument, 1, is the child position the screen hands back under
        // PARAMS_CHILD_POSITION when it finishes.
        PatientAliasActivity activity = Robolectric.buildActivity(PatientAliasActivity.class,
                PatientAliasActivity.newIntent(app, -1L, patient.getId(), 0, 1)).setup().get();
        // The patient loads first: saving names it.
        await(() -> ReflectionHelpers.getField(activity, "mBasePatient") != null);
        ((EditText) activity.findViewById(R.id.et_remark)).setText("老王");
        // The bar's 保存.
        activity.findViewById(R.id.menu_save).performClick();
        await(activity::isFinishing);
        // The result is read through the shadow after finishing: RESULT_OK, with the typed alias
        // under RESULT_CONTENT.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("老王", shadowOf(activity).getResultIntent().getStringExtra(PatientAliasActivity.RESULT_CONTENT));
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra(PatientAliasActivity.PARAMS_CHILD_POSITION, -1));
        assertEquals("老王", patients.queryByPatientId(patient.getId()).getAlias());
        // The backend side: the sync body for this login must contain the alias as a JSON field.
        assertTrue(ChatTests.sync(login).contains("\"alias\":\"老王\""));
    }
}
