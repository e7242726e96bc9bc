/*
 * Robolectric tests of AllPatientHeaderView's three sort entries. Before each test, three patients
 * are written straight into the local database through PatientDao, and the header is built inside
 * a bare Activity. open taps one entry, builds the activity it launched and flattens the visible
 * texts of its expandable list's groups and children into one '|'-separated string. The tests
 * check order and absence in that string with regexes and indexOf.
 */
package com.garronor.privatedoctor.activities.patient.view;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;

import localbackend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The patient list's header opens the stored patients sorted by letter, by time added and by fee. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class AllPatientHeaderViewTest {

    private Activity host;
    private AllPatientHeaderView header;

    @Before
    public void storePatients() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000621", "secret");
        PatientDao dao = (PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT);
        String[] names = {"王芳", "李雷", "韩梅"};
        // 王芳 and 李雷 get status 1 and 韩梅 gets 4; the letter and time tests expect 韩梅 in neither
        // list.
        long[] statuses = {1, 1, 4};
        for (int i = 0; i < names.length; i++) {
            Patient patient = new Patient();
            // Ids 621, 622 and 623, in the order of names.
            patient.setId(621L + i);
            patient.setName(names[i]);
            patient.setSubscribeStatus(statuses[i]);
            // Only 李雷 (i == 1) is created now; the other two share an older fixed time, so 李雷
            // comes first by time added.
            patient.setCreated(i == 1 ? System.currentTimeMillis() : 1500000000000L);
            dao.createOrUpdate(patient);
        }
        host = Robolectric.buildActivity(Activity.class).setup().get();
        header = new AllPatientHeaderView(host);
    }

    @Test
    public void sortsByLetterWithoutHistoryPatients() throws Exception {
        String shown = open(R.id.tv_to_order_by_character, R.id.patient_sort_by_character_list_id);
        // Group letters must come before their patients: L, then 李雷, then W, then 王芳.
        assertTrue(shown, shown.matches("(?s).*L.*李雷.*W.*王芳.*") && !shown.contains("韩梅"));
    }

    @Test
    public void sortsNewestFirstByTimeAdded() throws Exception {
        String shown = open(R.id.tv_to_add_time, R.id.elv_patients);
        assertTrue(shown, shown.matches("(?s).*李雷.*王芳.*") && !shown.contains("韩梅"));
    }

    @Test
    public void sortsByFeeIntoFreePatients() throws Exception {
        String shown = open(R.id.tv_sort_by_fee, R.id.elv_patients);
        // Both status-1 patients must fall between the 永久免费 group's text and the next group's
        // text, 限天数免费随访.
        int free = shown.indexOf("永久免费"), next = shown.indexOf("限天数免费随访");
        assertTrue(shown, free < shown.indexOf("王芳") && shown.indexOf("王芳") < next && free < shown.indexOf("李雷") && shown.indexOf("李雷") < next);
    }

    /** Taps the header's entry, starts what it opens and gives the texts its list shows, groups and patients. */
    private String open(int entry, int listId) throws Exception {
        header.findViewById(entry).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        // The launched class is loaded by name, so one helper serves screens of different types.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        ExpandableListView list = (ExpandableListView) screen.findViewById(listId);
        StringBuilder shown = new StringBuilder();
        // The adapter fills in after the screen starts, so groups are read only once there is at
        // least one.
        await(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Each group is rendered expanded, then each of its children, with the last child
            // flagged as last, as the list itself would.
            texts(adapter.getGroupView(g, true, null, list), shown);
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                texts(adapter.getChildView(g, c, c == adapter.getChildrenCount(g) - 1, null, list), shown);
            }
        }
        return shown.toString();
    }

    private static void texts(View view, StringBuilder into) {
        // Hidden TextViews are skipped, so labels set invisible or gone don't count as shown.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            into.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), into);
        }
    }
}
