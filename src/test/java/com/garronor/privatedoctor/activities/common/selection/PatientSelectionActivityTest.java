/*
 * Checks the multi-select patient chooser, with patient phones hidden and single selection off.
 * Three patients are seeded: one approved and reached by WeChat, one approved but not reached by
 * WeChat, and one still a request. After waiting for both groups, select-all and then next must
 * finish with RESULT_OK and a serialized result holding only the first patient's id.
 */
package com.garronor.privatedoctor.activities.common.selection;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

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

/**
 * The patient chooser as the payment notice opens it (several patients, those reached by WeChat):
 * select all, next, and the chosen ids go back.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientSelectionActivityTest {

    @Test
    public void returnsTheCheckedPatients() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalBackend backend = TestBackend.start();
        try {
            TestBackend.login(app, "13800000035", "secret1");
            PatientDao dao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
            dao.create(patient(81L, "王芳", true, 1));
            dao.create(patient(82L, "李雷", false, 1)); // not reached by WeChat
            dao.create(patient(83L, "赵六", true, 0));  // a request, not a patient yet

            // The config is built fluently. Phones are turned off and multiple selection on,
            // matching the payment notice's use.
            PatientSelectionActivity activity = Robolectric.buildActivity(PatientSelectionActivity.class,
                    PatientSelectionActivity.newIntent(app, new PatientSelectionFragment.PatientSelectionConfig()
                            .setWithPatientPhone(false).setSingleSelection(false))).setup().get();
            ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.elv_patients);
            ExpandableListAdapter adapter = list.getExpandableListAdapter();
            await(() -> adapter.getGroupCount() == 2); // 未分组患者, 未付费患者
            // Group 0 holds only 81, because 82 is not reached by WeChat and 83 has status 0.
            assertEquals(1, adapter.getChildrenCount(0));

            // Select-all has to come before next, because next is what finishes the activity with
            // the checked ids.
            activity.findViewById(R.id.rb_select_all).performClick();
            activity.findViewById(R.id.btn_next).performClick();

            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            PatientSelectionFragment.PatientSelectionResult result = (PatientSelectionFragment.PatientSelectionResult)
                    shadowOf(activity).getResultIntent().getSerializableExtra("EXTRA_RESULT");
            // Select-all checks every patient offered, which here is only 81, so the array has one
            // entry.
            assertArrayEquals(new long[]{81L}, result.getPatientIds());
        } finally {
            backend.stop();
        }
    }

    private static Patient patient(long id, String name, boolean weixin, long approved) {
        Patient patient = new Patient();
        patient.setId(id);
        patient.setName(name);
        patient.setIsWeixin(weixin);
        patient.setSubscribeStatus(approved);
        return patient;
    }
}
