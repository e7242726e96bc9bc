/*
 * Drives several choosers the way their callers open them and reads what each one hands back. The
 * friend and patient choosers are filled from local tables and confirmed with their buttons. The
 * department and major choosers go through typeIn, which taps the last row and answers the short
 * form it opens. The place choosers go through level, which opens a chooser on a ChooseOption plus
 * the ChoseResult built so far and taps one row.
 */
package com.garronor.privatedoctor.activities.common.selection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.common.search.HospitalSearchActivity;
import com.garronor.privatedoctor.main.activity.sample.ShortCommonResultFormActivity;
import com.landelin.hippo.ui.controls.select.ChooseOption;
import com.landelin.hippo.ui.controls.select.ChooseViewer;
import com.landelin.hippo.ui.controls.select.ChoseResult;

import localbackend.LocalBackend;
import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

/** The choosers as their callers open them: friends to invite, patients to share to, a department or major typed in. */
@RunWith(RobolectricTestRunner.class)
public class SelectionActivitiesTest {

    /**
     * Shared by all the tests and helpers, which build their intents against this application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theInvitedFriendsAreReturned() throws Exception {
        ((DoctorFriendDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND)).saveFriendList(1L,
                Arrays.asList(friend(601L, "张三", 0), friend(602L, "李四", 2)));
        // As the group chat invitation opens it.
        MultiFriendAvatarChooseActivity activity = Robolectric.buildActivity(MultiFriendAvatarChooseActivity.class,
                MultiFriendAvatarChooseActivity.newIntent(app, "添加", "添加医生")).setup().get();
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.selection_lv);
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getExpandableListAdapter().getGroupCount() > 0;
            }
        });
        // A friend whose request is still pending is not offered.
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // With the pending 602 dropped, a single group is left, holding 601.
        assertEquals(1, adapter.getGroupCount());
        // Clicking the child view itself checks that friend, and confirm then returns the checked
        // ids.
        adapter.getChildView(0, 0, true, null, list).performClick();
        activity.findViewById(R.id.btn_confirm).performClick();

        assertTrue(activity.isFinishing());
        // The result is a list of login ids, here just 601.
        assertEquals(Collections.singletonList(601L), MultiFriendAvatarChooseActivity.getValueSelected(shadowOf(activity).getResultIntent()));
    }

    @Test
    public void thePatientsToShareToAreReturned() throws Exception {
        LocalBackend backend = TestBackend.start();
        try {
            TestBackend.login(app, "13800000091", "secret1");
            PatientDao dao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
            dao.create(patient(91L, "王芳"));
            // As the share sheet opens it.
            PatientMultiSelectionActivity activity = Robolectric.buildActivity(PatientMultiSelectionActivity.class,
                    PatientMultiSelectionActivity.newIntent(app, new PatientSelectionFragment.PatientSelectionConfig())).setup().visible().get();
            // A final local lets the anonymous Callable reach the activity.
            final Activity host = activity;
            ChatTests.await(new Callable<Boolean>() {
                public Boolean call() {
                    ExpandableListView list = (ExpandableListView) host.findViewById(R.id.elv_patients);
                    // elv_patients may not exist yet, so the check allows a null lookup before it
                    // reads the adapter.
                    return list != null && list.getExpandableListAdapter().getGroupCount() > 0;
                }
            });
            activity.findViewById(R.id.rb_select_all).performClick();
            activity.findViewById(R.id.btn_next).performClick();

            assertTrue(activity.isFinishing());
            PatientSelectionFragment.PatientSelectionResult result = (PatientSelectionFragment.PatientSelectionResult)
                    shadowOf(activity).getResultIntent().getSerializableExtra("EXTRA_RESULT");
            // patient() makes 91 approved and reached by WeChat, so select-all returns it alone.
            assertArrayEquals(new long[]{91L}, result.getPatientIds());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aTypedDepartmentOrMajorIsReturned() throws Exception {
        LocalBackend backend = TestBackend.start();
        try {
            // The departments come from this test's stand-in (a client of an earlier test may point elsewhere).
            TestBackend.login(app, "13800000092", "secret1");
            // typeIn returns what the form handed back, so the department chosen is exactly the
            // typed text.
            assertEquals("全科", typeIn(DeptChooseActivity.class, new ChooseOption("科室"), "全科"));
            // A major is chosen under its category, as the category list hands it on.
            ChooseOption category = new ChooseOption("临床医学");
            // The category carries one listed major; choosing "other" must still return the typed
            // value and not that major.
            category.addItem(new ChooseOption("内科学"));
            assertEquals("中西医结合", typeIn(ChooseMajorActivity.class, category, "中西医结合"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aPlaceIsChosenLevelByLevel() {
        // The city level, as the province level hands on the province chosen (the provinces are the server's list).
        ChooseOption province = new ChooseOption("江苏");
        // The province holds two cities: 南京 at row 0, which has one district, and 苏州 at row 1,
        // which has none.
        ChooseOption nanjing = new ChooseOption("南京");
        nanjing.addItem(new ChooseOption("鼓楼区"));
        province.addItem(nanjing);
        province.addItem(new ChooseOption("苏州"));
        // The path chosen so far holds only the province, so the city level's result starts with
        // it.
        ChoseResult chosen = new ChoseResult();
        chosen.addChoseOption(province);

        // A bank's city is the last level: the province and city go back.
        Activity bank = level(BankCityChooseActivity.class, province, chosen, 1);
        ChoseResult result = shadowOf(bank).getResultIntent().getParcelableExtra(ChooseViewer.SELECTED);
        // Row 1 is 苏州, so the result lists 江苏 first and has 苏州 as its last choice.
        assertEquals(Arrays.asList("江苏", "苏州"), Arrays.asList(result.getChoseOptionList().get(0).getValue(), result.getLastChoice().getValue()));

        // A city with districts opens the district level.
        Intent next = shadowOf(level(LocationChooseActivity.class, province, chosen, 0)).getNextStartedActivityForResult().intent;
        // Row 0 is 南京, which has a district, so instead of finishing, the chooser starts another
        // LocationChooseActivity on 南京.
        assertEquals(LocationChooseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("南京", ((ChooseOption) next.getParcelableExtra(ChooseViewer.PARAM)).getValue());

        // A hospital not listed is searched for by name: the name found is the choice.
        Activity hospital = level(HospitalChooseActivity.class, province, chosen, 2);
        // Row 2 is one past the two cities, and it opens HospitalSearchActivity for a result.
        Intent search = shadowOf(hospital).getNextStartedActivityForResult().intent;
        assertEquals(HospitalSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search answers with a plain string under SELECTED, and the chooser wraps it into a
        // ChoseResult.
        shadowOf(hospital).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra(ChooseViewer.SELECTED, "南京鼓楼医院"));
        result = shadowOf(hospital).getResultIntent().getParcelableExtra(ChooseViewer.SELECTED);
        assertEquals("南京鼓楼医院", result.getLastChoice().getValue());
    }

    /**
     * Passes the option to show under PARAM and the path so far under SELECTED, then taps a row
     * with a null view, using the row as both position and id. Callers read either the finished
     * result or the next activity started.
     */
    private Activity level(Class<? extends Activity> chooser, ChooseOption option, ChoseResult chosen, int row) {
        Intent intent = new Intent(app, chooser).putExtra(ChooseViewer.PARAM, option).putExtra(ChooseViewer.SELECTED, chosen);
        Activity activity = Robolectric.buildActivity(chooser, intent).setup().get();
        ((ListView) activity.findViewById(R.id.selection_lv)).performItemClick(null, row, row);
        return activity;
    }

