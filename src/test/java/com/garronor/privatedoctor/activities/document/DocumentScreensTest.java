/*
 * Exercises the document screens under Robolectric against a local test backend, each test logged
 * in as one doctor. Two helpers seed data. addByLink adds a linked document on the backend through
 * the app's own service, shared under a fixed department pair or unshared with none. local writes
 * a document with a use count straight into the local database table. center() builds the caller
 * intent with patient 42; the tests hand it to the other screens' builders and check that the
 * patient id rides along to whatever they start. The screens fill asynchronously, so each test
 * waits on a list count or a text before asserting.
 */
package com.garronor.privatedoctor.activities.document;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DocumentDao;
import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.model.network.http.response.document.DepartmentsResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.patient.article.add.AddArticleByLinkActivity;
import com.garronor.privatedoctor.activities.patient.article.add.AddArticleImageActivity;
import com.garronor.privatedoctor.activities.web.WebFragment;
import com.garronor.privatedoctor.customview.item.DocumentListView;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DocumentService;

import localbackend.TestBackend;

import okhttp3.FormBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The document screens, as the chat's tool bar opens the center for a patient and the center the others. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class DocumentScreensTest {

    private Application app;
    private LoginResponse login;
    /**
     * The logged-in doctor's id, whose shared documents the star screen is asked to list.
     */
    private long doctorId;

    @Before
    public void setUp() throws Exception {
        // Set before the backend starts, since the login call takes it.
        app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        login = TestBackend.login(app, "13800000601", "secret");
        doctorId = login.getDoctor().getLoginId();
    }

    /**
     * A shared document is filed under 内科 with sub-department 心血管内科, which the department and
     * center tests then expect; an unshared one carries no department. The call runs synchronously
     * and must report success.
     */
    private static void addByLink(String title, boolean share) throws Exception {
        assertTrue(XRWrapper.createService(DocumentService.class).addByLink(title, share, "http://localhost/a",
                share ? "内科" : null, share ? "心血管内科" : null, null)
                .execute().body().isSuccess());
    }

    /**
     * Bypasses the backend: the document exists only in the local table, with used as its use
     * count, which the tab test sorts by.
     */
    private static void local(long id, String title, long used) throws Exception {
        DocumentVO document = new DocumentVO();
        document.setId(id);
        document.setTitle(title);
        document.setUsed(used);
        ((DocumentDao) DatabaseHelper.getXDao(DaoAlias.DOCUMENT)).create(document);
    }

    /**
     * The intent the center opens with, carrying patient 42; the tests pass it on and check that
     * 42 arrives, since a dropped extra would read the default -1.
     */
    private Intent center() {
        return DocumentCenterActivity.newBuilder(app).setPatientId(42L).build();
    }

    @Test
    public void centerShowsTheLibraryFromTheBackendAndOpensTheDepartments() throws Exception {
        addByLink("糖尿病饮食", true);
        // Built from that intent so the center knows the patient.
        DocumentCenterActivity activity = Robolectric.buildActivity(DocumentCenterActivity.class, center()).setup().get();
        DocumentListView mine = (DocumentListView) activity.findViewById(R.id.igv_mime);
        // The library comes from the backend after setup, so the test waits until the one shared
        // document has arrived.
        await(() -> mine.getCount() == 1);
        assertEquals("糖尿病饮食", mine.getDocument(0).getTitle());

        activity.findViewById(R.id.ll_all_dept).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DepartmentsActivity.class.getName(), next.getComponent().getClassName());
        // The departments screen is told which backend path to list, and the patient id must
        // survive the hop.
        assertEquals("/document/departments", next.getStringExtra(DepartmentsActivity.EXTRA_TARGET_API));
        assertEquals(42L, next.getLongExtra(WebFragment.ExtraKey.PATIENT_ID.name(), -1));
        // Built from the very intent the click produced, so it sees the same extras.
        DepartmentsActivity departments = Robolectric.buildActivity(DepartmentsActivity.class, next).setup().get();
        ListView sub = (ListView) departments.findViewById(R.id.lv_sub_dept);
        // The sub-department list fills asynchronously; once it holds its single entry, both lists
        // can be read.
        await(() -> sub.getAdapter().getCount() == 1);
        // Only one document is shared, so each list's first entry comes from its department pair:
        // 内科 in the top list, 心血管内科 in the sub list.
        assertEquals("内科", department((ListView) departments.findViewById(R.id.lv_dept)));
        assertEquals("心血管内科", department(sub));
    }

    @Test
    public void centerShowsWhatTheDoctorsDepartmentAndFriendsShare() throws Exception {
        // A second doctor, made a friend, shares a document under 内科 but under sub-department
        // 呼吸内科.
        LoginResponse friend = ChatTests.doctor("13800000605", "李医生");
        ChatTests.befriend(friend, login);
        ChatTests.post(friend, "document/new/byLink", new FormBody.Builder().add("title", "高血压用药").add("link", "http://localhost/b")
                .add("isShare", "true").add("department", "内科").add("subDepartment", "呼吸内科").build());
        // This doctor's own shared document sits under 内科 and 心血管内科.
        addByLink("糖尿病饮食", true);
        // The doctor's department, as the profile sends it; the channel's init brings it to the app.
        ChatTests.post(login, "account/info", new FormBody.Builder().add("department", "心血管内科").build());
        TestBackend.connect(app);
        // Waits until the channel has put the department on the logged-in user before the center
        // opens.
        ChatTests.await(() -> "心血管内科".equals(ApplicationManager.getLoginUser().getDepartment()));

        DocumentCenterActivity activity = Robolectric.buildActivity(DocumentCenterActivity.class, center()).setup().get();
        // The department name is filled in by the load, so it gates the counts read next.
        await(() -> "内科".equals(((TextView) activity.findViewById(R.id.tv_dept_name)).getText().toString()));
        // Worked through: both documents sit under 内科, so the department list holds 2; only this
        // doctor's is under 心血管内科, so the sub list below holds 1.
        assertEquals(2, ((DocumentListView) activity.findViewById(R.id.lv_dept)).getCount());
        assertEquals("心血管内科", ((TextView) activity.findViewById(R.id.tv_sub_dept_name)).getText().toString());
        DocumentListView sub = (DocumentListView) activity.findViewById(R.id.lv_sub_dept);
        assertEquals("糖尿病饮食", sub.getDocument(0).getTitle());
        assertEquals(1, sub.getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_share_star_header).getVisibility());

        // A photo article is shared by default under the doctor's department and its top one.
        Activity photo = Robolectric.buildActivity(AddArticleImageActivity.class, AddArticleImageActivity.newIntent(app, center())).setup().get();
        // The text is filled after setup, hence the wait; it reads the top department, then the
        // doctor's own, joined by a hyphen.
        await(() -> "内科-心血管内科".equals(((TextView) photo.findViewById(R.id.tv_department)).getText().toString()));
    }

    private static String department(ListView list) {
        // Reads the department name of the adapter's first item, which these lists hold as
        // DepartmentsResponse.Department.
        return ((DepartmentsResponse.Department) list.getAdapter().getItem(0)).getDepartment();
    }

    @Test
    public void addHandsTheCallersExtrasToTheLinkScreen() {
        // newIntent wraps the center intent, so the add screen holds the caller's extras.
        DocumentAddActivity activity = Robolectric.buildActivity(DocumentAddActivity.class, DocumentAddActivity.newIntent(app, center())).setup().get();
        activity.findViewById(R.id.tv_by_link).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddArticleByLinkActivity.class.getName(), next.getComponent().getClassName());
        // The link screen gets a fixed event name along with the caller's patient id.
        assertEquals("DocumentPasteLink", next.getStringExtra("event"));
        assertEquals(42L, next.getLongExtra(WebFragment.ExtraKey.PATIENT_ID.name(), -1));
        // The add screen closes itself once it has started the link screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabListsTheLocalLibraryMostUsedFirst() throws Exception {
        // Use counts 1 and 5: the more used document, stored second, must still come first.
        local(1L, "高血压用药", 1L);
        local(2L, "糖尿病饮食", 5L);
        DocumentTabActivity activity = Robolectric.buildActivity(DocumentTabActivity.class, DocumentTabActivity.newIntent(app, center())).setup().get();
        // The first tab is the most-used list (使用最多).
        assertEquals("使用最多", ((TabLayout) activity.findViewById(R.id.tl_tabs)).getTabAt(0).getText().toString());
        // The pager's first child is that tab's page, and its list fills asynchronously.
        DocumentListView hot = (DocumentListView) ((ViewPager) activity.findViewById(R.id.vp_pager)).getChildAt(0).findViewById(R.id.igv_list);
        await(() -> hot.getCount() == 2);
        // Position 0 holds the document used 5 times.
        assertEquals("糖尿病饮食", hot.getDocument(0).getTitle());
    }

    @Test
    public void editReplacesTheLocalLibraryWithTheBackends() throws Exception {
        // Two local documents the backend lacks, and one unshared document the backend holds.
        local(1L, "高血压用药", 0L);
        local(2L, "旧文章", 0L);
        addByLink("糖尿病饮食", false);
        DocumentEditActivity activity = Robolectric.buildActivity(DocumentEditActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list);
        // The list settles at one entry, the backend's document, not the local two plus it.
        await(() -> list.getAdapter().getItemCount() == 1);
        // The local table now reads back the backend's document first.
        assertEquals("糖尿病饮食", ((DocumentDao) DatabaseHelper.getXDao(DaoAlias.DOCUMENT)).queryForAll().get(0).getTitle());
    }

    @Test
    public void searchFindsTheKeywordInTheLocalLibraryAndTheDepartmentsShares() throws Exception {
        // Locally, one title contains the keyword 糖尿病 and one does not.
        local(1L, "高血压用药", 0L);
        local(2L, "糖尿病饮食", 0L);
        // The doctor's department, so the center's share search covers 心血管内科.
        ChatTests.post(login, "account/info", new FormBody.Builder().add("department", "心血管内科").build());
        // On the backend: two shared documents, only one with the keyword, and one unshared
        // document that has it.
        addByLink("糖尿病运动", true);
        addByLink("高血压运动", true);
        addByLink("糖尿病笔记", false);
        DocumentSearchActivity activity = Robolectric.buildActivity(DocumentSearchActivity.class, DocumentSearchActivity.newIntent(app, "糖尿病")).setup().get();
        DocumentListView mine = (DocumentListView) activity.findViewById(R.id.dlv_mine);
        // The local part matches 糖尿病饮食 only; 糖尿病笔记 has the keyword but exists only on the backend.
        await(() -> mine.getCount() == 1);
        assertEquals("糖尿病饮食", mine.getDocument(0).getTitle());
        assertTrue(mine.isShown());
        DocumentListView center = (DocumentListView) activity.findViewById(R.id.dlv_center);
        // The center part finds the shared match only: 高血压运动 lacks the keyword and 糖尿病笔记 is not
        // shared.
        await(() -> center.getCount() == 1);
        assertEquals("糖尿病运动", center.getDocument(0).getTitle());
        assertTrue(center.isShown());

        // The keyword searched is the center's hot word, which the next search screen offers.
        DocumentCenterActivity home = Robolectric.buildActivity(DocumentCenterActivity.class, center()).setup().get();
        // Waiting for the center to finish loading comes before the empty search screen opens.
        await(() -> "内科".equals(((TextView) home.findViewById(R.id.tv_dept_name)).getText().toString()));
        // With an empty keyword, the screen's hot-word area must show.
        DocumentSearchActivity next = Robolectric.buildActivity(DocumentSearchActivity.class, DocumentSearchActivity.newIntent(app, "")).setup().get();
        ViewGroup hot = (ViewGroup) next.findViewById(R.id.fl_hot);
        await(() -> hot.getChildCount() == 1);
        // Each hot word is a child view tagged with its keyword; the one search above left exactly
        // one.
        assertEquals("糖尿病", hot.getChildAt(0).getTag());
        assertTrue(next.findViewById(R.id.ll_hot).isShown());
    }

    @Test
    public void starListsWhatTheDoctorShares() throws Exception {
        addByLink("糖尿病饮食", true);
        addByLink("私人笔记", false);
        // A bare host activity, so start() has something to start from; its next started intent is
        // the star screen's.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DocumentStarActivity.start(host, doctorId, center());
        DocumentStarActivity activity = Robolectric.buildActivity(DocumentStarActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        DocumentListView list = (DocumentListView) activity.findViewById(R.id.igv_list);
        // Of the two documents, only the shared one is listed.
        await(() -> list.getCount() == 1);
        assertEquals("糖尿病饮食", list.getDocument(0).getTitle());
    }

    @Test
    public void starNamesTheDoctorWhoShares() throws Exception {
        long other = ChatTests.doctor("13800000819", "李医生").getDoctor().getLoginId();
        TestBackend.connect(app);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DocumentStarActivity.start(host, other, center());
        DocumentStarActivity activity = Robolectric.buildActivity(DocumentStarActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The title is set after setup, so it is awaited; it must read the other doctor's name
        // followed by the fixed suffix.
        ChatTests.await(() -> "李医生分享的患教资料".equals(String.valueOf(activity.getTitle())));
    }
}
