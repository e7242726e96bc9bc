/*
 * Robolectric tests of TabPatientFragment's patient list, plus helpers the department tab tests
 * reuse. Each test starts TestBackend and logs in. It then feeds state through the backend or
 * straight into PatientChatSessionManager, hosts the fragment in a bare FragmentActivity and polls
 * with ChatTests.await. Rows are found by their text: shown lays the RecyclerView out at 480×4000
 * so it creates child rows, row scans those children, and text flattens a view tree into its
 * TextView texts joined by '|'. acceptOneAndIgnoreTwo drives the request list activity while
 * pausing and resuming the tab's host, and checks that the tab's request entry recounts on resume.
 */
package com.garronor.privatedoctor.activities.patient.tab.patient;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.pojo.RequestPatientVM;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSessionManager;
import com.garronor.doctor.provider.dal.pojo.message.MessageStatus;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.main.MainActivity;
import com.garronor.privatedoctor.activities.patient.fragment.allpatient.request.PatientRequestListActivity;
import com.garronor.privatedoctor.activities.patient.request.PatientRequestScreensTest;
import com.garronor.privatedoctor.activities.patient.tab.department.TabDepartmentFragment;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.PatientService;

import localbackend.TestBackend;
import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The patient tab's "my patients" page: the doctor's patient chats stored in the database, newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class TabPatientFragmentTest {

    @Test
    public void listsTheStoredPatientChats() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000521", "secret");
        // Runs the main-looper work left by login, then drains every activity it started, clearing
        // the started-activity queue before the test's own steps.
        ShadowLooper.idleMainLooper();
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        // The patient returned by the synchronous addPatient call carries the id the message below
        // is attributed to.
        Patient patient = XRWrapper.createService(PatientService.class).addPatient("13700000521").execute().body().getPatient();
        // A patient's message as the app's message parser hands it to the session manager.
        PatientMessage message = new PatientMessage();
        message.setFrom(patient.getId());
        message.setType(MessageStatus.Type.TEXT);
        message.setContent("复诊时间");
        message.setCreated(System.currentTimeMillis());
        // Handing the message to the manager stores the chat without going through the channel;
        // this test never calls connect.
        new PatientChatSessionManager().onMessage(patient, message);
        // A later message of another patient: the newest chat comes first.
        Patient other = XRWrapper.createService(PatientService.class).addPatient("13700000522").execute().body().getPatient();
        PatientMessage later = new PatientMessage();
        later.setFrom(other.getId());
        later.setType(MessageStatus.Type.TEXT);
        later.setContent("化验单");
        // One second after the first message, so with newest first, 化验单 must come before 复诊时间.
        later.setCreated(message.getCreated() + 1000);
        new PatientChatSessionManager().onMessage(other, later);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabPatientFragment()).commitNow();
        RecyclerView list = (RecyclerView) host.findViewById(R.id.rv_sessions);
        await(() -> {
            // Measuring and laying out on every poll makes the RecyclerView create rows for its
            // current data. (?s) lets . match line breaks inside row texts, so the regex checks
            // only the order of the two texts.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            return text(list).matches("(?s).*化验单.*复诊时间.*");
        });
    }

    /**
     * The requests arrive after the tab is already shown, so the entry must come from pushes
     * rather than from the tab's first load.
     */
    @Test
    public void pushedRequestsShowAtOnceAndTheirEntryOpensThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000523", "secret");
        TestBackend.connect(app);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabPatientFragment()).commitNow();
        RecyclerView list = (RecyclerView) host.findViewById(R.id.rv_sessions);
        // Two patients ask by WeChat while the tab is open: the channel pushes each request.
        PatientRequestScreensTest.request(login, "张三", "13900000523");
        PatientRequestScreensTest.request(login, "李四", "13900000524");
        // A one-slot array, because the lambda can't assign to a local variable but can set an
        // array element.
        View[] entry = new View[1];
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                // The entry's text carries the request count, here 2 after the two pushes; the
                // last matching child is kept.
                entry[0] = text(list.getChildAt(i)).contains("2位患者请求添加您") ? list.getChildAt(i) : entry[0];
            }
            return entry[0] != null;
        });
        entry[0].performClick();
        // The entry starts PatientRequestListActivity from the host, so the host's shadow records
        // the intent.
        assertEquals(PatientRequestListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Three requests are made after connect. The helper gets -1 as departId instead of a
     * department id, the value the patient tab's request list is opened with.
     */
    @Test
    public void theRequestEntryFollowsAcceptAndIgnore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000527", "secret");
        TestBackend.connect(app);
        for (String phone : new String[]{"13900000527", "13900000528", "13900000529"}) {
            PatientRequestScreensTest.request(login, "张三", phone);
        }
        acceptOneAndIgnoreTwo(app, new TabPatientFragment(), -1);
    }

    /**
     * A message sent with departId 8 belongs to the department tab. The later one without departId
     * belongs to the doctor's own list, which must not show the department message.
     */
    @Test
    public void aDepartmentPatientsChatIsUnderTheDepartmentTabNotMyPatients() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000520", "secret");
        ChatTests.post(login, "depart/8/doctor", new FormBody.Builder().build());
        TestBackend.connect(app);
        // The doctor's patient follows his department and writes to it, then to him.
        long patientId = ChatTests.wechatPatient(login, "13900000520");
        ChatTests.post(login, "from/patient/" + patientId + "/depart", new FormBody.Builder().add("departId", "8").build());
        ChatTests.post(login, "from/patient/" + patientId + "/chat", new FormBody.Builder().add("departId", "8").add("typ", "0").add("guid", "g520").add("content", "我胸口疼").build());
        RecyclerView department = tab(new TabDepartmentFragment());
        // Awaited before the second message is posted, so the two messages arrive in a known
        // order.
        await(() -> shown(department, "我胸口疼"));
        ChatTests.post(login, "from/patient/" + patientId + "/chat", new FormBody.Builder().add("typ", "0").add("guid", "g521").add("content", "复诊时间").build());
        RecyclerView mine = tab(new TabPatientFragment());
        await(() -> shown(mine, "复诊时间"));
        assertFalse(shown(mine, "我胸口疼"));
    }

    /** The list of a tab opened alone. */
    private static RecyclerView tab(Fragment tab) {
        // Builds a new host on each call, so two tabs in one test sit in separate activities and
        // share no views.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return (RecyclerView) host.findViewById(R.id.rv_sessions);
    }

    /** The tab shows its three requests; on the list its entry opens, one is accepted and two ignored, and the entry follows. */
    public static void acceptOneAndIgnoreTwo(Application app, Fragment tab, long departId) throws Exception {
        // Kept as a controller rather than the bare activity, so the host can be paused and
        // resumed around the request list's changes.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView sessions = (RecyclerView) host.get().findViewById(R.id.rv_sessions);
        // The entry's count starts at 3, one per request the caller made.
        await(() -> shown(sessions, "3位患者请求添加您"));

        // On the list the entry opens (the department's, with its id), one is accepted (接受) and one ignored (忽略): back on the tab, one is left.
        host.pause();
        ListView list = (ListView) Robolectric.buildActivity(PatientRequestListActivity.class, PatientRequestListActivity.newIntent(app, departId))
                .setup().get().findViewById(R.id.lv_request);
        await(() -> list.getAdapter().getCount() == 3);
        // getView with a null convertView builds a fresh row for position 0. Clicking its
        // tv_accept acts on that item even though the row is never attached to the list.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_accept).performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_ignore).performClick();
        // Waits until items 0 and 1 reach the statuses that follow the accept and ignore clicks,
        // so both requests are done before the tab resumes.
        await(() -> ((RequestPatientVM) list.getAdapter().getItem(0)).getLocalStatus() == 3 && ((RequestPatientVM) list.getAdapter().getItem(1)).getLocalStatus() == 4);
        host.resume();
        // 3 requests, minus one accepted and one ignored, leaves 1.
        await(() -> shown(sessions, "1位患者请求添加您"));

        // The last one ignored too: the entry goes.
        host.pause();
        // The same list activity is reused; position 2 is the last request still pending.
        list.getAdapter().getView(2, null, list).findViewById(R.id.tv_ignore).performClick();
        await(() -> ((RequestPatientVM) list.getAdapter().getItem(2)).getLocalStatus() == 4);
        host.resume();
        // Matching the text without a count checks that no entry of any count remains.
        await(() -> !shown(sessions, "请求添加您"));
    }

    /** Whether a row of the laid out list shows the text. */
    public static boolean shown(RecyclerView list, String text) {
        // A fixed 480×4000 layout before each look lets the RecyclerView bind as many rows as fit,
        // so rows further down can still be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return row(list, text) != null;
    }

    @Test
    public void aGroupSendShowsItsEntryWhichOpensTheGroupSend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000525", "secret");
        ShadowLooper.idleMainLooper();
        // Drains activities started at login, as in the first test, so the later
        // getNextStartedActivity returns the entry's intent.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        long patientId = ChatTests.addPatient(login, "13900000525");
        // The doctor's group send, as the multi-send screen sends it: the stand-in keeps it as a task.
        ChatTests.post(login, "patient/chat", new FormBody.Builder().add("targetIds", String.valueOf(patientId))
                .add("typ", "1").add("content", "节日问候").build());

        // The main screen takes the tasks as the channel's init is over, and its patient tab shows the entry.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.connect(app);
        ((RadioButton) main.findViewById(R.id.rb_main_patient)).setChecked(true);
        View[] entry = new View[1];
        await(() -> {
            // The whole decor view is laid out, not just the list. rv_sessions is looked up again
            // on each poll, since it may not exist yet right after the tab is checked.
            View root = main.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 4000);
            entry[0] = row((RecyclerView) main.findViewById(R.id.rv_sessions), "节日问候");
            return entry[0] != null;
        });
        entry[0].performClick();
        // The group-send entry starts its screen by URI, so the check is on the intent's data
        // string.
        assertEquals("xr://chat.multiple", shadowOf(main).getNextStartedActivity().getDataString());
    }

    /** The list's row that shows the text (none: null). */
    private static View row(RecyclerView list, String shown) {
        // Only children the RecyclerView has currently laid out are searched. The first whose
        // flattened text contains the string is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(shown)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View view) {
        // Each TextView adds its text plus '|', so texts of adjacent views stay apart. For
        // example, a row with "张三" and "你好" gives "张三|你好|".
        String text = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
        // Recurses depth first into every ViewGroup child; views of other kinds add nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += text(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }
}
