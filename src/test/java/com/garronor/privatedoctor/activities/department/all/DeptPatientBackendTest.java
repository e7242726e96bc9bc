/*
 * One end-to-end test that seeds the local backend with doctor info, department 6 and three
 * followers, then syncs them and waits for three local department rows. It then drives four
 * screens in turn: the all-patients count, the header's search, the header's sort by first letter,
 * and a department patient's call screen. Screens that the header opens are built by hand from the
 * intent Robolectric records as next started. The `names` helper flattens either result adapter
 * into one ordered string.
 */
package com.garronor.privatedoctor.activities.department.all;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.common.search.patient.PatientSearchActivity;
import com.garronor.privatedoctor.activities.common.search.patient.model.PatientSearchChildOption;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientChildChooseOption;
import com.garronor.privatedoctor.activities.department.chat.DepartPatientPhoneCallActivity;
import com.garronor.privatedoctor.activities.patient.fragment.allpatient.sort.PatientSortByCharacterActivity;

import localbackend.TestBackend;
import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The patients who follow the doctor's department, as the channel's init gives them: listed, searched and sorted. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class DeptPatientBackendTest {

    @Test
    public void departmentPatientsAreListedSearchedAndSorted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000223", "secret");
        ChatTests.post(login, "account/info", new FormBody.Builder().add("department", "心内科").add("hospital", "仁济医院").build());
        // The doctor heads department 6; three patients follow it.
        ChatTests.post(login, "depart/6/doctor", new FormBody.Builder().build());
        String[][] followers = {{"13900000224", "王芳"}, {"13900000225", "李娜"}, {"13900000226", "张伟"}};
        for (String[] follower : followers) {
            // The returned patient id is built into the paths of the next two posts.
            long id = ChatTests.wechatPatient(login, follower[0]);
            ChatTests.post(login, "patient/" + id + "/info", new FormBody.Builder().add("name", follower[1]).build());
            ChatTests.post(login, "from/patient/" + id + "/depart", new FormBody.Builder().add("departId", "6").build());
        }
        TestBackend.connect(app);
        // The screen is opened only after all three rows are stored, so its count can reach three.
        await(() -> DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT).queryForAll().size() == 3);

        // The department tab's "all patients".
        DeptAllPatientActivity all = Robolectric.buildActivity(DeptAllPatientActivity.class, DeptAllPatientActivity.newIntent(app, 6L)).setup().get();
        TextView count = (TextView) all.findViewById(R.id.tv_patient_count);
        await(() -> "共3位患者".equals(count.getText().toString()));

        // Its header's search finds one by name.
        all.findViewById(R.id.ll_search).performClick();
        // Robolectric records the started intent rather than launching it, so the search activity
        // is built from that intent.
        Intent search = shadowOf(all).getNextStartedActivity();
        Activity searching = Robolectric.buildActivity(PatientSearchActivity.class, search).setup().get();
        ((EditText) searching.findViewById(R.id.et_keyword)).setText("李");
        ExpandableListView results = (ExpandableListView) searching.findViewById(R.id.elv_result);
        // The adapter is null until results arrive, so it is checked before reading. Only the
        // follower whose name contains the keyword should match.
        await(() -> results.getExpandableListAdapter() != null && names(results.getExpandableListAdapter()).equals("李娜 "));

        // Its header's sort by first letter puts them under L, W and Z.
        all.findViewById(R.id.tv_to_order_by_character).performClick();
        Activity sorted = Robolectric.buildActivity(PatientSortByCharacterActivity.class, shadowOf(all).getNextStartedActivity()).setup().get();
        ExpandableListView letters = (ExpandableListView) sorted.findViewById(R.id.patient_sort_by_character_list_id);
        // Under the letter order L, W, Z, the names come out in a different order from their
        // creation.
        await(() -> letters.getExpandableListAdapter() != null && names(letters.getExpandableListAdapter()).equals("李娜 王芳 张伟 "));

        // A department patient's call screen opens with the patient.
        Activity call = Robolectric.buildActivity(DepartPatientPhoneCallActivity.class, new Intent(app, DepartPatientPhoneCallActivity.class)
                .putExtra(DepartPatientPhoneCallActivity.PhoneCallExtra.PATIENT_ID.name(), ((DeptPatient) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT).queryForAll().get(0)).getId())
                .putExtra(DepartPatientPhoneCallActivity.PhoneCallExtra.DEPART_ID.name(), 6L)).setup().get();
        // The call intent carries the DAO row's own id from `getId`, not its patient id, plus
        // department 6, both keyed by enum names. The assertion expects the first row from
        // `queryForAll` to be the first follower created.
        assertEquals("王芳", ((TextView) call.findViewById(R.id.patient_phone_call_patient_name_tv)).getText().toString());
    }

    /** The display names of the patients the list holds, in its order. */
    private static String names(ExpandableListAdapter adapter) {
        String names = "";
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                // Search results hold `PatientSearchChildOption` items whose data is cast to
                // `BasePatient`, while the sort screen holds `PatientChildChooseOption` items. Any
                // other item type fails the cast with a `ClassCastException`.
                Object item = adapter.getChild(group, child);
                names += (item instanceof PatientSearchChildOption ? (BasePatient) ((PatientSearchChildOption<?>) item).getData()
                        : ((PatientChildChooseOption<?>) item).getPatient()).getDisplayName() + " ";
            }
        }
        return names;
    }
}
