/*
 * Exercises PatientDiagnosisActivity under Robolectric. The first test seeds the local
 * PATIENT_DIAGNOSIS table directly, checks the list shows the stored diagnosis, and checks that
 * picking it again only brings a toast. The second starts a fresh install with a logged-in doctor
 * and picks two diagnoses through DiagnosisActivity. It then checks the list, the patient's
 * timeline and the doctor's diagnosis history at the server, and the drug module's ICD search.
 * Each pick takes the intent the list started for a result, builds DiagnosisActivity from it, and
 * hands that activity's result code and intent back with receiveResult.
 */
package com.garronor.privatedoctor.activities.patient.diagnosis;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDiagnosisDao;
import com.garronor.doctor.provider.dal.pojo.PatientDiagnosis;
import com.garronor.doctor.provider.model.diagnose.Diagnosis;
import com.garronor.doctor.provider.dal.pojo.ICD;
import com.garronor.doctor.provider.dal.pojo.PatientTimeline;
import com.garronor.privatedoctor.R;
import com.google.gson.Gson;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.patient.book.diagnosis.DiagnosisActivity;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.CaseBookService;
import com.landelin.wrapper.http.work.service.DiagnosisService;
import com.landelin.yifeng.YFTests;
import com.landelin.yifeng.core.YFPharmacy;
import com.landelin.yifeng.ui.diagnosis.YFDiagnosisPresenter;
import com.landelin.yifeng.work.provider.po.YFICD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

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
        // Two items: the stored diagnosis and the trailing row that picks a new one.
        await(() -> list.getAdapter().getItemCount() == 2);
        // measure(0, 0) passes UNSPECIFIED specs; the layout at 480 by 1600 then gives the list
        // room, so children 0 and 1 exist.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals("原发性高血压(I10)", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // The trailing row picks a diagnosis.
        list.getChildAt(1).findViewById(R.id.ll_diagnose_more).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DiagnosisActivity.class.getName(), pick.getComponent().getClassName());
        // The picker gets the same patient id the list was opened with.
        assertEquals(5L, pick.getLongExtra("patientId", 0));

        ICD icd = new ICD();
        icd.setName("原发性高血压");
        // The returned diagnosis has only the name of the stored one set, and that alone is enough
        // for the diagnose_already_exist toast.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("EXTRA_DIAGNOSIS", new Diagnosis(icd)));
        assertEquals(activity.getString(R.string.diagnose_already_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onAFreshInstallTwoDiagnosesFoundInTheShippedICD10AreAddedAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The login makes the doctor's new database from the privdoc asset; the app's start unpacks the drug module's.
        long patient = ChatTests.addPatient(YFTests.start(app, "13800000287"), "13900000287");
        Map<String, String> icd10 = new HashMap<>();
        // Maps each code in the first tab-separated column to the name in the second, so the
        // expected names come from the same data file. Every line needs at least one tab.
        for (String line : Files.readAllLines(Paths.get("src/main/data/icd10.tsv"), StandardCharsets.UTF_8)) {
            icd10.put(line.split("\t")[0], line.split("\t")[1]);
        }

        PatientDiagnosisActivity activity = Robolectric.buildActivity(PatientDiagnosisActivity.class,
                PatientDiagnosisActivity.newIntent(app, patient, -1L)).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_patient_diagnosis);
        List<String> hypertension = new ArrayList<>();
        // Two rounds: type 高血压 and pick I10, then type 糖尿病 and pick E11.
        for (String[] typedAndPicked : new String[][]{{"高血压", "I10"}, {"糖尿病", "E11"}}) {
            // Laid out again each round because the list grows by one row; its last child is the
            // trailing pick row.
            list.measure(0, 0);
            list.layout(0, 0, 480, 1600);
            list.getChildAt(list.getChildCount() - 1).findViewById(R.id.ll_diagnose_more).performClick();
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            DiagnosisActivity search = Robolectric.buildActivity(DiagnosisActivity.class, pick).setup().get();
            AutoCompleteTextView field = (AutoCompleteTextView) search.findViewById(R.id.actv_search);
            // Runs only in the first round, while hypertension is still empty.
            if (hypertension.isEmpty()) {
                // A keyword with no match: no hits, and the patient's tab below shows its empty view.
                field.setText("高血压");
                // Waiting for hits first makes the zero count below a real change after a search,
                // not the state before any search ran.
                await(() -> field.getAdapter().getCount() > 0);
                field.setText("无此诊断");
                // tv_empty is looked up inside the wait because it may not exist until the empty
                // tab shows.
                await(() -> field.getAdapter().getCount() == 0 && search.findViewById(R.id.tv_empty) != null);
                assertEquals(View.VISIBLE, search.findViewById(R.id.tv_empty).getVisibility());
                assertEquals("暂无诊断", ((TextView) search.findViewById(R.id.tv_empty)).getText().toString());
            }
            field.setText(typedAndPicked[0]);
            await(() -> field.getAdapter().getCount() > 0);
            List<String> hits = new ArrayList<>();
            for (int i = 0; i < field.getAdapter().getCount(); i++) {
                hits.add((String) field.getAdapter().getItem(i));
            }
            if (hypertension.isEmpty()) {
                // Only the first round's hits are kept, for comparison with the drug module's
                // search.
                hypertension.addAll(hits);
            }
            // Picks the hit whose text equals the file's name for the wanted code; if that name is
            // missing from the hits, indexOf gives -1.
            field.getOnItemClickListener().onItemClick(null, null, hits.indexOf(icd10.get(typedAndPicked[1])), 0);
            shadowOf(activity).receiveResult(pick, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
            // The count is taken before the wait, so the wait ends on exactly one new row.
            int count = list.getAdapter().getItemCount();
            await(() -> list.getAdapter().getItemCount() == count + 1);
        }
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // E11, the second pick, is at child 1, so the later addition is listed after the first.
        assertEquals(icd10.get("E11") + "(E11)", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        // The stand-in keeps both: the patient's timeline lists them, and the doctor's history offers them next time.
        List<String> titles = new ArrayList<>();
        for (PatientTimeline entry : XRWrapper.createService(CaseBookService.class).queryTimeliness(patient, null, null, 1, null).execute().body().getData().getTimeline()) {
            titles.add(entry.getTitle());
        }
        // Compared as sets because the timeline's order is not fixed here.
        assertEquals(new HashSet<>(Arrays.asList("诊断：" + icd10.get("I10"), "诊断：" + icd10.get("E11"))), new HashSet<>(titles));
        // The doctor's history at the server holds exactly the two picked diagnoses.
        assertEquals(2, XRWrapper.createService(DiagnosisService.class).diagnosis(String.valueOf(patient), null).execute().body().getData().getDoctorList().size());

        // The drug module's diagnosis search finds the same rows, and by the names' pinyin initials too.
        YFPharmacy.entry();
        List<String> found = new ArrayList<>();
        for (YFICD icd : new YFDiagnosisPresenter(null).queryICDs("高血压")) {
            found.add(icd.getName());
        }
        // The drug module's first hit is skipped, and the rest must match the app's first-round
        // hits in the same order.
        assertEquals(hypertension, found.subList(1, found.size()));
        found.clear();
        // Queried with an initials string; the result only has to include I10.
        for (YFICD icd : new YFDiagnosisPresenter(null).queryICDs("GXY")) {
            found.add(icd.getCode());
        }
        assertTrue(found.contains("I10"));
    }
}
