package com.garronor.privatedoctor.activities.survey;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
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

import localbackend.TestBackend;

import okhttp3.FormBody;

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
        login = TestBackend.login(app, "13800000606", "secret");
    }

    @Test
    public void tableListsTheSurveysTheDoctorMade() throws Exception {
        // As the survey editor page saves a survey at the stand-in.
        ChatTests.post(login, "survey/new", new FormBody.Builder().add("title", "术后满意度调查").build());
        MySurveyTableActivity activity = Robolectric.buildActivity(MySurveyTableActivity.class, MySurveyTableActivity.newIntent(app, 42L, -1L)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_survey_tables);
        ChatTests.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("术后满意度调查", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_survey_name)).getText().toString());
    }

    @Test
    public void aSurveySentFromThePatientsListReachesTheChat() throws Exception {
        long patient = ChatTests.addPatient(login, "13900000606");
        ChatTests.post(login, "survey/new", new FormBody.Builder().add("title", "术后满意度调查").build());
        TestBackend.connect(app);
        MySurveyTableActivity activity = Robolectric.buildActivity(MySurveyTableActivity.class, MySurveyTableActivity.newIntent(app, patient, -1L)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_survey_tables);
        ChatTests.await(() -> list.getAdapter().getCount() == 1);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        PatientMessageDao messages = DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
        ChatTests.await(() -> messages.queryForAll().size() == 1);
        assertTrue(messages.queryForAll().get(0).getContent().contains("术后满意度调查"));
        assertEquals(RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void tableOpensTheSurveyCenter() {
        MySurveyTableActivity activity = Robolectric.buildActivity(MySurveyTableActivity.class, MySurveyTableActivity.newIntent(app, 42L, -1L)).setup().get();
        activity.findViewById(R.id.btn_none_survey).performClick();
        assertEquals("/page/survey/center/index", shadowOf(activity).getNextStartedActivity().getStringExtra(WebFragment.ExtraKey.URL.name()));
    }

    @Test
    public void editOpensWithAnEmptyList() {
        SurveyEditActivity activity = Robolectric.buildActivity(SurveyEditActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }
}
