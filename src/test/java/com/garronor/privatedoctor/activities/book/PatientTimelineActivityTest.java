/*
 * Checks the patient timeline screen from two sources. The first test writes one timeline row for
 * patient 42 straight into the local table. It expects the screen's four tabs and expects the
 * first page's list to show that row. The second test puts a diagnosis and a follow-up plan into
 * the local backend for a newly added patient. It expects the first page to list both, then the
 * follow-up tab to list only the plan on another page. Rows arrive off the main thread, so both
 * tests poll the adapters with ChatTests.await.
 */
package com.garronor.privatedoctor.activities.book;

import android.app.Application;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientTimelineDao;
import com.garronor.doctor.provider.dal.pojo.ICD;
import com.garronor.doctor.provider.dal.pojo.PatientTimeline;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.followup.FollowUpScreensTest;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DiagnosisService;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The timeline as PatientDetailFragment opens it for a doctor's own patient (no department). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PatientTimelineActivityTest {

    @Test
    public void showsTheStoredTimelineInItsTabs() throws Exception {
        PatientTimeline row = new PatientTimeline();
        row.setId(7L);
        row.setPatientId(42L);
        // No department, matching the null passed beside the patient id when the screen is opened.
        row.setDepartmentId(null);
        row.setRefType(0);
        row.setVisited(1500000000000L);
        row.setTitle("复诊记录");
        ((PatientTimelineDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_TIMELINE)).createOrUpdate(row);

        PatientTimelineActivity activity = Robolectric.buildActivity(PatientTimelineActivity.class,
                PatientTimelineActivity.newIntent(RuntimeEnvironment.getApplication(), 42L, null, "王芳")).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        // Four tabs; the second, at index 1, is labelled 诊疗记录.
        assertEquals(4, tabs.getTabCount());
        assertEquals("诊疗记录", tabs.getTabAt(1).getText().toString());

        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_pager);
        // The pager's first child holds the list checked here, the same page the second test
        // treats as listing every entry.
        ListView list = (ListView) pager.getChildAt(0).findViewById(R.id.ilv_timeline);
        // The local rows are read on the io thread and handed to the main thread.
        ChatTests.await(() -> list.getAdapter().getCount() == 1);
        // A null convertView makes the adapter inflate a fresh row to read.
        TextView content = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_timeline_content);
        assertEquals("复诊记录", content.getText().toString().trim());
    }

    /**
     * Joins the first line of each row's content, each followed by a bar. Rows 随访：术后随访 and
     * 诊断：原发性高血压 give 随访：术后随访|诊断：原发性高血压|, and an empty list gives an empty string.
     */
    private static String titles(ListView list) {
        String titles = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The content opens with the entry's title.
            titles += ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_timeline_content)).getText().toString().trim().split("\n")[0] + "|";
        }
        return titles;
    }

    @Test
    public void showsTheDiagnosesAndFollowUpPlansTheBackendHolds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        // addPatient returns the new patient's id, which the diagnosis and the plan below are
        // filed under.
        long patient = ChatTests.addPatient(TestBackend.login(app, "13800000632", "secret"), "13900000632");
        // A diagnosis as the diagnosis screen adds it, and a follow-up plan as the follow-up screen adds it.
        ICD icd = new ICD();
        icd.setCode("I10");
        icd.setName("原发性高血压");
        assertTrue(XRWrapper.createService(DiagnosisService.class).addPatientDiagnose(icd, patient, null).execute().body().isSuccess());
        FollowUpScreensTest.plan(7L, patient);

        PatientTimelineActivity activity = Robolectric.buildActivity(PatientTimelineActivity.class,
                PatientTimelineActivity.newIntent(app, patient, null, "王芳")).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_pager);
        ListView all = (ListView) pager.getChildAt(0).findViewById(R.id.ilv_timeline);
        ChatTests.await(() -> all.getAdapter().getCount() == 2);
        // The follow-up plan is listed before the diagnosis.
        assertEquals("随访：术后随访|诊断：原发性高血压|", titles(all));
        // The follow-up tab asks for its own type.
        pager.setCurrentItem(3);
        ChatTests.await(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                // The pager's children need not be in tab order, so every child is searched. The
                // page holding the first list is skipped, so a match has to come from the
                // follow-up tab's own request.
                if (titles((ListView) pager.getChildAt(i).findViewById(R.id.ilv_timeline)).equals("随访：术后随访|") && pager.getChildAt(i) != all.getParent()) {
                    return true;
                }
            }
            return false;
        });
    }
}
