/*
 * Drives the patient choosers through Robolectric against a local backend, with the database
 * seeded before each test: two patients, where only 71 is flagged as WeChat and belongs to group
 * 7. The schedule test waits for the single-choice list fragment to fill, taps the first row and
 * reads the chosen patient back from the result intent. The share test opens three multi-choice
 * choosers through chooseAll, which waits for a PatientGroupSelectFragment, ticks the footer's all
 * box, confirms and returns the result intent. The expected ids separate the choosers that keep
 * only WeChat patients (71 alone) from the one that keeps both.
 */
package com.garronor.privatedoctor.activities.common.selection.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupRelationDao;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientGroup;
import com.garronor.doctor.provider.dal.pojo.PatientGroupRelation;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ChatTests;

import localbackend.LocalBackend;
import localbackend.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The patient choosers as their callers open them, over the doctor's patients 71 (on WeChat, in a
 * group) and 72 (not): one patient for a schedule; all of a page for a share, WeChat only.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientChooseActivitiesTest {

    /**
     * Application context shared by the login and by every Intent built in these tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Held in a field so that stop() can shut down the backend that patients() started, one per
     * test.
     */
    private LocalBackend backend;

    @Before
    public void patients() throws Exception {
        // The backend is started and the doctor logged in before any rows are written; the
        // returned backend is stopped in stop().
        backend = TestBackend.start();
        TestBackend.login(app, "13800000071", "secret1");
        // Seeds the WeChat/non-WeChat split that the assertions depend on: WeChat-only choosers
        // must list [71], while the plain multi chooser lists [71, 72].
        PatientDao dao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
        dao.create(patient(71L, "王芳", true));
        dao.create(patient(72L, "李雷", false));
        // 71 is in the doctor's group "高血压", 72 in none.
        PatientGroup group = new PatientGroup();
        // The relation below reuses gid 7, which is what ties patient 71 to this group.
        group.setGid(7L);
        group.setGroupName("高血压");
        ((PatientGroupDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP)).create(group);
        PatientGroupRelation member = new PatientGroupRelation();
        member.setPatientId(71L);
        member.setGid(7L);
        ((PatientGroupRelationDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION)).create(member);
    }

    @After
    public void stop() {
        // Releases the backend so that the next test can start its own.
        backend.stop();
    }

    @Test
    public void theScheduleGetsThePatientTapped() throws Exception {
        // As the schedule form opens it, the doctor's own patients (WeChat only by default).
        PatientChooseActivity activity = Robolectric.buildActivity(PatientChooseActivity.class,
                new Intent(app, PatientChooseActivity.class).putExtra("deptId", -1L)).setup().get();
        // The chooser's list lives in the fragment at fl_container, whose root view is cast
        // straight to a ListView.
        final Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // The list fills asynchronously, so counting rows before it has any would see zero; await
        // polls until at least one row is present.
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) fragment.getView()).getCount() > 0;
            }
        });
        ListView list = (ListView) fragment.getView();
        // Only one row appears, because 72 is not a WeChat patient and this chooser keeps only
        // WeChat patients by default.
        assertEquals(1, list.getCount());
        // Taps position 0 with a null view and id 0, which is enough to select the only row.
        list.performItemClick(null, 0, 0);
        assertTrue(activity.isFinishing());
        // The chosen patient comes back as a serializable BasePatient under "result", and its id
        // must be the WeChat patient's.
        assertEquals(71L, (long) ((BasePatient) shadowOf(activity).getResultIntent().getSerializableExtra("result")).getId());
    }

    @Test
    public void theShareGetsAllOfThePage() throws Exception {
        // As the share sheet and the education resources open them.
        Intent share = new Intent(app, PatientGroupChooseActivity.class).putExtra("mode", PatientGroupChooseActivity.ChooseMode.WECHAT_ONLY);
        // readSelectedIds decodes this chooser's own result format into ids; only 71 survives the
        // WeChat-only mode.
        assertEquals(Arrays.asList(71L), PatientGroupChooseActivity.readSelectedIds(chooseAll(PatientGroupChooseActivity.class, share)));
        Intent resource = new Intent(app, CommonPatientGroupChooseActivity.class).putExtra("mode", CommonPatientGroupChooseActivity.Mode.WECHAT_ONLY);
        // A second chooser, with its own Mode enum and its own decoder getResultIds, is expected
        // to give the same single id.
        assertEquals(Arrays.asList(71L), CommonPatientGroupChooseActivity.getResultIds(chooseAll(CommonPatientGroupChooseActivity.class, resource)));
        // No mode extra is passed here, and the expected result holds both patients.
        Intent multi = new Intent(app, PatientMultiChooseActivity.class);
        // Equality with Arrays.asList also checks order: 71 must come before 72 in the "selected"
        // extra.
        assertEquals(Arrays.asList(71L, 72L), chooseAll(PatientMultiChooseActivity.class, multi).getSerializableExtra("selected"));
    }

    /** Waits for the patients, ticks "all" in the footer, confirms, and gives back the result. */
    private Intent chooseAll(Class<? extends Activity> chooser, Intent intent) throws Exception {
        // visible() attaches the window, so the footer's views can be found and clicked.
        final Activity activity = Robolectric.buildActivity(chooser, intent).setup().visible().get();
        // Pages are added after creation; the wait lasts until any PatientGroupSelectFragment is
        // among the activity's fragments.
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                // Each fragment the manager holds is checked, without recursing into child
                // managers.
                for (Fragment page : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                    if (page instanceof PatientGroupSelectFragment) {
                        return true;
                    }
                }
                return false;
            }
        });
        // The footer sfv_operation holds both controls; they are looked up inside it rather than
        // in the whole window.
        View footer = activity.findViewById(R.id.sfv_operation);
        // All must be ticked before confirming, or the confirm would return an empty selection.
        footer.findViewById(R.id.chk_all).performClick();
        footer.findViewById(R.id.btn_confirm).performClick();
        // Confirming both finishes the chooser and sets RESULT_OK; the result intent is then
        // handed to each caller's decoder.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    /**
     * Builds an unsaved Patient row; both patients get subscribe status 1, so the WeChat flag is
     * the only difference between them.
     */
    private static Patient patient(long id, String name, boolean weixin) {
        Patient patient = new Patient();
        patient.setId(id);
        patient.setName(name);
        patient.setIsWeixin(weixin);
        patient.setSubscribeStatus(1L);
        return patient;
    }
}
