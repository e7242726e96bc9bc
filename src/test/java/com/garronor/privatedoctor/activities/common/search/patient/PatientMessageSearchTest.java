/*
 * Checks the chat-history side of the patient search. It seeds two approved patients and three
 * messages into the local database, opens the search screen and types a keyword. The assertions
 * then tie each matching message to the chat it opens, which is the chat with whichever party is
 * not the logged-in doctor. The backend is started before login and stopped in the finally block,
 * so a failing assertion does not leave it running.
 */
package com.garronor.privatedoctor.activities.common.search.patient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;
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

/** The chat-history search of the patient search screen. */
@RunWith(RobolectricTestRunner.class)
public class PatientMessageSearchTest {

    @Test
    public void findsMessagesByKeywordAndOpensTheOtherSidesChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalBackend backend = TestBackend.start();
        try {
            // The doctor's login id is one end of every seeded message, so the test can tell the
            // doctor's own message from the patients' messages.
            long doctor = TestBackend.login(app, "13800000082", "secret").getDoctor().getLoginId();
            PatientDao patients = DatabaseHelper.getXDao(DaoAlias.PATIENT);
            PatientMessageDao messages = DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
            for (long id = 81; id <= 82; id++) {
                Patient patient = new Patient();
                patient.setId(id);
                patient.setName("患者" + id);
                // Subscribe status 1 marks an approved patient; the other search test seeds status
                // 0 as a request that must not show.
                patient.setSubscribeStatus(1L);
                patients.create(patient);
            }
            // The patient 81 wrote first; the doctor answered the patient 82 later.
            messages.create(message(81, doctor, "头痛好些了", 1000));
            // Only the first two contents contain the keyword 头痛, so the search should find the
            // messages created at 1000 and 2000 and skip 谢谢.
            messages.create(message(doctor, 82, "头痛药按时吃", 2000));
            messages.create(message(81, doctor, "谢谢", 3000));

            final PatientSearchActivity activity = Robolectric.buildActivity(PatientSearchActivity.class,
                    PatientSearchActivity.newIntent(app, -1L)).setup().get();
            // The keyword is typed only after the default view has a child, so the search runs on
            // a screen that has finished loading.
            ChatTests.await(new Callable<Boolean>() {
                public Boolean call() {
                    return ((android.view.ViewGroup) activity.findViewById(R.id.fl_default)).getChildCount() > 0;
                }
            });
            ((EditText) activity.findViewById(R.id.et_keyword)).setText("头痛");
            ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.elv_result);
            final ExpandableListAdapter adapter = list.getExpandableListAdapter();
            ChatTests.await(new Callable<Boolean>() {
                public Boolean call() {
                    return adapter.getGroupCount() > 0;
                }
            });
            assertEquals(1, adapter.getGroupCount());
            // Two children are expected, the matches at 1000 and 2000; the message at 3000 has no
            // 头痛 in it.
            assertEquals(2, adapter.getChildrenCount(0));

            // Newest first: the doctor's message, which opens the chat of the patient it went to.
            list.performItemClick(adapter.getChildView(0, 0, false, null, list), 1, adapter.getChildId(0, 0));
            // The chat opened belongs to the message's other party: the doctor's message to 82
            // gives patientId=82 and not the doctor's own id.
            assertEquals("xr://chat.patient?patientId=82", shadowOf(activity).getNextStartedActivity().getDataString());
            // Position 2 is the second child, the message at 1000 from 81 to the doctor, so the
            // chat with 81 opens.
            list.performItemClick(adapter.getChildView(0, 1, true, null, list), 2, adapter.getChildId(0, 1));
            assertEquals("xr://chat.patient?patientId=81", shadowOf(activity).getNextStartedActivity().getDataString());
        } finally {
            backend.stop();
        }
    }

    /**
     * Builds a type-0 message. From and to take a login id or a patient id, and created sets the
     * order the assertions above expect.
     */
    private static PatientMessage message(long from, long to, String content, long created) {
        PatientMessage message = new PatientMessage();
        message.setFrom(from);
        message.setTo(to);
        message.setType(0);
        message.setContent(content);
        message.setCreated(created);
        return message;
    }
}
