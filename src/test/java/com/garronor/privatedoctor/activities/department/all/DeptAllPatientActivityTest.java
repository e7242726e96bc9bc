/*
 * Robolectric tests of the department "all patients" screen. The first test writes two
 * department-5 rows straight into the local DAO. It then opens the screen, checks the patient
 * count and the groups, and checks that a child click starts the chat URI. The second test seeds
 * the local backend over HTTP with department 6 and three followers, then syncs them into the DAO.
 * It taps a group header with real touch events and waits until the drawn rows show the names in
 * order. Each poll in that test re-runs the `layout` helper so that child views exist to inspect.
 */
package com.garronor.privatedoctor.activities.department.all;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.customview.item.PatientItemView;

import localbackend.TestBackend;
import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class DeptAllPatientActivityTest {

    @Test
    public void listsTheDepartmentsPatientsAndOpensTheirChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000914", "secret");
        // The login broadcast is handled before the doctor opens any screen.
        ShadowLooper.idleMainLooper();
        DeptPatientDao dao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
        // The first row is saved with subscribe status 1 and the second with 0, and the count
        // below reads one patient, so only the status-1 row is counted.
        save(dao, 61L, "王芳", 1L);
        save(dao, 62L, "申请中", 0L);

        // The department tab's "all patients" entry opens it for the doctor's department.
        DeptAllPatientActivity activity = Robolectric.buildActivity(DeptAllPatientActivity.class,
                DeptAllPatientActivity.newIntent(app, 5L)).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.elv_patients);
        TextView count = (TextView) activity.findViewById(R.id.tv_patient_count);
        // `await` polls until the count text is non-empty, which marks that the screen has
        // finished loading from the DAO.
        await(() -> count.getText().length() > 0);
        assertEquals("共1位患者", count.getText().toString());
        DeptAllPatientAdapter adapter = (DeptAllPatientAdapter) list.getExpandableListAdapter();
        // There are two groups, and the approved patient sits at child 0 of group 1, the ungrouped
        // one.
        assertEquals(2, adapter.getGroupCount());
        assertEquals("未分组患者", adapter.getGroup(1).getGroupName());
        assertEquals("王芳", adapter.getChild(1, 0).getName());

        // Calling the handler directly with a null view and id 0 skips layout and touch, and
        // selects group 1, child 0, which is patient 61 from the first `save`.
        activity.onChildClick(list, null, 1, 0, 0);
        assertEquals("xr://chat.department?patientId=61", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aTapOnAGroupShowsItsPatients() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        // The returned login is reused to authorize the `ChatTests.post` calls that seed the
        // backend.
        LoginResponse login = TestBackend.login(app, "13800000962", "secret");
        // The doctor heads department 6; three patients follow it.
        ChatTests.post(login, "depart/6/doctor", new FormBody.Builder().build());
        // For each follower, a wechat patient is created from the phone number, given the name,
        // and then attached to department 6.
        for (String[] follower : new String[][]{{"13900000963", "王芳"}, {"13900000964", "李娜"}, {"13900000965", "张伟"}}) {
            long id = ChatTests.wechatPatient(login, follower[0]);
            ChatTests.post(login, "patient/" + id + "/info", new FormBody.Builder().add("name", follower[1]).build());
            ChatTests.post(login, "from/patient/" + id + "/depart", new FormBody.Builder().add("departId", "6").build());
        }
        // Connecting lets the backend's data reach the local DAO, and the await blocks until all
        // three rows are stored before the screen opens.
        TestBackend.connect(app);
        await(() -> DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT).queryForAll().size() == 3);

        DeptAllPatientActivity activity = Robolectric.buildActivity(DeptAllPatientActivity.class,
                DeptAllPatientActivity.newIntent(app, 6L)).setup().visible().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.elv_patients);
        // `layout` always returns true, so it only forces a fresh measure and layout on every poll
        // before the group count is read.
        await(() -> layout(activity) && list.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("未分组患者", ((DeptAllPatientAdapter) list.getExpandableListAdapter()).getGroup(1).getGroupName());
        // The doctor taps the group's row (its folded mark and its name).
        View group = list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)) - list.getFirstVisiblePosition());
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The touch lands at the horizontal middle and a quarter of the way down the header
            // row. After each event the main looper idles 500 ms, so the click's handling runs
            // before the next event.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, group.getWidth() / 2f, group.getTop() + group.getHeight() / 4f, 0));
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        // The expected string lists the followers in the reverse of the order they were created.
        await(() -> layout(activity) && names(list).equals("张伟 李娜 王芳 "));
    }

    private static boolean layout(DeptAllPatientActivity activity) {
        View root = activity.getWindow().getDecorView();
        // The decor view is measured at an exact 1080x1920 and laid out at that size, so the list
        // creates and positions its rows without a real screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return true;
    }

    /** The names of the patient rows the list draws. */
    private static String names(ExpandableListView list) {
        String names = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only visible `PatientItemView` rows count, which skips group headers and hidden
            // rows; each name gets a trailing space to match the expected strings.
            if (list.getChildAt(i) instanceof PatientItemView && list.getChildAt(i).isShown()) {
                names += ((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText() + " ";
            }
        }
        return names;
    }

    private static void save(DeptPatientDao dao, long patientId, String name, long approved) throws Exception {
        DeptPatient patient = new DeptPatient();
        patient.setPatientId(patientId);
        // The department id is fixed at 5, the same id the first test passes to `newIntent`, so
        // these rows belong to the opened department.
        patient.setDepartId(5L);
        patient.setName(name);
        patient.setSubscribeStatus(approved);
        patient.setCreated(System.currentTimeMillis());
        dao.createOrUpdate(patient);
    }
}
