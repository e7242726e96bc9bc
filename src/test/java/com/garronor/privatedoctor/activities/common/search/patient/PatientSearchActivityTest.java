/*
 * Checks the patient-name search as the patient tab opens it. It logs in, seeds three patients and
 * types two keywords. The first keyword must match only the approved patient, and tapping that
 * patient must open their chat. The second keyword must rebind the row already laid out and show
 * the remark in brackets. A patient with subscribe status 0 is seeded to prove that requests stay
 * out of the results.
 */
package com.garronor.privatedoctor.activities.common.search.patient;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.privatedoctor.R;

import localbackend.LocalBackend;
import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The patient search as the patient tab opens it: a keyword lists the matching patients with their remarks, a tap opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class PatientSearchActivityTest {

    @Test
    public void findsPatientsByKeywordWithTheirRemarksAndOpensTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalBackend backend = TestBackend.start();
        try {
            TestBackend.login(app, "13800000031", "secret1");
            ShadowLooper.idleMainLooper(); // the app takes the logged-in doctor on the main thread
            PatientDao dao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
            dao.create(patient(71L, "王芳", 1));
            Patient remarked = patient(72L, "李雷", 1);
            remarked.setAlias("老李 糖尿病");
            dao.create(remarked);
            dao.create(patient(73L, "王五", 0)); // a request, not a patient yet

            PatientSearchActivity activity = Robolectric.buildActivity(PatientSearchActivity.class,
                    PatientSearchActivity.newIntent(app, -1L)).setup().get();
            // The patient groups load first and then clear the keyword.
            android.view.ViewGroup groups = (android.view.ViewGroup) activity.findViewById(R.id.fl_default);
            // The keyword is typed only after this wait, so the clearing described above cannot
            // wipe it.
            await(() -> groups.getChildCount() > 0);
            ((EditText) activity.findViewById(R.id.et_keyword)).setText("王");
            ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.elv_result);
            ExpandableListAdapter adapter = list.getExpandableListAdapter();
            // 王 matches both 王芳 and 王五, but only 王芳 is approved, so one group with a single child
            // is expected.
            await(() -> adapter.getGroupCount() == 1);
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(1, adapter.getChildrenCount(0));
            // Waiting for tv_remark makes sure the row is laid out before the tap and before the
            // next search reuses it.
            await(() -> list.findViewById(R.id.tv_remark) != null); // 王芳's row, laid out with no remark

            // Flat position 1 is the only child, directly under the expanded group header.
            list.performItemClick(adapter.getChildView(0, 0, true, null, list), 1, adapter.getChildId(0, 0));
            Intent chat = shadowOf(activity).getNextStartedActivity();
            assertEquals("xr://chat.patient?patientId=71", chat.getDataString());

            // The next search's row reuses 王芳's and shows 李雷's remark.
            ((EditText) activity.findViewById(R.id.et_keyword)).setText("李雷");
            // The wait polls the name view and not the adapter, so it lasts until the reused row
            // has been rebound to 李雷.
            await(() -> "李雷".equals(((TextView) list.findViewById(R.id.tv_name)).getText().toString()));
            TextView remark = (TextView) list.findViewById(R.id.tv_remark);
            assertEquals(View.VISIBLE, remark.getVisibility());
            // The alias set on patient 72 is shown in square brackets: "老李 糖尿病" becomes "[老李
            // 糖尿病]".
            assertEquals("[老李 糖尿病]", remark.getText().toString());
        } finally {
            backend.stop();
        }
    }

    /**
     * The approved value goes straight into subscribe status: 1 for a patient, 0 for a request.
     */
    private static Patient patient(long id, String name, long approved) {
        Patient patient = new Patient();
        patient.setId(id);
        patient.setName(name);
        patient.setSubscribeStatus(approved);
        return patient;
    }
}
