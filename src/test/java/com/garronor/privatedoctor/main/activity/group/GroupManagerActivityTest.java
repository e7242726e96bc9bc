/*
 * Exercises the patient group manager against the local backend: creating a group from chosen
 * patients, changing a group's members, keeping a dragged order, the group-message page, and the
 * department variant of the screen. Patients come from PatientRequestScreensTest.request and are
 * approved through PatientService. Group changes pass through GroupFormActivity and
 * PatientMultiSelectionActivity, whose result reaches the form through receiveResult. Outcomes are
 * read from the local DAOs once TestBackend.connect is in place, and from the manager's first row,
 * written as name(count). Between checks the controller is paused and resumed before that row is
 * awaited.
 */
package com.garronor.privatedoctor.main.activity.group;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupRelationDao;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.common.selection.PatientMultiSelectionActivity;
import com.garronor.privatedoctor.activities.patient.fragment.allpatient.patientmanager.PatientManageActivity;
import com.garronor.privatedoctor.activities.patient.groupmanager.PatientGroupManagerActivity;
import com.garronor.privatedoctor.activities.patient.request.PatientRequestScreensTest;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.activities.web.WebFragment;
import com.garronor.privatedoctor.activities.web.sub.WebSubActivitiesTest;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.PatientGroupService;
import com.landelin.wrapper.http.work.service.PatientService;
import com.garronor.privatedoctor.main.activity.GroupFormActivity;

