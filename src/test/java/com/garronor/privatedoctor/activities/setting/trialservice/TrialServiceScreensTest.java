/*
 * Exercises the charged-service screens as other screens open them: the day and price choosers,
 * the phone, month and times screens, the free-consultation screen and the price-group screen.
 * Most tests log a doctor in to the local test backend and build a screen from its intent or link.
 * Choosers are driven through for-result starts whose results are handed back with receiveResult.
 * The tests then check the result intent, the TrialService kept by TrialServiceManager, or what
 * another screen shows. service gives a baseline TrialService, and open brings a link-opened times
 * screen to the point where its price row answers.
 */
package com.garronor.privatedoctor.activities.setting.trialservice;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.trialservice.TrialServiceManager;
import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.setting.trialservice.common.TrialServiceCommonDayActivity;
import com.garronor.privatedoctor.activities.setting.trialservice.common.TrialServiceCommonPriceActivity;
import com.garronor.privatedoctor.activities.setting.trialservice.common.TrialServiceFreeConsultationActivity;
import com.garronor.privatedoctor.activities.setting.trialservice.common.TrialServicePriceActivity;
import com.garronor.privatedoctor.activities.setting.trialservice.month.TrialServiceMonthActivity;
import com.garronor.privatedoctor.activities.setting.trialservice.phone.TrialServicePhoneActivity;
import com.garronor.privatedoctor.activities.setting.trialservice.price.PriceSettingActivity;
import com.garronor.privatedoctor.activities.setting.trialservice.times.TrialServiceTimesActivity;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.followup.template.MyFollowUpTemplateActivityTest;
import com.garronor.privatedoctor.activities.patient.trialservice.UpdatePatientPriceActivity;
import com.google.gson.Gson;

