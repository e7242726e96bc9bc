/*
 * Runs ScreenActivity under Robolectric against TestBackend. Each test logs a doctor in and builds
 * PATIENT_MESSAGE packets. It hands them to ScreenActivity.start, then builds the activity from
 * the intent that start recorded on the application and acts on its views. The outcome is read
 * from what the screen does next, such as finishing or starting another activity, and from what
 * ChatTests.sync returns for the login. ChatTests.await is given each condition that only becomes
 * true once the screen's asynchronous loading or sending has done its work.
 */
package com.garronor.privatedoctor.activities.screen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/** The locked screen's message popup, which the main screen starts with a patient's message; its reply goes over the WebSocket channel. */
@RunWith(RobolectricTestRunner.class)
public class ScreenActivityTest {

    @Test
    public void aReplyFromTheLockedScreenReachesThePatientAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Started before login and addPatient, since both of them go to it.
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000331", "secret");
        // addPatient gives the new patient's server id; it is used below as the message's sender,
        // so the reply is bound for this patient.
        long pid = ChatTests.addPatient(login, "13900000331");
        Patient patient = new Patient();
        patient.setId(pid);
        patient.setName("王五");
        ((PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT)).createOrUpdate(patient);
        // Connected before the screen opens, so a reply sent from it has a channel to go out on.
        TestBackend.connect(app);

        PatientMessage message = new PatientMessage();
        message.setFrom(pid);
        message.setTo(login.getDoctor().getLoginId());
        message.setContent("医生您好");
        message.setCreated(System.currentTimeMillis());
        // The list holds one packet, unlike the two packets of the next test; start gets the
        // stanza type and the list.
        ScreenActivity.start(app, XRStanza.PATIENT_MESSAGE, new ArrayList<>(Collections.singletonList(new XRPacket().setStanza(XRStanza.PATIENT_MESSAGE).setData(message))));
        // Robolectric only records the intent that start sends, so the test takes it from the
        // application's shadow and builds the activity itself; setup runs it up to a resumed,
        // visible state.
        final ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // A non-empty label is the sign the screen has shown the message; the input is filled only
        // after this.
        ChatTests.await(() -> ((TextView) screen.findViewById(R.id.tv_label)).getText().length() > 0);

        ((EditText) screen.findViewById(R.id.et_input)).setText("明天来复诊");
        // The send runs asynchronously; the screen finishing is the sign it has dealt with the
        // reply.
        screen.findViewById(R.id.btn_send).performClick();
        ChatTests.await(screen::isFinishing);
        // Checked against what ChatTests.sync returns for this login, a check made outside the
        // screen.
        assertTrue(ChatTests.sync(login).contains("明天来复诊"));
    }

    /** Messages of two patients: the screen switches to their list, alone, and a tapped one opens its chat. */
    @Test
    public void twoSessionsShowTheirListAndATappedOneOpensItsChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000332", "secret");
        // One packet per patient, so two patients give two sessions.
        ArrayList<XRPacket> packets = new ArrayList<>();
        for (String phone : new String[]{"13900000332", "13900000333"}) {
            PatientMessage message = new PatientMessage();
            // Each phone number makes a separate patient on the server, whose id becomes that
            // message's sender.
            message.setFrom(ChatTests.addPatient(login, phone));
            message.setTo(login.getDoctor().getLoginId());
            message.setContent("医生您好");
            message.setCreated(System.currentTimeMillis());
            packets.add(new XRPacket().setStanza(XRStanza.PATIENT_MESSAGE).setData(message));
        }
        ScreenActivity.start(app, XRStanza.PATIENT_MESSAGE, packets);
        final ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_multi);
        // The list reaches two rows once both sessions are loaded, one row for each sending
        // patient.
        ChatTests.await(() -> list.getAdapter().getCount() == 2);
        // isShown is true only when the view and every ancestor are visible, so these two checks
        // tell which layout the screen chose.
        assertTrue(list.isShown());
        assertFalse(screen.findViewById(R.id.sscv_single).isShown());

        // Position 1 with id 1 taps the second row; no row view is passed.
        list.performItemClick(null, 1, 1);
        // A non-null intent shows that the tap started another screen; the finish is then checked
        // at once, with no wait.
        assertNotNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }
}