import localbackend.TestBackend;
import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class GroupManagerActivityTest {

    /**
     * Returns the text of the group list's first row, or null while nothing is laid out. The list
     * is measured and laid out at 480 by 1600 so that it creates its child views; before that
     * getChildCount is 0. A row reads like 复诊组(2): the group's name followed by its patient count.
     */
    private static String firstGroup(Activity manager) {
        ListView list = (ListView) manager.findViewById(R.id.dlv_group_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // A row without the content text view also gives null, so an await on a particular string
        // just tries again.
        TextView name = list.getChildCount() == 0 ? null : (TextView) list.getChildAt(0).findViewById(R.id.group_list_item_content_tv);
        return name == null ? null : name.getText().toString();
    }

    @Test
    public void aGroupOfTwoPatientsShowsTheirCountAndIsCheckedOnEach() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000025", "secret");
        // Two patients who asked by WeChat (the group's patients are chosen among those), taken on.
        long first = PatientRequestScreensTest.request(login, "张三", "13900000251");
        long second = PatientRequestScreensTest.request(login, "李四", "13900000252");
        PatientService service = XRWrapper.createService(PatientService.class);
        // Both requests must be approved for the two to become the doctor's patients. The check
        // fails if either answer is unsuccessful.
        assertTrue(service.approvePatient(first, null).execute().body().isSuccess() && service.approvePatient(second, null).execute().body().isSuccess());
        // After connect, two rows in the local patient table show that the approved patients have
        // arrived.
        TestBackend.connect(app);
        PatientDao patients = DatabaseHelper.getXDao(DaoAlias.PATIENT);
        await(() -> patients.queryForAll().size() == 2);

        ActivityController<GroupManagerActivity> controller = Robolectric.buildActivity(GroupManagerActivity.class,
                GroupManagerActivity.newIntent(app, 0)).setup();
        GroupManagerActivity manager = controller.get();
        manager.findViewById(R.id.tv_new_group).performClick();
        Activity form = Robolectric.buildActivity(GroupFormActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
        // Saving with no name shows the empty-name toast, and nothing is saved yet.
        form.findViewById(R.id.btn_group_save).performClick();
        assertEquals(app.getString(R.string.group_form_name_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_group_name)).setText("复诊组");
        form.findViewById(R.id.tv_group_patients).performClick();
        Intent choose = shadowOf(form).getNextStartedActivity();
        // visible() makes the chooser visible, and its list is awaited before its buttons are
        // used.
        Activity chooser = Robolectric.buildActivity(PatientMultiSelectionActivity.class, choose).setup().visible().get();
        await(() -> ((ExpandableListView) chooser.findViewById(R.id.elv_patients)).getExpandableListAdapter().getGroupCount() > 0);
        // Select all checks every listed patient, here the two approved ones.
        chooser.findViewById(R.id.rb_select_all).performClick();
        chooser.findViewById(R.id.btn_next).performClick();
        // The form gets the chooser's result through receiveResult, matched to the choose intent
        // it started, as if the chooser had returned RESULT_OK.
        shadowOf(form).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        form.findViewById(R.id.btn_group_save).performClick();
        await(form::isFinishing);

        // The stand-in tells the app's channel which groups each patient is now in.
        PatientGroupRelationDao relations = DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION);
        // A relation row for the first patient shows that the membership reached the local
        // database. Only then is the manager paused and resumed.
        await(() -> relations.queryByPatientId(first).size() == 1);
        controller.pause().resume();
        await(() -> "复诊组(2)".equals(firstGroup(manager)));
        PatientGroupManagerActivity groups = Robolectric.buildActivity(PatientGroupManagerActivity.class,
                PatientGroupManagerActivity.newIntent(app, first, -1L)).setup().get();
        ListView list = (ListView) groups.findViewById(R.id.lv_groups);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Opened for the first patient, the patient's group screen lists the one group and has it
        // checked.
        assertTrue(list.isItemChecked(0));
    }

    /** A group opened from the manager keeps its patients when one is added, and can be emptied (its patients are editable in the chooser). */
    @Test
    public void aPatientAddedToAGroupJoinsThoseInItAndAllCanBeTakenOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000029", "secret");
        long first = PatientRequestScreensTest.request(login, "张三", "13900000291");
        long second = PatientRequestScreensTest.request(login, "李四", "13900000292");
        PatientService service = XRWrapper.createService(PatientService.class);
        assertTrue(service.approvePatient(first, null).execute().body().isSuccess() && service.approvePatient(second, null).execute().body().isSuccess());
        // The group is created directly through PatientGroupService with only the first patient,
        // so the manager starts at 高血压(1).
        XRWrapper.createService(PatientGroupService.class).newGroup("高血压", "g1", Collections.singletonList(first), null).execute();
        TestBackend.connect(app);
        PatientGroupRelationDao relations = DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION);
        await(() -> relations.queryByPatientId(first).size() == 1);
        ActivityController<GroupManagerActivity> controller = Robolectric.buildActivity(GroupManagerActivity.class,
                GroupManagerActivity.newIntent(app, 0)).setup();
        await(() -> "高血压(1)".equals(firstGroup(controller.get())));

        // 李四 (未分组患者) checked beside 张三: both are in the group.
        editGroup(controller.get(), 1, 0);
        // After the edit, each patient has exactly one relation, and the first row must read
        // 高血压(2).
        await(() -> relations.queryByPatientId(first).size() == 1 && relations.queryByPatientId(second).size() == 1);
        controller.pause().resume();
        await(() -> "高血压(2)".equals(firstGroup(controller.get())));
        // Both unchecked (the group's own rows): the group is left empty.
        editGroup(controller.get(), 0, 0, 0, 1);
        // Once both are unchecked, neither patient has a relation. The group itself stays in the
        // list as 高血压(0).
        await(() -> relations.queryByPatientId(first).isEmpty() && relations.queryByPatientId(second).isEmpty());
        controller.pause().resume();
        await(() -> "高血压(0)".equals(firstGroup(controller.get())));
    }

    /** Opens the manager's first group, taps the chooser's rows given as (group, child) pairs, and saves. */
    private static void editGroup(GroupManagerActivity manager, int... rows) throws Exception {
        // onItemClick(0) opens the form for the first group. The steps then follow the first test:
        // chooser, receiveResult, save.
        manager.onItemClick(0);
        Activity form = Robolectric.buildActivity(GroupFormActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
        form.findViewById(R.id.tv_group_patients).performClick();
        Intent choose = shadowOf(form).getNextStartedActivity();
        Activity chooser = Robolectric.buildActivity(PatientMultiSelectionActivity.class, choose).setup().visible().get();
        ExpandableListView list = (ExpandableListView) chooser.findViewById(R.id.elv_patients);
        await(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        // rows is read two at a time as group and child positions, so it must have an even length.
        // Each pair goes to the adapter's own child-click handler, which checks or unchecks that
        // patient.
        for (int i = 0; i < rows.length; i += 2) {
            ((ExpandableListView.OnChildClickListener) list.getExpandableListAdapter()).onChildClick(list, null, rows[i], rows[i + 1], 0);
        }
        chooser.findViewById(R.id.btn_next).performClick();
        shadowOf(form).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        form.findViewById(R.id.btn_group_save).performClick();
        await(form::isFinishing);
    }

    /** A group dragged to the top stays there when the manager opens again. */
    @Test
    public void aDraggedOrderIsKeptOnReopening() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000027", "secret");
        PatientGroupService service = XRWrapper.createService(PatientGroupService.class);
        // Two empty groups are created in order, and 糖尿病, the later one, is then awaited as the
        // first row.
        service.newGroup("高血压", "g1", Collections.<Long>emptyList(), null).execute();
        service.newGroup("糖尿病", "g2", Collections.<Long>emptyList(), null).execute();
        ActivityController<GroupManagerActivity> controller = Robolectric.buildActivity(GroupManagerActivity.class,
                GroupManagerActivity.newIntent(app, 0)).setup();
        await(() -> "糖尿病(0)".equals(firstGroup(controller.get())));
        // drop(1, 0) moves the second row to the top, putting 高血压 first.
        controller.get().drop(1, 0);
        // Leaving the screen sends the order; the answer is stored as the server sorts it.
        controller.pause();
        PatientGroupDao groups = DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP);
        // The new order is awaited in the group table before a fresh manager is built, and that
        // manager must also show 高血压 first.
        await(() -> groups.queryPatientGroupByLoginId().get(0).getGroupName().equals("高血压"));
        GroupManagerActivity again = Robolectric.buildActivity(GroupManagerActivity.class, GroupManagerActivity.newIntent(app, 0)).setup().get();
        await(() -> "高血压(0)".equals(firstGroup(again)));
    }

    /** 选择分组 opens 选择群发对象 (智能小护士): the doctor's groups, each opening the page of its automatic message. */
    @Test
    public void chooseGroupOpensTheGroupsWithTheirAutomaticMessages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000028", "secret");
        XRWrapper.createService(PatientGroupService.class).newGroup("高血压", "g1", Collections.<Long>emptyList(), null).execute();
        GroupManagerActivity manager = Robolectric.buildActivity(GroupManagerActivity.class, GroupManagerActivity.newIntent(app, 0)).setup().get();
        await(() -> "高血压(0)".equals(firstGroup(manager)));
        // The choose-group text starts a WebCommonActivity, and the HTML of its fragment's web
        // view is read back.
        manager.findViewById(R.id.tv_choose_group).performClick();
        WebCommonActivity page = Robolectric.buildActivity(WebCommonActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
        String html = WebSubActivitiesTest.page(((WebFragment) page.getSupportFragmentManager().findFragmentById(R.id.content)).getWebView());
        // The page must call LandeLinJSBridge with a /page/assistant/<digits>/group path and list
        // 高血压 followed by 未设置.
        assertTrue(html, html.matches("(?s).*LandeLinJSBridge.call\\('/page/assistant/\\d+/group'\\)\">患者加入分组“高血压”后：未设置</li>.*"));
    }

    /** A department's patient manager opens its group manager with the department's bar: its colour, its title. */
    @Test
    public void theDepartmentsGroupManagerOpensWithItsBar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000026", "secret");
        // An empty form is posted to depart/9/doctor before department 9's patient manager is
        // opened.
        ChatTests.post(login, "depart/9/doctor", new FormBody.Builder().build());
        Activity manage = Robolectric.buildActivity(PatientManageActivity.class, PatientManageActivity.newIntent(app, 9L)).setup().get();
        manage.findViewById(R.id.tv_group_manager).performClick();
        // The group manager is built from the intent the patient manager started, so it carries
        // whatever the department screen passed.
        GroupManagerActivity manager = Robolectric.buildActivity(GroupManagerActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        Toolbar bar = (Toolbar) manager.findViewById(R.id.title_toolbar);
        // The bar's background must be a ColorDrawable of dept_title_color, and its title must be
        // the patient_manage_group string.
        assertEquals(app.getResources().getColor(R.color.dept_title_color), ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(app.getString(R.string.patient_manage_group), bar.getTitle().toString());
    }
}
