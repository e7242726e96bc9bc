package com.garronor.privatedoctor.activities.patient.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
}
