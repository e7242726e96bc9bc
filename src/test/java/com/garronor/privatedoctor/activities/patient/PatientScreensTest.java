/*
 * Robolectric tests that start patient screens directly with the extras they read, using only the
 * local database and no backend. Before each test one patient (id 71) is stored in one group (gid
 * 7), and the database is cleared after it. Tests check four things. The common-field list returns
 * the checked field in its result intent. DoctorAllPatientActivity shows two pages, the patient
 * count and the group. Its fee ranking lists the patient in its fourth group and its footer opens
 * HistoryPatientActivity. Both multi-select screens hand back the checked patient.
 */
package com.garronor.privatedoctor.activities.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupRelationDao;
import com.garronor.doctor.provider.dal.dao.patient.CommonFieldDao;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientGroup;
import com.garronor.doctor.provider.dal.pojo.PatientGroupRelation;
import com.garronor.doctor.provider.dal.pojo.patient.CommonField;
import com.garronor.doctor.provider.model.view.patient.PatientCollectionViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.patient.all.DoctorAllPatientActivity;
import com.garronor.privatedoctor.activities.patient.fragment.allpatient.patientmanager.HistoryPatientActivity;
import com.garronor.privatedoctor.activities.patient.common.selectmultiple.CommonExternalPatientSelectMultipleActivity;
import com.garronor.privatedoctor.activities.patient.common.selectmultiple.CommonPatientSelectMultipleActivity;
import com.garronor.privatedoctor.activities.patient.common.selectmultiple.CommonPatientSelectMultipleActivity.ExtraKey;
import com.garronor.privatedoctor.activities.patient.profile.form.CommonFieldListActivity;
import com.garronor.privatedoctor.activities.patient.sort.PatientSortByFeeActivity;
import com.garronor.privatedoctor.media.SelectableItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

