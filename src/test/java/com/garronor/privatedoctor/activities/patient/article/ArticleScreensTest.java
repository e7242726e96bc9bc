/*
 * Robolectric tests of the doctor's education-resource screens and the ways to add an article,
 * each after @Before starts a local backend and logs in. The resource helper builds a resource
 * from JSON, which the list and view tests store or wrap. The add tests submit a link, a photo, or
 * no image, and check the local DocumentDao or the presenter's DAO, the backend, a confirm dialog,
 * or a toast. The resource-centre test adds a shared article through DocumentService, checks the
 * loaded page, and calls the page bridge from another thread to open the share menu.
 */
package com.garronor.privatedoctor.activities.patient.article;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DocumentDao;
import com.garronor.doctor.provider.dal.pojo.PatientEducationResource;
import com.garronor.doctor.provider.model.view.patient.education.PatientEducationResourceViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.document.DocumentAddActivity;
import com.garronor.privatedoctor.activities.patient.article.add.AddArticleByLinkActivity;
import com.garronor.privatedoctor.activities.patient.article.add.AddArticleByPhotoActivity;
import com.garronor.privatedoctor.activities.patient.article.add.AddArticleImageActivity;
import com.garronor.privatedoctor.activities.patient.article.view.ViewArticleActivity;
import com.garronor.privatedoctor.activities.web.sub.WebSubActivitiesTest;
import com.garronor.privatedoctor.customview.ConfirmDialog;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DocumentService;

import localbackend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.File;
import java.util.ArrayList;

/** The doctor's education resources and the ways to add one, as the work site and the document chooser open them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class ArticleScreensTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000602", "secret");
    }

    /**
     * Builds the resource through Gson from JSON (id 5, a local link, updated 1); the title is
     * pasted in unescaped, so it must not contain a double quote.
     */
    private static PatientEducationResource resource(String title) {
        return GsonHelper.getGsonInstance().fromJson("{\"id\":5,\"title\":\"" + title + "\",\"link\":\"http://localhost/a\",\"updated\":1}",
                PatientEducationResource.class);
    }

    @Test
    public void libraryListsTheStoredResources() throws Exception {
        // Stores through the presenter's own DAO, the one the list screen reads.
        EducationResourcePresenter.dao().createOrUpdate(resource("糖尿病饮食"));
        EducationResourceActivity activity = Robolectric.buildActivity(EducationResourceActivity.class,
                new Intent(app, EducationResourceActivity.class).putExtra("jump", true)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_patient_education_resource);
        // The list fills in after setup, so the test waits for its single row.
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("糖尿病饮食", ((PatientEducationResourceViewModel) list.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void byLinkSendsTheArticleAndKeepsTheAnswer() throws Exception {
        AddArticleByLinkActivity activity = Robolectric.buildActivity(AddArticleByLinkActivity.class,
                AddArticleByLinkActivity.newIntent(app, "DocumentPasteLink", null)).setup().get();
        ((EditText) activity.findViewById(R.id.et_link)).setText("http://localhost/a");
        ((EditText) activity.findViewById(R.id.et_title)).setText("糖尿病饮食");
        activity.findViewById(R.id.btn_submit).performClick();
        DocumentDao dao = DatabaseHelper.getXDao(DaoAlias.DOCUMENT);
        // The submit saves asynchronously, so the test waits for exactly one stored document
        // before checking its link.
        await(() -> dao.queryForAll().size() == 1);
        assertEquals("http://localhost/a", dao.queryForAll().get(0).getLink());
        // Also asks the backend for the doctor's documents, so the article must have been sent and
        // not only stored locally.
        assertEquals("糖尿病饮食", XRWrapper.createService(DocumentService.class).queryMine().execute().body().getDocuments().get(0).getTitle());
    }

    @Test
    public void aPhotoArticleIsKeptAndOpensOnTheServersPageOfItsPhoto() throws Exception {
        // An empty temp file is enough as the photo; its path goes under the screen's full extra
        // key.
        File photo = File.createTempFile("photo", ".jpg");
        AddArticleByPhotoActivity activity = Robolectric.buildActivity(AddArticleByPhotoActivity.class, new Intent(app, AddArticleByPhotoActivity.class)
                .putExtra("com.garronor.privatedoctor.activities.patient.article.add.PARAMS_FILE_PATH", photo.getPath())).setup().get();
        ((EditText) activity.findViewById(R.id.edit_title)).setText("伤口换药");
        activity.findViewById(R.id.btn_submit).performClick();
        // Saved and kept: the dialog's 查看 opens the new article.
        await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("伤口换药", EducationResourcePresenter.dao().queryForAll().get(0).getTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_right_btn).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        ViewArticleActivity article = Robolectric.buildActivity(ViewArticleActivity.class, view).setup().get();
        String url = shadowOf((WebView) article.findViewById(R.id.wv_article)).getLastLoadedUrl();
        // The article page URL matches any port and numeric document id, and carries the
        // xr_protocol and xr_os query parameters.
        assertTrue(url, url.matches("http://localhost:\\d+/page/document/\\d+/detail\\?xr_protocol=4&xr_os=android"));
        // Fetched without extra headers; the page must show the title as a heading followed by an
        // image from the local server's filecloud path.
        String page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(page, page.contains("<h1>伤口换药</h1><img src=\"http://localhost:") && page.contains("/filecloud/image/"));
    }

    @Test
    public void byImagesWantsAPhoto() {
        AddArticleImageActivity activity = Robolectric.buildActivity(AddArticleImageActivity.class,
                AddArticleImageActivity.newIntent(app, DocumentAddActivity.newIntent(app, null))).setup().get();
        ((EditText) activity.findViewById(R.id.et_title)).setText("术后护理");
        // Submitting with a title but no picked image must stop with the toast checked below.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void centreListsTheSharedArticlesAndSharesThem() throws Exception {
        // Adds a shared article on the backend first, so the centre's page has a row to list.
        XRWrapper.createService(DocumentService.class).addByLink("糖尿病饮食", true, "http://localhost/a", "内科", null, null).execute();
        ResourceCentreActivity activity = Robolectric.buildActivity(ResourceCentreActivity.class, ResourceCentreActivity.createIntent(app, false)).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.wv_article);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/page/document/index"));
        // The page's HTML is read through the helper from WebSubActivitiesTest.
        String html = WebSubActivitiesTest.page(web);
        assertTrue(html, html.contains("<a href=\"http://localhost/a\">糖尿病饮食</a><button onclick=\"share('糖尿病饮食','http://localhost/a')\">"));
        // The share button's bridge call, on the web view's bridge thread, opens the share menu.
        Thread bridge = new Thread(() -> activity.invoke("openShareMenu", "{\"title\":\"糖尿病饮食\",\"link\":\"http://localhost/a\"}", ""));
        bridge.start();
        bridge.join();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void viewOpensTheResourcesLink() {
        // Opens a resource wrapped in its view model, with an empty patient-id list and deptId -1
        // added as extras.
        Intent intent = ViewArticleActivity.createIntent(app, 42L, -1L, new PatientEducationResourceViewModel(resource("糖尿病饮食")))
                .putExtra("patientIds", new ArrayList<Long>()).putExtra("deptId", -1L);
        ViewArticleActivity activity = Robolectric.buildActivity(ViewArticleActivity.class, intent).setup().get();
        assertEquals("糖尿病饮食", ((TextView) activity.findViewById(R.id.tv_actionbar_title)).getText().toString());
        // Only the start is compared, so the screen may append to the resource's link.
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.wv_article)).getLastLoadedUrl().startsWith("http://localhost/a"));
    }
}