    /** Opens the chooser as the profile form does, takes "other" and returns what the form gives back. */
    private String typeIn(Class<? extends Activity> chooser, ChooseOption option, String typed) throws Exception {
        // Only PARAM is passed here, with no path so far.
        Intent intent = new Intent(app, chooser).putExtra(ChooseViewer.PARAM, option);
        Activity activity = Robolectric.buildActivity(chooser, intent).setup().get();
        // "Other" is the row under the options, once they are there (a list from the server comes later).
        ListView list = (ListView) activity.findViewById(R.id.selection_lv);
        // The adapter stays null until the options arrive, so the count is read only after it is
        // set.
        ChatTests.await(() -> list.getAdapter() != null);
        // "Other" is the last row: with four options plus "other", the count is 5 and row 4 is
        // tapped.
        list.performItemClick(null, list.getCount() - 1, list.getCount() - 1);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult form = shadow.getNextStartedActivityForResult();
        // Tapping "other" must start the short form for a result and must not finish the chooser.
        assertEquals(ShortCommonResultFormActivity.class.getName(), form.intent.getComponent().getClassName());
        // The typed text goes back under the name of RESULT_FORM_CONTENT, and the chooser then
        // finishes with it as the last choice.
        shadow.receiveResult(form.intent, Activity.RESULT_OK, new Intent()
                .putExtra(ShortCommonResultFormActivity.IntentKey.RESULT_FORM_CONTENT.name(), typed));
        assertTrue(activity.isFinishing());
        ChoseResult result = shadow.getResultIntent().getParcelableExtra(ChooseViewer.SELECTED);
        return result.getLastChoice().getValue();
    }

    private static Friend friend(long id, String name, int status) {
        Friend friend = new Friend();
        friend.setLoginId(id);
        friend.setName(name);
        friend.setStatus(status);
        friend.setCertifyStatus(3);
        return friend;
    }

    /**
     * Package-private and static. Every patient made here is approved and reached by WeChat.
     */
    static Patient patient(long id, String name) {
        Patient patient = new Patient();
        patient.setId(id);
        patient.setName(name);
        patient.setIsWeixin(true);
        patient.setSubscribeStatus(1L);
        return patient;
    }
}
