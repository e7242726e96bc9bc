/*
 * Drives the survey table and editor screens against a local test backend started before each
 * test, where a doctor is logged in. Tests seed surveys and patients by posting to backend
 * endpoints through ChatTests.post, then open an activity with Robolectric and wait for its
 * asynchronous loads with ChatTests.await. The page helper replays the URL and headers a WebView
 * was given through OkHttp, so the served HTML can be checked.
 */
package com.garronor.privatedoctor.activities.survey;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.web.WebFragment;

import android.support.v7.app.AlertDialog;

import android.webkit.WebView;

import com.garronor.privatedoctor.activities.web.WebCommonActivity;

import java.util.Map;

import localbackend.TestBackend;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The doctor's surveys, as a patient's chat opens them; the surveys are written on the web pages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class SurveyScreensTest {

    private Application app;
    private LoginResponse login;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        // Every test uses this login session to seed data through ChatTests.post.
        login = TestBackend.login(app, "13800000606", "secret");
    }

    @Test
    public void tableListsTheSurveysTheDoctorMade() throws Exception {
        // As the survey editor page saves a survey at the stand-in.
        ChatTests.post(login, "survey/new", new FormBody.Builder().add("title", "术后满意度调查").build());
        // The list fills only after a network round trip, so its count is polled instead of read
        // once.
        MySurveyTableActivity activity = Robolectric.buildActivity(MySurveyTableActivity.class, MySurveyTableActivity.newIntent(app, 42L, -1L)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_survey_tables);
        ChatTests.await(() -> list.getAdapter().getCount() == 1);
        // getView with a null convertView inflates row 0 from the adapter's data, whether or not
        // it is on screen.
        assertEquals("术后满意度调查", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_survey_name)).getText().toString());
    }

    @Test
    public void aSurveySentFromThePatientsListReachesTheChat() throws Exception {
        long patient = ChatTests.addPatient(login, "13900000606");
        ChatTests.post(login, "survey/new", new FormBody.Builder().add("title", "术后满意度调查").build());
        // This test connects before opening the table because it later checks a chat message in
        // the local database.
        TestBackend.connect(app);
        MySurveyTableActivity activity = Robolectric.buildActivity(MySurveyTableActivity.class, MySurveyTableActivity.newIntent(app, patient, -1L)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_survey_tables);
        ChatTests.await(() -> list.getAdapter().getCount() == 1);
        // The long-click listener is called directly with a null view. Position 0 is the only
        // survey, and dialog item 0 is the send action.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        PatientMessageDao messages = DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
        // The message arrives asynchronously, and exactly one row is expected because the patient
        // was just added.
        ChatTests.await(() -> messages.queryForAll().size() == 1);
        assertTrue(messages.queryForAll().get(0).getContent().contains("术后满意度调查"));
        ChatTests.await(() -> shadowOf(activity).getResultCode() == RESULT_OK);
    }

    @Test
    public void tableOpensTheSurveyCenter() {
        MySurveyTableActivity activity = Robolectric.buildActivity(MySurveyTableActivity.class, MySurveyTableActivity.newIntent(app, 42L, -1L)).setup().get();
        activity.findViewById(R.id.btn_none_survey).performClick();
        // The empty-state button starts a web screen whose URL extra is the survey center path.
        assertEquals("/page/survey/center/index", shadowOf(activity).getNextStartedActivity().getStringExtra(WebFragment.ExtraKey.URL.name()));
    }

    @Test
    public void editOpensWithAnEmptyList() {
        SurveyEditActivity activity = Robolectric.buildActivity(SurveyEditActivity.class).setup().get();
        // The count is read right after setup, before any load could add rows.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    /**
     * A survey tapped while the deletion of the one above it is on its way, and deleted once that
     * one is gone, is the survey that leaves the list, at the server too.
     */
    @Test
    public void editDeletesTheSurveyTappedAfterTheListShifted() throws Exception {
        // Creation order matters: the later taps expect the rows in this order at positions 0, 1
        // and 2.
        for (String title : new String[]{"术前评估", "术后满意度调查", "复诊提醒"}) {
            ChatTests.post(login, "survey/new", new FormBody.Builder().add("title", title).build());
        }
        // visible() attaches the window, so rows are laid out and the dispatched touches reach
        // them.
        SurveyEditActivity activity = Robolectric.buildActivity(SurveyEditActivity.class).setup().visible().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list);
        ChatTests.await(() -> list.getChildCount() == 3);
        // The first tap's dialog item 0 starts deleting the top survey, and the second row is
        // tapped before that deletion finishes.
        tap(list, 0);
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        first.getListView().performItemClick(null, 0, 0);
        tap(list, 1);
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        // Once two rows remain, the second survey has shifted to position 0. Confirming the old
        // dialog must delete that survey and not the one now at position 1.
        ChatTests.await(() -> list.getAdapter().getItemCount() == 2);
        second.getListView().performItemClick(null, 0, 0);
        ChatTests.await(() -> list.getAdapter().getItemCount() == 1);
        // The server's remaining list must keep the third survey and no longer hold the second.
        // The body is passed as the failure message.
        String left = ChatTests.post(login, "survey/my", new FormBody.Builder().build());
        assertTrue(left, left.contains("复诊提醒") && !left.contains("术后满意度调查"));
    }

    /** A finger's tap on the list's row at position, as the list's touch listener takes it. */
    private static void tap(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the list
        // must be visible and filled first.
        android.view.View row = list.findViewHolderForAdapterPosition(position).itemView;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and then up at the row's centre, in list coordinates, with zero times and meta
            // state.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0));
        }
    }

    /** The page that the web screen the activity started loads, as the stand-in gives it under the doctor's session. */
    private static String page(android.app.Activity activity) throws Exception {
        // This pops the intent the given activity started, so each call takes the next started
        // screen.
        WebCommonActivity web = Robolectric.buildActivity(WebCommonActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView view = ((WebFragment) web.getSupportFragmentManager().findFragmentById(R.id.content)).getWebView();
        // The request replays the URL and extra headers the WebView was last told to load, so the
        // page is fetched with the same session headers.
        Request.Builder request = new Request.Builder().url(shadowOf(view).getLastLoadedUrl());
        for (Map.Entry<String, String> header : shadowOf(view).getLastAdditionalHttpHeaders().entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        Response response = new OkHttpClient().newCall(request.build()).execute();
        // Any status but 200 fails before the body is read.
        assertEquals(200, response.code());
        return response.body().string();
    }

    @Test
    public void createOpensTheSurveyEditor() throws Exception {
        // The work site's 我的问卷.
        MySurveyTableActivity activity = Robolectric.buildActivity(MySurveyTableActivity.class, MySurveyTableActivity.newIntent(app, -1L)).setup().get();
        activity.findViewById(R.id.layout_create).performClick();
        String html = page(activity);
        // The editor page must contain the script call that posts a new survey.
        assertTrue(html, html.contains("post('/survey/new'"));
    }

    @Test
    public void resultsNameThePatientsTheSurveyWasSentTo() throws Exception {
        long patient = ChatTests.addPatient(login, "13900000607");
        ChatTests.post(login, "patient/" + patient + "/info", new FormBody.Builder().add("name", "王芳").build());
        // The regex turns the whole body into the digits after the first {"id":, for example
        // {"data":{"id":15,"title":...}} becomes "15". With no match the body is left unchanged,
        // and since . does not match newlines, a multi-line body would not collapse.
        String survey = ChatTests.post(login, "survey/new", new FormBody.Builder().add("title", "术后满意度调查").build()).replaceAll(".*\\{\"id\":(\\d+).*", "$1");
        // Sends the survey to the patient, so the results page has one recipient to list.
        ChatTests.post(login, "patient/survey/" + survey, new FormBody.Builder().add("patientIds", String.valueOf(patient)).build());
        // The one-argument newIntent opens the table without a patient.
        MySurveyTableActivity activity = Robolectric.buildActivity(MySurveyTableActivity.class, MySurveyTableActivity.newIntent(app, -1L)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_survey_tables);
        ChatTests.await(() -> list.getAdapter().getCount() == 1);
        // 查看统计结果
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Long-click on row 0 with dialog item 1 starts the results page, which page then fetches.
        String html = page(activity);
        assertTrue(html, html.contains("已发送 1 人") && html.contains("王芳"));
    }
}