/** Patient screens that nothing in the app opens yet, started with the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class PatientScreensTest {

    /**
     * Read when the test instance is built; JUnit makes one instance per test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void patientInGroup() throws Exception {
        Patient patient = new Patient();
        patient.setId(71L);
        patient.setName("王芳");
        patient.setSubscribeStatus(1L);
        ((PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT)).createOrUpdate(patient);
        PatientGroup group = new PatientGroup();
        group.setGid(7L);
        group.setGroupName("高血压");
        ((PatientGroupDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP)).createOrUpdate(group);
        PatientGroupRelation member = new PatientGroupRelation();
        member.setPatientId(71L);
        member.setGid(7L);
        // The relation row is only created when no matching one exists, so the patient is linked
        // to the group once.
        PatientGroupRelationDao members = DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION);
        if (members.queryForMatching(member).isEmpty()) {
            members.create(member);
        }
    }

    @After
    public void clear() throws Exception {
        // Clears the database helper after each test, so fields and rows a test creates are gone
        // before the next @Before seeds again.
        DatabaseHelper.clear();
    }

    @Test
    public void commonFieldListReturnsTheCheckedFields() throws Exception {
        ((CommonFieldDao) DatabaseHelper.getXDao(DaoAlias.COMMON_FIELD)).createOrUpdate(new CommonField(5L, "血压", 0, null));
        CommonFieldListActivity activity = Robolectric.buildActivity(CommonFieldListActivity.class,
                new Intent(app, CommonFieldListActivity.class).putExtra("deptId", -1L)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_fields);
        assertEquals(1, list.getCount());
        // Clicking position 0 with a null view checks the first row; confirm then finishes with
        // it.
        list.performItemClick(null, 0, 0);
        activity.findViewById(R.id.btn_confirm).performClick();
        assertTrue(activity.isFinishing());
        // Confirming finishes the screen with RESULT_OK and the checked fields as a serializable
        // list under "selected".
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Unchecked cast: the extra is read back as the list type the screen put in.
        List<CommonField> selected = (List<CommonField>) shadowOf(activity).getResultIntent().getSerializableExtra("selected");
        assertEquals("血压", selected.get(0).getName());
    }

    @Test
    public void allPatientsShowsTheDoctorsGroupsAndTheDepartmentPage() throws Exception {
        // visible() attaches the screen to a window so its pager and lists are laid out.
        final DoctorAllPatientActivity activity = Robolectric.buildActivity(DoctorAllPatientActivity.class,
                new Intent(app, DoctorAllPatientActivity.class)).setup().visible().get();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_container)).getAdapter().getCount());
        final TextView count = (TextView) activity.findViewById(R.id.tv_patient_count);
        // The count is filled in after setup, so the test waits until it shows "1" before checking
        // the whole text.
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                return count.getText().toString().contains("1");
            }
        });
        // The text embeds the count, so one seeded patient gives "共1位患者".
        assertEquals("共1位患者", count.getText().toString());
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.elv_patients);
        // Group names are joined with commas so the assertion message shows every group when "高血压"
        // is missing.
        String groups = "";
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            groups += ((PatientCollectionViewModel) list.getExpandableListAdapter().getGroup(i)).getGroupName() + ",";
        }
        assertTrue(groups, groups.contains("高血压"));
    }

    @Test
    public void allPatientsHeaderRanksTheDoctorsOwnPatientsByFee() throws Exception {
        DoctorAllPatientActivity all = Robolectric.buildActivity(DoctorAllPatientActivity.class,
                new Intent(app, DoctorAllPatientActivity.class)).setup().visible().get();
        // 我的患者's header: 收益排行 of the doctor's own patients (no department).
        all.findViewById(R.id.tv_sort_by_fee).performClick();
        Intent ranking = shadowOf(all).getNextStartedActivity();
        assertEquals(PatientSortByFeeActivity.class.getName(), ranking.getComponent().getClassName());
        PatientSortByFeeActivity byFee = Robolectric.buildActivity(PatientSortByFeeActivity.class, ranking).setup().get();
        final ExpandableListAdapter groups = ((ExpandableListView) byFee.findViewById(R.id.elv_patients)).getExpandableListAdapter();
        // Waits until at least four groups are bound, so getGroup(3) below exists.
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                return groups.getGroupCount() > 3;
            }
        });
        // Index 3 is the fourth group; it must be "永久免费" and hold the seeded patient.
        PatientCollectionViewModel free = (PatientCollectionViewModel) groups.getGroup(3);
        assertEquals("永久免费", free.getGroupName());
        assertEquals("王芳", free.getPatients().get(0).getName());
        // Its footer: all the doctor's patients (1), and a tap opens 历史患者.
        ListAdapter rows = ((ExpandableListView) byFee.findViewById(R.id.elv_patients)).getAdapter();
        // getView with null arguments returns the footer view itself, whose text and click are
        // tested.
        final TextView footer = (TextView) rows.getView(rows.getCount() - 1, null, null);
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                // The footer text is two lines, with the patient count on the second, and it fills
                // in after loading, hence the wait.
                return footer.getText().toString().equals("查看历史患者\n共1位患者");
            }
        });
        footer.performClick();
        assertEquals(HistoryPatientActivity.class.getName(), shadowOf(byFee).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selectMultipleHandsBackTheCheckedPatients() throws Exception {
        // Both screens run the same steps; the external variant is a subclass, so the same field
        // and view ids are used.
        for (Class<? extends CommonPatientSelectMultipleActivity> screen : new Class[]{
                CommonPatientSelectMultipleActivity.class, CommonExternalPatientSelectMultipleActivity.class}) {
            final CommonPatientSelectMultipleActivity activity = Robolectric.buildActivity(screen, new Intent(app, screen)
                    .putExtra(ExtraKey.REQUEST_SELECT_BUTTON_TEXT.name(), "发送")).setup().get();
            final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.common_patient_select_multipe_exlv);
            // The adapter is set once the patients load, so the test waits for it.
            ChatTests.await(new Callable<Boolean>() {
                public Boolean call() {
                    return list.getExpandableListAdapter() != null;
                }
            });
            // Group 0 must hold exactly the one seeded patient.
            assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
            activity.selectAllCheckBox.performClick();
            Button share = (Button) activity.findViewById(R.id.common_patient_select_multipe_share_btn);
            // With one patient checked the label reads "发送(1)": the given text followed by the
            // count in parentheses.
            assertEquals("发送(1)", share.getText().toString());
            share.performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            List<SelectableItem<Patient>> picked = (List<SelectableItem<Patient>>) shadowOf(activity).getResultIntent()
                    .getSerializableExtra(ExtraKey.REQUEST_SELECTED_PATIENTS.name());
            // The returned item wraps the patient seeded in @Before, id 71.
            assertEquals(71L, (long) picked.get(0).getItem().getId());
        }
    }
}
