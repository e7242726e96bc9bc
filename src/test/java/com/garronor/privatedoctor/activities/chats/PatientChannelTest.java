/*
 * Runs the patient screens and the patient-message parser against the local test backend over the
 * app's channel. It checks that what they fetch ends up in the local database or on screen. setUp
 * starts the backend, logs a doctor in and gets the patient DAO. Each test then prepares backend
 * data with ChatTests posts and calls TestBackend.connect before it opens a screen or feeds in a
 * packet. Results come from background work, so each check polls through ChatTests.await instead
 * of asserting once.
 */
package com.garronor.privatedoctor.activities.chats;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupRelationDao;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientGroupRelation;
import com.garronor.doctor.provider.dal.pojo.PatientProperties;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSessionManager;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.PatientInteractModelHelper;
import com.garronor.privatedoctor.activities.chats.ui.relative.profile.PatientProfileActivity;
import com.garronor.privatedoctor.activities.main.MainActivity;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;

import localbackend.TestBackend;

import okhttp3.FormBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

/** What the patient screens and the message parser ask over the WebSocket channel, answered by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PatientChannelTest {

    /**
     * The Robolectric application, shared by login, connect and activity building.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The doctor whose token and login id go with every ChatTests post in this class.
     */
    private LoginResponse login;
    private PatientDao dao;

    @Before
    public void setUp() throws Exception {
        // The backend must be running before the login below, which talks to it.
        TestBackend.start();
        login = TestBackend.login(app, "13800000301", "secret");
        // The local patient table, read by the tests to see what the app stored.
        dao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
    }

    /** A patient the app keeps under its old name, whom the doctor renamed at the backend. */
    private long renamedPatient(String phone) throws Exception {
        // The backend gets the new name while the local row written below keeps the old one. A
        // test that later finds the new name locally shows that the app fetched the patient again.
        long pid = ChatTests.addPatient(login, phone);
        ChatTests.post(login, "patient/" + pid + "/info", new FormBody.Builder().add("name", "赵六").build());
        Patient patient = new Patient();
        patient.setId(pid);
        patient.setName("王五");
        // Writes the outdated copy under the same id, so the app starts out believing it already
        // knows this patient.
        dao.createOrUpdate(patient);
        return pid;
    }

    @Test
    public void theChatTakesItsPatientAsTheBackendHoldsIt() throws Exception {
        final long pid = renamedPatient("13900000301");
        // The doctor puts the patient into a group at the backend; only the channel's answer carries a patient's groups.
        String group = ChatTests.post(login, "v2/group/new", new FormBody.Builder().add("groupName", "高血压").add("patientIds", String.valueOf(pid)).build());
        // If the answer has no match, replaceAll returns it unchanged and parseLong throws.
        // Because the leading .* is greedy, the regex takes the last "id": followed by digits in
        // the answer.
        final long gid = Long.parseLong(group.replaceAll(".*\"id\":(\\d+).*", "$1"));
        // Connects before the chat opens, so the chat's request can go out over the channel.
        TestBackend.connect(app);
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("xr://chat.patient?patientId=" + pid))).setup();
        final PatientGroupRelationDao groups = DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION);
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                List<PatientGroupRelation> in = groups.queryByPatientId(pid);
                // Passes only when the local name matches the backend's and there is exactly one
                // group relation whose gid is the new group's id.
                return "赵六".equals(dao.queryByPatientId(pid).getName()) && in.size() == 1 && in.get(0).getGid() == gid;
            }
        });
    }

    @Test
    public void aMessageFromAnUnknownPatientFetchesThePatientAndOpensItsSession() throws Exception {
        // A WeChat patient, with an id no other test here gives a patient, not in the init of a channel that gives the changes from now.
        ChatTests.addPatient(login, "13900000304");
        final long pid = ChatTests.wechatPatient(login, "13900000302");
        // Setting the last-update time to now before connecting is what keeps the new patient out
        // of the local tables.
        ApplicationManager.saveCommonLastUpdated(System.currentTimeMillis());
        TestBackend.connect(app);
        // Preconditions: there is neither a patient row nor a chat session for this id before the
        // message arrives.
        assertNull(dao.queryByPatientId(pid));
        assertNull(new PatientChatSessionManager().loadChatSession(pid, null));
        // The packet as the channel's message handler reads it.
        String json = "{\"stanza\":\"message\",\"message\":{\"from\":" + pid + ",\"to\":" + login.getDoctor().getLoginId()
                + ",\"typ\":0,\"content\":\"医生您好\",\"guid\":\"g302\",\"created\":" + System.currentTimeMillis() + "}}";
        // Parsed once into a JsonObject, so the same tree serves both the Gson conversion and
        // setSourceObject.
        JsonObject source = new JsonParser().parse(json).getAsJsonObject();
        // Hands the packet straight to the PATIENT_MESSAGE parser without going through the
        // socket. The packet carries both its parsed object and its raw text.
        XRStanza.PATIENT_MESSAGE.getParser().parse(new Gson().fromJson(source, XRPacket.class).setSourceObject(source).setSource(json));
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Both the fetched patient and a new session for it must appear before the wait
                // ends.
                return dao.queryByPatientId(pid) != null && new PatientChatSessionManager().loadChatSession(pid, null) != null;
            }
        });
    }

    @Test
    public void theProfileShowsTheRecordFieldsTheBackendHolds() throws Exception {
        // Used here only to get a patient id known to both sides; the rename plays no part in this
        // test.
        long pid = renamedPatient("13900000303");
        // The record field exists only at the backend, so the profile list can show it only after
        // fetching it.
        ChatTests.post(login, "patient/" + pid + "/property/new", new FormBody.Builder()
                .add("name", "过敏史").add("value", "青霉素").add("typ", "0").add("section", "0").build());
        TestBackend.connect(app);
        PatientProfileActivity activity = Robolectric.buildActivity(PatientProfileActivity.class,
                PatientProfileActivity.newIntent(app, 0, PatientInteractModelHelper.create(pid, -1))).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_profile);
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                // Scans every adapter row, because the list holds more than one kind of row. Only
                // a PatientProperties row with both the expected name and value counts.
                ListAdapter adapter = list.getAdapter();
                for (int i = 0; i < adapter.getCount(); i++) {
                    Object row = adapter.getItem(i);
                    if (row instanceof PatientProperties && "过敏史".equals(((PatientProperties) row).getName())
                            && "青霉素".equals(((PatientProperties) row).getValue())) {
                        return true;
                    }
                }
                // Returning false keeps await polling until the row shows up or time runs out.
                return false;
            }
        });
    }
}