import localbackend.TestBackend;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The charged-service screens, opened as the service rows and the patient screens open them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class TrialServiceScreensTest {

    /**
     * Application context shared by every test for intents, resources and backend logins.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Baseline service for a doctor: per-call off at price 0, 3 trial days and 10 trial messages.
     * The free-consultation tests read this 3 back as the trial days.
     */
    private static TrialService service(long doctorId) {
        TrialService service = new TrialService();
        service.setDoctorId(doctorId);
        service.setPerCallEnabled(false);
        service.setPerCallPrice(0);
        service.setTrialDays(3);
        service.setTrialMessages(10);
        return service;
    }

    @Test
    public void dayChooserReturnsTheTappedOption() {
        // The chooser starts with option 7 marked. Tapping position 2 must return RESULT_OK with
        // option 1. The default of -9 makes a missing extra fail the check instead of reading as
        // 0.
        Intent intent = new Intent(app, TrialServiceCommonDayActivity.class)
                .putExtra(TrialServiceCommonDayActivity.IntentKey.REQUEST_INIT_SELECTED_OPTION.name(), 7);
        Activity days = Robolectric.buildActivity(TrialServiceCommonDayActivity.class, intent).setup().get();
        ListView list = (ListView) days.findViewById(R.id.trial_service_common_day_lv);
        shadowOf(list).performItemClick(2);
        assertEquals(Activity.RESULT_OK, shadowOf(days).getResultCode());
        assertEquals(1, shadowOf(days).getResultIntent().getIntExtra(TrialServiceCommonDayActivity.IntentKey.RESULT_SELECTED_OPTION.name(), -9));
    }

    @Test
    public void phoneServiceSavesTheChosenPrice() throws Exception {
        TestBackend.start();
        long me = TestBackend.login(app, "13800000311", "secret").getDoctor().getLoginId();
        // The phone row of the service modes opens it with the service for a result.
        Intent intent = new Intent(app, TrialServicePhoneActivity.class)
                .putExtra(TrialServicePhoneActivity.TrialServicePhoneExtra.REQUEST_TRIAL_SERVICE.name(), service(me))
                .putExtra(TrialServicePhoneActivity.TrialServicePhoneExtra.DEPART_ID.name(), -1L);
        Activity phone = Robolectric.buildActivity(TrialServicePhoneActivity.class, intent).setup().get();
        ((CompoundButton) phone.findViewById(R.id.trial_service_price_enable_sw)).setChecked(true);
        // With the switch on, the price row starts TrialServiceCommonPriceActivity for a result.
        // The request is kept so its intent can be passed back to receiveResult.
        phone.findViewById(R.id.trial_service_price_value_tv).performClick();
        ShadowActivity.IntentForResult request = shadowOf(phone).getNextStartedActivityForResult();
        Activity prices = Robolectric.buildActivity(TrialServiceCommonPriceActivity.class, request.intent).setup().get();
        ListView list = (ListView) prices.findViewById(R.id.trial_service_common_price_lv);
        // ListView positions include headers, so header count + 2 picks the third price option.
        // For this screen that option yields 2000 fen, shown as 20 with the unit.
        shadowOf(list).performItemClick(list.getHeaderViewsCount() + 2);
        // Delivers the chooser's code and intent to the phone screen as its activity result, as
        // the system would once the chooser finishes.
        shadowOf(phone).receiveResult(request.intent, shadowOf(prices).getResultCode(), shadowOf(prices).getResultIntent());
        // Prices are kept in fen and shown in yuan.
        assertEquals("20" + app.getString(R.string.trial_service_price_unit), ((TextView) phone.findViewById(R.id.trial_service_price_value_tv)).getText().toString());

        // Saving runs asynchronously. After the screen finishes, its result holds the saved
        // service under the price screen's RESULT_TRIAL_SERVICE key, and the manager's stored copy
        // must also carry 2000.
        phone.findViewById(R.id.trial_service_price_save_btn).performClick();
        await(phone::isFinishing);
        TrialService saved = (TrialService) shadowOf(phone).getResultIntent()
                .getSerializableExtra(TrialServicePriceActivity.IntentKey.RESULT_TRIAL_SERVICE.name());
        assertTrue(saved.getPerCallEnabled());
        assertEquals(2000, saved.getPerCallPrice());
        assertEquals(2000, new TrialServiceManager().getTrialService().getPerCallPrice());

        // The month and times rows show their own switch of the same service.
        saved.setPerMonthEnabled(true);
        // The month screen's switch follows the per-month flag just set on the saved service,
        // while the times screen's switch stays off for that same service.
        assertTrue(((CompoundButton) Robolectric.buildActivity(TrialServiceMonthActivity.class, new Intent(app, TrialServiceMonthActivity.class)
                .putExtra(TrialServiceMonthActivity.TrialServiceMonthExtra.REQUEST_TRIAL_SERVICE.name(), saved)).setup().get()
                .findViewById(R.id.trial_service_price_enable_sw)).isChecked());
        assertTrue(!((CompoundButton) Robolectric.buildActivity(TrialServiceTimesActivity.class, new Intent(app, TrialServiceTimesActivity.class)
                .putExtra(TrialServiceTimesActivity.TrialServiceTimesExtra.REQUEST_TRIAL_SERVICE.name(), saved)).setup().get()
                .findViewById(R.id.trial_service_price_enable_sw)).isChecked());
    }

    /** The screen a link opens, once it shows the service the channel gave (its price row then opens the price chooser). */
    private Activity open(String link) throws Exception {
        // Route.to needs a starting activity. A bare Activity serves, and its next started intent
        // is the link's target.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Route.to(home, link);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The link's intent must resolve through the package manager to TrialServiceTimesActivity.
        // setClass afterwards only pins the class Robolectric builds.
        assertEquals(TrialServiceTimesActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        Activity screen = Robolectric.buildActivity(TrialServiceTimesActivity.class, intent.setClass(app, TrialServiceTimesActivity.class)).setup().get();
        // The starts are listed for the whole run (the link's too): the chooser is the first after them.
        while (shadowOf(screen).getNextStartedActivityForResult() != null) {
            continue;
        }
        // Earlier for-result starts were popped above, so any start seen now comes from a
        // price-row click. The click is repeated until such a start appears. The request found
        // here is consumed, so callers must click the row again to get their own.
        await(() -> {
            screen.findViewById(R.id.trial_service_price_value_tv).performClick();
            return shadowOf(screen).getNextStartedActivityForResult() != null;
        });
        return screen;
    }

    @Test
    public void aNewDoctorSetsThePricePerConsultationFromItsLink() throws Exception {
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000315", "secret");
        // No service is handed over on this path; each screen opened by link takes the one the
        // channel gives.
        TestBackend.connect(app);
        // Saved once as the server first gives it: no service on, no price.
        Activity times = open("xr://service.times");
        // Before anything is chosen, a new doctor's screen shows the unset-price label.
        assertEquals(app.getString(R.string.trial_service_price_unset), ((TextView) times.findViewById(R.id.trial_service_price_value_tv)).getText().toString());
        times.findViewById(R.id.trial_service_price_save_btn).performClick();
        await(times::isFinishing);

        Activity set = open("xr://service.times");
        ((CompoundButton) set.findViewById(R.id.trial_service_price_enable_sw)).setChecked(true);
        set.findViewById(R.id.trial_service_price_value_tv).performClick();
        ShadowActivity.IntentForResult request = shadowOf(set).getNextStartedActivityForResult();
        Activity prices = Robolectric.buildActivity(TrialServiceCommonPriceActivity.class, request.intent).setup().get();
        ListView list = (ListView) prices.findViewById(R.id.trial_service_common_price_lv);
        // Same header count + 2 position as in the phone test; on reopening it must show as 10
        // with the unit.
        shadowOf(list).performItemClick(list.getHeaderViewsCount() + 2);
        shadowOf(set).receiveResult(request.intent, shadowOf(prices).getResultCode(), shadowOf(prices).getResultIntent());
        set.findViewById(R.id.trial_service_price_save_btn).performClick();
        await(set::isFinishing);

        // Reopened, the screen shows the service on at its price; so does a patient's price screen.
        Activity reopened = open("xr://service.times");
        assertTrue(((CompoundButton) reopened.findViewById(R.id.trial_service_price_enable_sw)).isChecked());
        assertEquals("10" + app.getString(R.string.trial_service_price_unit), ((TextView) reopened.findViewById(R.id.trial_service_price_value_tv)).getText().toString());
        // A newly added patient's price screen must list the consultation service with the saved
        // per-consultation price text.
        Activity patient = Robolectric.buildActivity(UpdatePatientPriceActivity.class,
                UpdatePatientPriceActivity.newIntent(app, ChatTests.addPatient(login, "13900000315"), -1L)).setup().get();
        RecyclerView services = (RecyclerView) patient.findViewById(R.id.nrv_service);
        await(() -> {
            // RecyclerView creates its child views only during layout, so each poll measures it at
            // exactly 480 by 2000 and lays it out before the rows are searched.
            services.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            services.layout(0, 0, 480, 2000);
            return MyFollowUpTemplateActivityTest.shows(services, "图文咨询") && MyFollowUpTemplateActivityTest.shows(services, "10元/次");
        });
    }

    @Test
    public void freeConsultationIsSavedForTheDoctor() throws Exception {
        TestBackend.start();
        long me = TestBackend.login(app, "13800000312", "secret").getDoctor().getLoginId();
        // The free row of the practice list opens it for the doctor (no service handed over).
        new TrialServiceManager().createOrUpdate(service(me), TrialService.class);
        Activity free = Robolectric.buildActivity(TrialServiceFreeConsultationActivity.class,
                TrialServiceFreeConsultationActivity.newIntent(app, null, false, -1L)).setup().get();
        // Save is clicked on every poll because the screen may not finish on the first tap.
        await(() -> {
            free.findViewById(R.id.trial_service_free_save_btn).performClick();
            return free.isFinishing();
        });
        // The result keeps the stored 3 trial days and has trial service 2, and the stored copy
        // must also read 2.
        TrialService saved = TrialServiceFreeConsultationActivity.getResultTrialService(shadowOf(free).getResultIntent());
        assertEquals(3, saved.getTrialDays());
        assertEquals(2, saved.getTrialService());
        assertEquals(2, new TrialServiceManager().getTrialService().getTrialService());
    }

    @Test
    public void freeConsultationShowsTheServiceTheChannelGives() throws Exception {
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000314", "secret");
        TestBackend.connect(app);
        // Posts the baseline service as JSON to the backend's account/service path, so only the
        // server holds it.
        ChatTests.post(login, "account/service", RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(service(login.getDoctor().getLoginId()))));
        // Nothing stored: the screen asks the channel for the doctor's service.
        Activity free = Robolectric.buildActivity(TrialServiceFreeConsultationActivity.class,
                TrialServiceFreeConsultationActivity.newIntent(app, null, false, -1L)).setup().get();
        await(() -> {
            free.findViewById(R.id.trial_service_free_save_btn).performClick();
            return free.isFinishing();
        });
        // Nothing was stored locally, so these 3 trial days can only come from the posted service.
        assertEquals(3, TrialServiceFreeConsultationActivity.getResultTrialService(shadowOf(free).getResultIntent()).getTrialDays());
    }

    @Test
    public void priceGroupMustBeChosen() throws Exception {
        TestBackend.start();
        TestBackend.login(app, "13800000313", "secret");
        // Built for id 7L with the given label, which the confirm button must show as its text.
        Activity price = Robolectric.buildActivity(PriceSettingActivity.class,
                PriceSettingActivity.newIntent(app, 7L, -1L, "移入")).setup().get();
        Button confirm = (Button) price.findViewById(R.id.price_setting_confirm_btn);
        assertEquals("移入", confirm.getText().toString());
        // Confirming with no group chosen must show the choose-hint toast rather than go on.
        confirm.performClick();
        assertEquals(app.getString(R.string.price_setting_choose_hint), ShadowToast.getTextOfLatestToast());
    }
}
