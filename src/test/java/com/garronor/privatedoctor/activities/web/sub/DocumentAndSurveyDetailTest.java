/*
 * Checks DocumentDetailActivity and SurveyDetailActivity against the local backend. Each test
 * starts the backend, signs in a doctor of its own and creates the data it needs through the app's
 * HTTP services or ChatTests.post. Detail screens are opened with intents derived from the
 * document center's intent, which carries the patient id. Sending goes over the chat connection
 * opened by TestBackend.connect. The sent message is observed in the local PatientMessage table,
 * which is polled with await because sending is asynchronous.
 */
package com.garronor.privatedoctor.activities.web.sub;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.privatedoctor.R;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.document.DocumentCenterActivity;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DocumentService;

import localbackend.TestBackend;

import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A document as the document center opens it for a patient, and a survey as the survey list previews it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class DocumentAndSurveyDetailTest {

    /**
     * The application is taken once per test instance, and each test then starts the backend
     * itself.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aDocumentOffersTheSendAndCollectsIntoTheLibrary() throws Exception {
        TestBackend.start();
        TestBackend.login(app, "13800000608", "secret");
        DocumentService documents = XRWrapper.createService(DocumentService.class);
        DocumentVO document = documents.addByLink("糖尿病饮食", true, "http://localhost/a", null, null, null).execute().body().getDocumentVO();
        // Removing the new document from the doctor's library means that a count of one in
        // queryMine later can only come from the collect tap.
        documents.unFavoriteDocument(document.getId()).execute();
        Intent center = DocumentCenterActivity.newBuilder(app).setPatientId(42L).build();
        // fromIntent takes the center's intent with patient 42, and with a patient id the send
        // button is expected to be visible.
        DocumentDetailActivity activity = Robolectric.buildActivity(DocumentDetailActivity.class, DocumentDetailActivity.fromIntent(app, center, document).build()).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_send).getVisibility());
        activity.findViewById(R.id.chk_collect).performClick();
        // Polls the backend until the collected document appears in the doctor's library.
        await(() -> documents.queryMine().execute().body().getDocuments().size() == 1);
    }

    @Test
    public void aDocumentSentReachesThePatientsChat() throws Exception {
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000821", "secret");
        // addPatient links a new patient to this doctor and returns that patient's id.
        long patient = ChatTests.addPatient(login, "13900000821");
        DocumentVO document = XRWrapper.createService(DocumentService.class).addByLink("糖尿病饮食", true, "http://localhost/a", null, null, null).execute().body().getDocumentVO();
        // The connection opens after the document and patient exist, which gives the screen a live
        // chat link to send the document on.
        TestBackend.connect(app);
        Intent center = DocumentCenterActivity.newBuilder(app).setPatientId(patient).build();
        DocumentDetailActivity activity = Robolectric.buildActivity(DocumentDetailActivity.class, DocumentDetailActivity.fromIntent(app, center, document).build()).setup().get();
        activity.findViewById(R.id.btn_send).performClick();
        PatientMessageDao messages = DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
        await(() -> messages.queryForAll().size() == 1);
        PatientMessage message = messages.queryForAll().get(0);
        // The stored message is addressed to the patient, and its content includes the document
        // title.
        assertEquals(patient, message.getTo().longValue());
        assertTrue(message.getContent().contains("糖尿病饮食"));
    }

    @Test
    public void aDocumentNamesItsAuthor() throws Exception {
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000820", "secret");
        // The account name is set before the document is created, and the screen is expected to
        // show it as the author once loaded.
        ChatTests.post(login, "account/info", new FormBody.Builder().add("name", "张医生").build());
        DocumentVO document = XRWrapper.createService(DocumentService.class).addByLink("糖尿病饮食", true, "http://localhost/a", null, null, null).execute().body().getDocumentVO();
        TestBackend.connect(app);
        Intent center = DocumentCenterActivity.newBuilder(app).setPatientId(42L).build();
        DocumentDetailActivity activity = Robolectric.buildActivity(DocumentDetailActivity.class, DocumentDetailActivity.fromIntent(app, center, document).build()).setup().get();
        TextView author = (TextView) activity.findViewById(R.id.tv_document_author);
        // The author text arrives after a request, so it is polled rather than read once.
        ChatTests.await(() -> "张医生".equals(author.getText().toString()));
    }

    @Test
    public void aSurveySentFromItsPreviewReachesThePatientsChatAndAnswersItsId() throws Exception {
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000822", "secret");
        long patient = ChatTests.addPatient(login, "13900000822");
        // The survey id is cut from the JSON reply by keeping the digits after "id":, so a reply
        // containing "id":57 yields 57.
        long survey = Long.parseLong(ChatTests.post(login, "survey/new", new FormBody.Builder().add("title", "术后满意度调查").build())
                .replaceAll(".*\"id\":(\\d+).*", "$1"));
        TestBackend.connect(app);
        // The view page path embeds the same survey id.
        Intent intent = SurveyDetailActivity.newBuilder(app, survey).setUrl("/page/survey/" + survey + "/view").setPatientId(patient).build();
        SurveyDetailActivity activity = Robolectric.buildActivity(SurveyDetailActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_send).performClick();
        PatientMessageDao messages = DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
        // The test waits for both the stored message and the finish, because the screen closes
        // itself after sending.
        await(() -> messages.queryForAll().size() == 1 && activity.isFinishing());
        assertTrue(messages.queryForAll().get(0).getContent().contains("术后满意度调查"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent carries the survey id under EXTRA_SURVEY_ID. The -1 default only
        // appears when that extra is absent.
        assertEquals(survey, shadowOf(activity).getResultIntent().getLongExtra(SurveyDetailActivity.EXTRA_SURVEY_ID, -1));
    }
}
