package com.garronor.privatedoctor.activities.common;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garronor.doctor.provider.Constants;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.pojo.AppCommonConfig;
import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.department.chat.PhoneCallActivity;
import com.garronor.privatedoctor.activities.department.manager.DepartManagerActivity;
import com.garronor.privatedoctor.activities.department.tool.DeptToolsActivity;
import com.garronor.privatedoctor.activities.main.MainActivity;
import com.garronor.privatedoctor.activities.patient.all.DoctorAllPatientActivity;
import com.garronor.privatedoctor.activities.secret.secretintro.SecretIntroActivity;
import com.garronor.privatedoctor.activities.setting.trialservice.phone.TrialServicePhoneActivity;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** xr:// links, opened by Route.to as the app opens them, reach the screens whose filters name them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class RouteTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the link from the screen, checks which screen answers it and starts that one. */
    private Activity open(Activity from, String link, Class<? extends Activity> screen) {
        Route.to(from, link);
        return started(from, screen);
    }

    private Activity started(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The message is the link itself, shown when the resolved activity differs.
        assertEquals(link(intent), screen.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return opened;
    }

    private static String link(Intent intent) {
        // String.valueOf gives "null" for an intent with no data instead of throwing.
        return String.valueOf(intent.getData());
    }

    @Test
    public void theTabsShortcutsTheWorkSitesServicesAndTheirParametersOpenTheirScreens() throws Exception {
        TestBackend.start();
        TestBackend.login(app, "13800000201", "secret");
        // Drains the intents started during login, so that later getNextStartedActivity calls see
        // only the ones the test causes.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).setData(Uri.parse("xr://home/friend"))).setup().get();
        // The stand-in's config gives the tabs' rows, which the app keeps in place of its defaults.
        await(() -> Preferences.APP_COMMON_CONFIG.getObjectSync() != null && ((AppCommonConfig) Preferences.APP_COMMON_CONFIG.getObjectSync()).getConfig() != null);
        AppCommonConfig config = (AppCommonConfig) Preferences.APP_COMMON_CONFIG.getObjectSync();
        assertEquals("xr://secret.intro", config.getTabNavigations().getCircleNavigations().get(1).getUrl());
        Navigation allPatients = config.getTabNavigations().getPatientNavigations().get(0);
        assertEquals("所有患者", allPatients.getName());

        // The friends tab's row: 匿名八卦 opens the intro of the anonymous posts.
        RecyclerView row = (RecyclerView) main.findViewById(R.id.rv_navigation);
        row.measure(0, 0);
        // Layout creates the view holders, so findViewHolderForAdapterPosition(1) is not null.
        row.layout(0, 0, 1080, 400);
        row.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_navigation_root).performClick();
        Activity intro = started(main, SecretIntroActivity.class);
        assertNotNull(intro.findViewById(R.id.secret_intro_secret_enter_btn_id));

        // The patient tab's shortcut and the work site's phone service.
        open(main, allPatients.getUrl(), DoctorAllPatientActivity.class);
        // WORK_SITE_PHONE is a constant link, routed the same way as a link read from config.
        Activity phoneService = open(main, Constants.WorkSite.WORK_SITE_PHONE, TrialServicePhoneActivity.class);
        assertNotNull(phoneService.findViewById(R.id.trial_service_price_value_tv));

        // A link's parameters: the call screen reads the patient it names.
        Patient patient = new Patient();
        patient.setId(31L);
        patient.setName("王芳");
        patient.setPhone("13700000031");
        ((PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT)).createOrUpdate(patient);
        Activity call = open(main, "xr://phone?patientId=31", PhoneCallActivity.class);
        assertEquals("王芳", ((TextView) call.findViewById(R.id.patient_phone_call_patient_name_tv)).getText().toString());

        // The department tools hand their link to the web screen, which opens its screen instead.
        Activity tools = Robolectric.buildActivity(DeptToolsActivity.class, DeptToolsActivity.newIntent(app, 5L)).setup().get();
        // The tools' setting view starts WebCommonActivity, which is built here from that intent.
        tools.findViewById(R.id.activity_dept_tools_setting).performClick();
        Activity web = Robolectric.buildActivity(WebCommonActivity.class, shadowOf(tools).getNextStartedActivity()).setup().get();
        started(web, DepartManagerActivity.class);
        // The web screen finishes after handing the link on to DepartManagerActivity.
        assertTrue(web.isFinishing());
    }
}
