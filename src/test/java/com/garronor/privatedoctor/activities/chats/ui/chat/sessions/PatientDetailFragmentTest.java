package com.garronor.privatedoctor.activities.chats.ui.chat.sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PatientTimelineDao;
import com.garronor.doctor.provider.dal.pojo.Casebook;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientTimeline;
import com.garronor.doctor.provider.dal.pojo.Property;
import com.garronor.doctor.provider.model.common.ImageInfo;
import com.garronor.doctor.provider.model.diagnose.Diagnosis;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.main.MainActivity;
import com.garronor.privatedoctor.activities.patient.book.PatientTimelineEditActivity;
import com.garronor.privatedoctor.view.TimelineImageView;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.CaseBookService;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.activities.web.WebFragment;

import android.webkit.WebView;

import java.util.Map;

import localbackend.TestBackend;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The patient chat's 诊疗记录 page, with a case book the doctor saved. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PatientDetailFragmentTest {

    @Test
    public void aSavedCaseBookShowsItsFieldsAndPicturesExpandsAndReopensFilled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        // The backend's patient id is reused as the local row's id, so the link, the local patient
        // and the case book all refer to the same patient.
        long pid = ChatTests.wechatPatient(TestBackend.login(app, "13800000961", "secret"), "13900000961");
        Patient patient = new Patient();
        patient.setId(pid);
        patient.setName("王五");
        patient.setIsWeixin(true);
        ((PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT)).createOrUpdate(patient);
        // The case book as its form sends it: a diagnosis, two text fields (the history longer than a row's ten lines) and two pictures.
        Diagnosis icd = new Diagnosis();
        icd.setName("原发性高血压");
        icd.setCode("I10");
        ImageInfo picture = new ImageInfo();
        picture.setPicUrl("http://api.localhost/filecloud/casebook/1");
        Casebook book = new Casebook();
        book.setVisited(System.currentTimeMillis());
        // The order of the properties matters. Index 0 receives the diagnosis and index 3 receives
        // the pictures in the next lines.
        book.setProperties(Arrays.asList(property("诊断", 4, null), property("主诉", 0, "头痛三天"),
                property("现病史", 0, "一\n二\n三\n四\n五\n六\n七\n八\n九\n十"), property("辅助检查", 3, null)));
        book.getProperties().get(0).setIcd10s(Arrays.asList(icd));
        book.getProperties().get(3).setImages(Arrays.asList(picture, picture));
        // The case book goes through the app's own service, so the backend stores it as the form
        // would. The call must report success before the chat opens, or the timeline would have
        // nothing to show.
        assertTrue(XRWrapper.createService(CaseBookService.class).newCasebook(pid, book, null).execute().body().isSuccess());

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("xr://chat.patient?patientId=" + pid))).setup().visible().get();
        // The pager appears only after the chat is set up. Page 0 is then selected without a
        // smooth scroll so it is current at once.
        ChatTests.await(() -> main.findViewById(R.id.vp_container) != null);
        ((ViewPager) main.findViewById(R.id.vp_container)).setCurrentItem(0, false);
        // The row folds past ten lines once laid out.
        ChatTests.await(() -> layout(main) && shows(main.getWindow().getDecorView(), "展开"));
        // The row is reached as the toggle's grandparent, which depends on the toggle sitting two
        // levels below the row in its layout.
        View row = (View) found.getParent().getParent();
        TextView content = (TextView) row.findViewById(R.id.tv_timeline_content);
        // The diagnosis renders as its name with the code in parentheses, and fields are separated
        // by a blank line. contains leaves the rest of the row's text unchecked.
        assertTrue(content.getText().toString(), content.getText().toString().contains("诊断\n原发性高血压(I10)\n\n主诉\n头痛三天"));
        assertEquals("诊疗记录", ((TextView) row.findViewById(R.id.tv_timeline_label)).getText().toString());
        // Two images were attached, so the picture strip's adapter holds 2 items.
        assertEquals(2, ((TimelineImageView) row.findViewById(R.id.tiv_timeline_images)).getAdapter().getItemCount());

        // After the click the toggle is expected to read 收起, and shows replaces found with that
        // view.
        found.performClick();
        ChatTests.await(() -> layout(main) && shows(main.getWindow().getDecorView(), "收起"));
        // found is now the 收起 view, so the row is looked up again through it. An unlimited line
        // count shows the row expanded.
        assertEquals(Integer.MAX_VALUE, ((TextView) ((View) found.getParent().getParent()).findViewById(R.id.tv_timeline_content)).getMaxLines());

        // 编辑 opens the case book form, filled from the backend.
        ((View) found.getParent()).findViewById(R.id.tv_timeline_edit).performClick();
        // Robolectric records the started intent but does not launch it, so the form is built from
        // this intent by hand.
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(PatientTimelineEditActivity.class.getName(), edit.getComponent().getClassName());
        Activity form = Robolectric.buildActivity(PatientTimelineEditActivity.class, edit).setup().visible().get();
        // 头痛三天 appears in the form only once it has been filled from the backend.
        ChatTests.await(() -> layout(form) && shows(form.getWindow().getDecorView(), "头痛三天"));
    }

    @Test
    public void patientSurveyOpensThePageOfTheSurveysSentToThePatient() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000962", "secret");
        long pid = ChatTests.wechatPatient(login, "13900000962");
        Patient patient = new Patient();
        patient.setId(pid);
        patient.setIsWeixin(true);
        ((PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT)).createOrUpdate(patient);
        // A survey the doctor made (as its editor page saves it), sent to the patient as the survey list sends it.
        String survey = ChatTests.post(login, "survey/new", new FormBody.Builder().add("title", "术后满意度调查").build()).replaceAll(".*\\{\"id\":(\\d+).*", "$1");
        // Sending the survey posts the patient's id as patientIds to the survey's own path.
        ChatTests.post(login, "patient/survey/" + survey, new FormBody.Builder().add("patientIds", String.valueOf(pid)).build());

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("xr://chat.patient?patientId=" + pid))).setup().visible().get();
        ChatTests.await(() -> layout(main) && main.findViewById(R.id.tv_patient_survey) != null);
        main.findViewById(R.id.tv_patient_survey).performClick();
        // The survey entry starts an activity; WebCommonActivity is built from that started
        // intent.
        WebCommonActivity web = Robolectric.buildActivity(WebCommonActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        WebView view = ((WebFragment) web.getSupportFragmentManager().findFragmentById(R.id.content)).getWebView();
        // The shadow WebView only records what it was asked to load. The test therefore fetches
        // the last url itself, with the same extra headers, to see the page the chat opened.
        Request.Builder request = new Request.Builder().url(shadowOf(view).getLastLoadedUrl());
        for (Map.Entry<String, String> header : shadowOf(view).getLastAdditionalHttpHeaders().entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        String html = new OkHttpClient().newCall(request.build()).execute().body().string();
        // The page must link the survey sent to this patient by its id and title.
        assertTrue(html, html.contains("<a href=\"/page/survey/" + survey + "/view\">术后满意度调查</a>"));
    }

    /** The page renews its patient's cached timeline from the backend; other patients' cached timelines stay. */
    @Test
    public void renewsOnlyItsPatientsCachedTimeline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        long pid = ChatTests.wechatPatient(TestBackend.login(app, "13800000966", "secret"), "13900000966");
        Patient patient = new Patient();
        patient.setId(pid);
        patient.setIsWeixin(true);
        ((PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT)).createOrUpdate(patient);
        PatientTimelineDao cache = DatabaseHelper.getXDao(DaoAlias.PATIENT_TIMELINE);
        // Both cached entries get id 1 and differ only by patient, with pid + 1 standing for
        // another patient.
        for (long owner : new long[]{pid, pid + 1}) {
            PatientTimeline entry = new PatientTimeline();
            entry.setId(1L);
            entry.setPatientId(owner);
            entry.setDepartmentId(null);
            cache.create(entry);
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("xr://chat.patient?patientId=" + pid))).setup().get();
        ChatTests.await(() -> main.findViewById(R.id.vp_container) != null);
        ((ViewPager) main.findViewById(R.id.vp_container)).setCurrentItem(0, false);
        // The wait ends once the opened patient's cache query comes back empty, so the seeded
        // entry has been dropped by the page's renewal.
        ChatTests.await(() -> cache.queryTimeliness(pid, -1, 10, false).isEmpty());
        // The other patient's seeded entry must still be the only one cached for him.
        assertEquals(1, cache.queryTimeliness(pid + 1, -1, 10, false).size());
    }

    /**
     * Builds one case-book field with its name, type and text value; the other parts are set by
     * the caller.
     */
    private static Property property(String name, int type, String value) {
        Property property = new Property();
        property.setName(name);
        property.setType(type);
        property.setValue(value);
        return property;
    }

    /**
     * Measures and lays out the whole window at exactly 1080 by 1920. It always returns true, so
     * it can lead an && chain inside a wait condition.
     */
    private static boolean layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return true;
    }

    /**
     * Prints the visible view tree, indented by depth, with each view's class, resource id name
     * (empty for ids not above zero), text with line breaks shown as |, and position and size.
     * Hidden views are skipped together with their children.
     */
    static void dump(View v, String indent) {
        if (!v.isShown()) return;
        System.out.println("DBG " + indent + v.getClass().getSimpleName() + " id=" + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + (v instanceof TextView ? " text=" + ((TextView) v).getText().toString().replace("\n", "|") : "") + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }

    /** The last view shows() found. */
    private static View found;

    /**
     * Same search as a plain text lookup, but records the match in found. The first match in
     * depth-first order wins.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            found = view;
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
