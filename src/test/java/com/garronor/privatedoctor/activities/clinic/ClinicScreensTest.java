/*
 * Covers four clinic screens against TestBackend. The @Before method logs in and stores clinic 5
 * in the local database, so every test reads the same clinic. Each test opens its activity through
 * the activity's own newIntent and acts on views or dialogs. It then idles the main looper or
 * awaits a condition before checking, because saving and loading finish after the click returns.
 * Outcomes are read back through the DAOs, the result intent or the views.
 */
package com.garronor.privatedoctor.activities.clinic;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.ClinicDao;
import com.garronor.doctor.provider.dal.dao.ClinicPlanDao;
import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicInfo;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicPlan;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicSchedule;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.google.gson.Gson;

import localbackend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class ClinicScreensTest {

    private Application app;
    private Clinic clinic;

    /**
     * Runs before each test: it starts the backend, logs in, idles the main looper so that work
     * posted by the login runs, and then writes clinic 5 through ClinicDao.
     */
    @Before
    public void login() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000921", "secret");
        ShadowLooper.idleMainLooper();
        clinic = new Clinic();
        clinic.setId(5L);
        clinic.setName("仁济门诊");
        ((ClinicDao) DatabaseHelper.getXDao(DaoAlias.CLINIC)).createOrUpdate(clinic);
    }

    @Test
    public void monthlyPlanShowsTheMonthTabAndTheWeekTabClearsItAfterAsking() throws Exception {
        // A month-type plan on clinic 5, so that findCurrentType has a stored type until the
        // dialog below clears it.
        ClinicPlan plan = new ClinicPlan().setTyp(ClinicPlan.TYPE_MONTH).setDayOfWeek(1);
        plan.setClinicId(5L);
        ClinicPlanDao plans = DatabaseHelper.getXDao(DaoAlias.CLINIC_PLAN);
        plans.createOrUpdate(plan);
        // The work site's clinic card opens it with the week tab first.
        ClinicActivity activity = Robolectric.buildActivity(ClinicActivity.class,
                ClinicActivity.newIntent(app, true, clinic)).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_pager);
        // Item 1 of the pager is current even though the stored plan is of month type.
        assertEquals(1, pager.getCurrentItem());

        // Clicking the other tab does not switch at once; it shows an AlertDialog whose message is
        // the clinic_shift_type_week string.
        activity.findViewById(R.id.ctv_actionbar_taba).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.clinic_shift_type_week), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the work started by the confirm finish before the DAO is read; -1 is what
        // findCurrentType is expected to give once the plan is cleared.
        ShadowLooper.idleMainLooper();
        assertEquals(-1, plans.findCurrentType(5L));
    }

    @Test
    public void savesAnAddressAndTheInfoScreenShowsIt() throws Exception {
        ClinicInfo info = new ClinicInfo();
        info.setTyp("专家");
        info.setClinicId(5L);
        // The clinic info screen opens it for the address of the expert clinic.
        Activity input = Robolectric.buildActivity(ClinicInputActivity.class,
                ClinicInputActivity.newIntent(app, ClinicInputActivity.TYPE_ADDRESS, info)).setup().get();
        ((EditText) input.findViewById(R.id.et_clinic_input)).setText("门诊楼三层");
        input.findViewById(R.id.actionbar_common_form_right_tv).performClick();
        // Saving finishes the activity asynchronously, so the test waits for isFinishing before it
        // reads the result intent, whose content extra holds the typed text.
        await(input::isFinishing);
        assertEquals("门诊楼三层", shadowOf(input).getResultIntent().getStringExtra("content"));

        // The clinic's week or month page opens the info screen.
        ClinicInfoActivity screen = Robolectric.buildActivity(ClinicInfoActivity.class,
                ClinicInfoActivity.newIntent(app, clinic)).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_clinic_detail);
        // The list fills after setup, so the test waits until the adapter holds more than one item
        // before it reads item 0, the expert info carrying the address typed above.
        await(() -> list.getAdapter().getCount() > 1);
        ClinicInfo shown = (ClinicInfo) list.getAdapter().getItem(0);
        assertEquals("专家", shown.getTyp());
        assertEquals("门诊楼三层", shown.getAddress());
    }

    @Test
    public void aSchedulesWeeklySettingOpensOnItsWeekday() {
        // A Monday morning's schedule, made a weekly setting from.
        Calendar monday = Calendar.getInstance();
        // The calendar keeps the current time of day but is set to a Monday, and its millis become
        // the JSON day field.
        monday.set(2024, Calendar.JANUARY, 1);
        ClinicSchedule schedule = new Gson().fromJson("{\"clinicId\":5,\"partOfDay\":1,\"serviceType\":\"专家\",\"day\":"
                + monday.getTimeInMillis() + "}", ClinicSchedule.class);
        Activity activity = Robolectric.buildActivity(ClinicBookingWeeklySettingActivity.class,
                ClinicBookingWeeklySettingActivity.newIntent(app, schedule, clinic)).setup().get();
        String title = ((TextView) activity.findViewById(R.id.tv_weekly_title)).getText().toString();
        // The title itself is the assertion message, so a failure shows the full text; partOfDay 1
        // on a Monday is expected to give the 每周一上午 wording.
        assertTrue(title, title.endsWith("后每周一上午后接受预约"));
    }

    @Test
    public void deletesTheClinicAndReturnsOk() throws Exception {
        // The week page's settings item opens it for a result.
        Activity activity = Robolectric.buildActivity(ClinicSettingActivity.class,
                ClinicSettingActivity.newIntent(app, 5L)).setup().get();
        // Clicking the delete view opens a confirm dialog, and the dialog's positive button starts
        // the deletion.
        activity.findViewById(R.id.tv_delete_my_hostpial).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(activity::isFinishing);
        // The result code is RESULT_OK, and queryById(5L) returning null shows the local row was
        // removed as well.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNull(((ClinicDao) DatabaseHelper.getXDao(DaoAlias.CLINIC)).queryById(5L));
    }
}
