/*
 * Follows one article share from the resource centre to a single recipient. Two WeChat patients
 * are added at the local backend and mirrored into the local store. The centre's share sheet opens
 * the patient chooser for result; the chosen row is confirmed, the result is fed back to the
 * centre, and the popup's send button sends. sharedTo reads the doctor's sync JSON and collects
 * the recipients whose messages carry the article title, so the assertion shows the tap reached
 * exactly one patient.
 */
package com.garronor.privatedoctor.activities.common.share;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientGroupChooseActivity;
import com.garronor.privatedoctor.activities.patient.article.ResourceCentreActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The share sheet's 患者: an article goes to the one patient the doctor taps in its chooser. */
@RunWith(RobolectricTestRunner.class)
public class SharePatientTest {

    @Test
    public void anArticleGoesToTheOnePatientChosen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        // Every later backend call (patient creation, sync) uses this login.
        LoginResponse login = TestBackend.login(app, "13800000931", "secret");
        long wang = patient(login, "13900000931", "王芳");
        // A second patient whose id is unused; it exists only so the final check can show that the
        // article did not go to everyone.
        patient(login, "13900000932", "李雷");

        // The document centre's share button opens the sheet; its 患者 opens the chooser.
        ResourceCentreActivity centre = Robolectric.buildActivity(ResourceCentreActivity.class, ResourceCentreActivity.createIntent(app, false)).setup().get();
        // invoke receives the article as a JSON string with title and link, plus an empty second
        // argument, and shows the share sheet as a dialog.
        centre.invoke("openShareMenu", "{\"title\":\"糖尿病饮食\",\"link\":\"http://localhost/a\"}", "");
        GridView sheet = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share_menu);
        // Items are matched by their label rather than by a fixed position, so a change in the
        // sheet's order does not break the tap.
        for (int i = 0; i < sheet.getCount(); i++) {
            if ("患者".equals(sheet.getItemAtPosition(i))) {
                sheet.performItemClick(null, i, i);
            }
        }
        // Collects the for-result launches until one carries REQUEST_CHOOSE_PATIENT; each poll
        // consumes one started intent, so others are skipped.
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(centre).getNextStartedActivityForResult();
            if (next != null && next.requestCode == ShareHandler.REQUEST_CHOOSE_PATIENT) {
                started.add(next);
            }
            return !started.isEmpty();
        });
        // The first matching launch is the chooser; its intent is reused both to build the chooser
        // and to route its result back.
        ShadowActivity.IntentForResult chooser = started.get(0);
        assertEquals(PatientGroupChooseActivity.class.getName(), chooser.intent.getComponent().getClassName());
        // visible() attaches the window so rowOf can search the decor view and the list can be
        // clicked.
        Activity choose = Robolectric.buildActivity(PatientGroupChooseActivity.class, chooser.intent).setup().visible().get();

        // The doctor taps 王芳's row on the list shown, then 确定.
        await(() -> rowOf(choose, "王芳") != null);
        // Assumes the matching TextView is a direct child of the ListView, since its parent is
        // cast to ListView.
        TextView row = rowOf(choose, "王芳");
        ListView list = (ListView) row.getParent();
        // The position comes from the list itself, so the click lands on the row that shows the
        // name whatever the sort order.
        list.performItemClick(row, list.getPositionForView(row), 0);
        choose.findViewById(R.id.btn_confirm).performClick();
        // Delivers the chooser's RESULT_OK and result intent to the centre the way
        // onActivityResult would, which leads on to the confirm popup.
        shadowOf(centre).receiveResult(chooser.intent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());

        // The confirm step sends it.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.share_popup_send_btn).performClick();
        // Sending is asynchronous; the wait lasts until any recipient appears, and singletonList
        // then requires that it is only the tapped patient.
        await(() -> !sharedTo(login).isEmpty());
        assertEquals(Collections.singletonList(wang), sharedTo(login));
    }

    /** The patients that the stand-in holds the article for, as sent to them. */
    private static List<Long> sharedTo(LoginResponse login) throws Exception {
        // Recipients are added in the order the sync lists the matching messages.
        List<Long> to = new ArrayList<>();
        // ChatTests.sync returns the doctor's sync JSON, and its patientMessages array holds each
        // message with its content and recipient.
        for (JsonElement message : new JsonParser().parse(ChatTests.sync(login)).getAsJsonObject().getAsJsonArray("patientMessages")) {
            // The article travels as JSON inside content, so the title is matched as a quoted
            // field, not as free text.
            if (message.getAsJsonObject().get("content").getAsString().contains("\"title\":\"糖尿病饮食\"")) {
                to.add(message.getAsJsonObject().get("to").getAsLong());
            }
        }
        return to;
    }

    /** The row that the chooser's list shows for the patient (null: none laid out). */
    private static TextView rowOf(Activity chooser, String name) {
        // findViewsWithText fills the list with every view in the window that shows the name.
        ArrayList<View> found = new ArrayList<>();
        chooser.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        // null lets await keep polling until the list has laid out the row; the first match is
        // taken.
        return found.isEmpty() ? null : (TextView) found.get(0);
    }

    /** A WeChat patient the doctor added at the stand-in, as the app holds it. */
    private static long patient(LoginResponse login, String phone, String name) throws Exception {
        // The id comes from the backend's addPatient, so the local row and the backend's patient
        // share one id.
        Patient patient = new Patient();
        patient.setId(ChatTests.addPatient(login, phone));
        patient.setName(name);
        // Flagged as a WeChat patient with subscribe status 1, matching what the chooser lists.
        patient.setIsWeixin(true);
        patient.setSubscribeStatus(1L);
        ((PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT)).createOrUpdate(patient);
        // Returns the backend id so the test can compare it with the recipients found in sync.
        return patient.getId();
    }
}
