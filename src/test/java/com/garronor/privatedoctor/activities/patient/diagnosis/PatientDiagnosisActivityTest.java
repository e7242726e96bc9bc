package com.garronor.privatedoctor.activities.patient.diagnosis;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDiagnosisDao;
import com.garronor.doctor.provider.dal.pojo.PatientDiagnosis;
import com.garronor.doctor.provider.model.diagnose.Diagnosis;
import com.garronor.doctor.provider.dal.pojo.ICD;
import com.garronor.privatedoctor.R;
import com.google.gson.Gson;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.patient.book.diagnosis.DiagnosisActivity;
import com.garronor.doctor.provider.dal.dao.ICDDao;
import com.garronor.doctor.provider.model.diagnose.DiagnosisHistory;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DiagnosisService;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A patient's diagnoses, as the patient detail page opens them for a doctor's own patient. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PatientDiagnosisActivityTest {

    @Test
    public void showsTheStoredDiagnosesAndRefusesTheSameOneTwice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stored as the presenter stores the server's list for a doctor's own patient.
        PatientDiagnosis stored = new Gson().fromJson("{\"id\":8,\"name\":\"原发性高血压\",\"code\":\"I10\",\"created\":1500000000000}", PatientDiagnosis.class);
        stored.setPatientId(5L);
        stored.setDepartmentId(null);
        ((PatientDiagnosisDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_DIAGNOSIS)).createOrUpdate(stored);

        PatientDiagnosisActivity activity = Robolectric.buildActivity(PatientDiagnosisActivity.class,
                PatientDiagnosisActivity.newIntent(app, 5L, -1L)).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_patient_diagnosis);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("原发性高血压(I10)", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // The trailing row picks a diagnosis.
        list.getChildAt(1).findViewById(R.id.ll_diagnose_more).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DiagnosisActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(5L, pick.getLongExtra("patientId", 0));

        ICD icd = new ICD();
        icd.setName("原发性高血压");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("EXTRA_DIAGNOSIS", new Diagnosis(icd)));
        assertEquals(activity.getString(R.string.diagnose_already_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoDiagnosesPickedFromTheSearchAreStoredAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000287", "secret");
        // The ICD table's rows (the project holds no ICD-10 data: see the README).
        ICDDao icds = DatabaseHelper.getXDao(DaoAlias.ICD);
        icds.create(new ICD("I10", "原发性高血压", null));
        icds.create(new ICD("E11", "2型糖尿病", null));

        PatientDiagnosisActivity activity = Robolectric.buildActivity(PatientDiagnosisActivity.class,
                PatientDiagnosisActivity.newIntent(app, 6L, -1L)).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_patient_diagnosis);
        for (String typed : new String[]{"高血压", "糖尿病"}) {
            list.measure(0, 0);
            list.layout(0, 0, 480, 1600);
            list.getChildAt(list.getChildCount() - 1).findViewById(R.id.ll_diagnose_more).performClick();
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            DiagnosisActivity search = Robolectric.buildActivity(DiagnosisActivity.class, pick).setup().get();
            AutoCompleteTextView field = (AutoCompleteTextView) search.findViewById(R.id.actv_search);
            field.setText(typed);
            await(() -> field.getAdapter().getCount() == 1);
            field.getOnItemClickListener().onItemClick(null, null, 0, 0);
            shadowOf(activity).receiveResult(pick, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
            int count = list.getAdapter().getItemCount();
            await(() -> list.getAdapter().getItemCount() == count + 1);
        }
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals("2型糖尿病(E11)", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        // The doctor's history offers both next time.
        DiagnosisHistory history = XRWrapper.createService(DiagnosisService.class).diagnosis("7", null).execute().body().getData();
        assertEquals("原发性高血压", history.getDoctorList().get(0).getName());
        assertEquals(2, history.getDoctorList().size());
        assertEquals(0, history.getPatientList().size());
    }
}
