/*
 * Seeds one patient and one message from that patient to the logged-in doctor, then opens the
 * patient detail search and the message detail search with one keyword each. The shared tapFirst
 * helper waits for a single result and taps it. Both pages must start the patient chat route for
 * patient 84.
 */
package com.garronor.privatedoctor.activities.common.search.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ChatTests;

import localbackend.LocalBackend;
import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The "more" pages of the patient search, as it opens them with its keyword: each found item opens the patient's chat. */
@RunWith(RobolectricTestRunner.class)
public class PatientDetailSearchActivitiesTest {

    @Test
    public void patientsAndMessagesFoundOpenTheirChats() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalBackend backend = TestBackend.start();
        try {
            long doctor = TestBackend.login(app, "13800000084", "secret1").getDoctor().getLoginId();
            PatientDao patients = DatabaseHelper.getXDao(DaoAlias.PATIENT);
            Patient patient = new Patient();
            patient.setId(84L);
            patient.setName("王芳");
            patient.setSubscribeStatus(1L);
            patients.create(patient);
            PatientMessage message = new PatientMessage();
            // The sender is the seeded patient, so the message result leads to the same chat as
            // the patient result.
            message.setFrom(84L);
            message.setTo(doctor);
            message.setType(0);
            message.setContent("头痛好些了");
            message.setCreated(1000L);
            ((PatientMessageDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE)).create(message);

            // 王 matches the patient's name; 头痛 below appears in the message content but not in the
            // name.
            Activity found = tapFirst(app, PatientDetailSearchActivity.class, "王");
            assertEquals("xr://chat.patient?patientId=84", shadowOf(found).getNextStartedActivity().getDataString());
            Activity said = tapFirst(app, PatientMessageDetailSearchActivity.class, "头痛");
            assertEquals("xr://chat.patient?patientId=84", shadowOf(said).getNextStartedActivity().getDataString());
        } finally {
            backend.stop();
        }
    }

    /**
     * Passes a deptId of -1 alongside the keyword, expects exactly one child in group 0, and taps
     * it at flat position 1, which is the first child while group 0 is expanded.
     */
    private static Activity tapFirst(Application app, Class<? extends Activity> page, String keyword) throws Exception {
        Intent intent = new Intent(app, page).putExtra("keyword", keyword).putExtra("deptId", -1L);
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.elv_result);
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                ExpandableListAdapter adapter = list.getExpandableListAdapter();
                // The adapter is re-read on each poll, so the wait still works if the page sets a
                // new one.
                return adapter.getGroupCount() > 0 && adapter.getChildrenCount(0) > 0;
            }
        });
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(1, adapter.getChildrenCount(0));
        list.performItemClick(adapter.getChildView(0, 0, true, null, list), 1, adapter.getChildId(0, 0));
        return activity;
    }
}
