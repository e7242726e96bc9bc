/*
 * Sets up a department on the test backend with one following patient, waits for that patient to
 * reach the local dept-patient table, then opens the letter-sorted list the way the department's
 * all-patients screen does. It does this by clicking that screen's order-by-character control and
 * building the sort activity from the intent the click started. Setup measures and lays the list
 * out at 480x800 so that its child views exist. The first test clicks the list's header to reach
 * search. The second long-presses the patient's row to set an alias, and checks the alias through
 * the backend's sync reply rather than the local database.
 */
package com.garronor.privatedoctor.activities.patient.fragment.allpatient.sort;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.base.patient.PatientAliasActivity;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.common.search.patient.PatientSearchActivity;
import com.garronor.privatedoctor.activities.department.all.DeptAllPatientActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.landelin.hippo.view.PinnedExpandableListView;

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
import org.robolectric.util.ReflectionHelpers;

/** The department's patients by first letter, as the department's "all patients" header opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PatientSortByCharacterActivityTest {

    /**
     * Robolectric's application, used for the login, the channel connection and every intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Session from the login, kept so the alias test can post the sync request that reads the
     * alias back.
     */
    private LoginResponse login;
    private Activity sorted;
    private PinnedExpandableListView list;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        login = TestBackend.login(app, "13800000271", "secret");
        // The doctor heads department 6, which a patient follows.
        ChatTests.post(login, "depart/6/doctor", new FormBody.Builder().build());
        // wechatPatient returns the new patient's id, which the info and depart posts below
        // address by path.
        long id = ChatTests.wechatPatient(login, "13900000271");
        ChatTests.post(login, "patient/" + id + "/info", new FormBody.Builder().add("name", "王芳").build());
        // Following with departId 6 matches the 6L later passed to
        // DeptAllPatientActivity.newIntent, so the all-patients screen lists this patient.
        ChatTests.post(login, "from/patient/" + id + "/depart", new FormBody.Builder().add("departId", "6").build());
        // The channel is connected after the posts, and the await below blocks until exactly one
        // row has landed in DEPT_PATIENT.
        TestBackend.connect(app);
        await(() -> DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT).queryForAll().size() == 1);

        // Building the department screen first lets the test reuse that screen's own intent for
        // the sort screen, so the sort screen gets whatever extras the department screen adds.
        Activity all = Robolectric.buildActivity(DeptAllPatientActivity.class, DeptAllPatientActivity.newIntent(app, 6L)).setup().get();
        all.findViewById(R.id.tv_to_order_by_character).performClick();
        sorted = Robolectric.buildActivity(PatientSortByCharacterActivity.class, shadowOf(all).getNextStartedActivity()).setup().get();
        list = (PinnedExpandableListView) sorted.findViewById(R.id.patient_sort_by_character_list_id);
        // One group means the single patient sits under a single letter.
        await(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        // Without an explicit measure and layout the list has no child views, so getChildAt in the
        // tests would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void theListsSearchBoxOpensTheSearch() {
        // The list's header is its search box.
        list.getChildAt(0).performClick();
        // The click is expected to start PatientSearchActivity, which the shadow records as the
        // next started activity.
        assertEquals(PatientSearchActivity.class.getName(), shadowOf(sorted).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDepartmentPatientsAliasIsKeptForTheDepartment() throws Exception {
        // A long press on the patient's row (under its letter, after the header) offers the alias.
        int row = list.getHeaderViewsCount() + 1;
        // The listener is called directly with that position's child view and item id, standing in
        // for a real long press.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, list.getItemIdAtPosition(row));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Activity alias = Robolectric.buildActivity(PatientAliasActivity.class, shadowOf(sorted).getNextStartedActivity()).setup().get();
        EditText remark = (EditText) alias.findViewById(R.id.et_remark);
        // The patient loads first: saving names it.
        await(() -> ReflectionHelpers.getField(alias, "mBasePatient") != null);
        remark.setText("老王");
        alias.findViewById(R.id.menu_save).performClick();
        // The screen finishes once the save has gone through, so the sync below sees the stored
        // alias.
        await(alias::isFinishing);

        // The department's record of the patient holds it, as the channel gives it to the department's doctors.
        JsonObject sync = new JsonParser().parse(ChatTests.sync(login)).getAsJsonObject();
        // With one department patient, index 0 of departPatients is the one just aliased.
        JsonObject patient = sync.getAsJsonArray("departPatients").get(0).getAsJsonObject();
        assertEquals("老王", patient.get("alias").getAsString());
        // departId 6 shows that the alias sits on the record for department 6.
        assertEquals(6, patient.get("departId").getAsInt());
    }
}
