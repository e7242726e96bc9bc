/*
 * Robolectric tests of UpdatePatientPriceActivity, the per-patient service price screen, against
 * TestBackend. One test posts a price group through ServiceService and repeats a flow for each of
 * two new patients. The flow opens the screen, follows tv_update_patient_price into
 * PriceSettingActivity, checks the one group and hands the setting screen's result back with
 * receiveResult. The others enable per-time consultation through ServiceService.trialService and
 * check the price text shown, including one with cents. Prices go in as cents: 2000 shows as 20
 * and 1999 as 19.99.
 */
package com.garronor.privatedoctor.activities.patient.trialservice;

import static com.garronor.privatedoctor.activities.chats.ChatTests.addPatient;
import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.followup.template.MyFollowUpTemplateActivityTest;
import com.garronor.privatedoctor.activities.setting.trialservice.price.PriceSettingActivity;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.ServiceService;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** A patient's prices, as the chat's service page opens them: the services the doctor opened, or the price group chosen gives the patient its services. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class UpdatePatientPriceActivityTest {

    /**
     * The group's single service has price 2000 and unit /次, so each patient's row should read
     * 20/次.
     */
    @Test
    public void aPriceGroupMadeIsGivenToTwoPatients() throws Exception {
        TestBackend.start();
        LoginResponse login = TestBackend.login(RuntimeEnvironment.getApplication(), "13800000633", "secret");
        // The price group as the batch price page writes it.
        XRWrapper.createService(ServiceService.class).updateGroupPrice(RequestBody.create(MediaType.parse("application/json"),
                "{\"name\":\"老患者\",\"services\":[{\"name\":\"图文咨询\",\"price\":2000,\"unit\":\"/次\"}]}"), null).execute();

        for (String phone : new String[]{"13700000633", "13700000634"}) {
            Activity prices = Robolectric.buildActivity(UpdatePatientPriceActivity.class,
                    UpdatePatientPriceActivity.newIntent(RuntimeEnvironment.getApplication(), addPatient(login, phone), -1L)).setup().get();
            prices.findViewById(R.id.tv_update_patient_price).performClick();
            // The button starts PriceSettingActivity for a result. The recorded request gives the
            // intent to build that screen with and the one to answer.
            ShadowActivity.IntentForResult request = shadowOf(prices).getNextStartedActivityForResult();
            assertEquals(PriceSettingActivity.class.getName(), request.intent.getComponent().getClassName());
            Activity setting = Robolectric.buildActivity(PriceSettingActivity.class, request.intent).setup().get();
            ListView groups = (ListView) setting.findViewById(R.id.price_setting_lv);
            await(() -> groups.getAdapter().getCount() == 1);
            // Position 0 is the only group, the one posted above.
            groups.setItemChecked(0, true);
            setting.findViewById(R.id.price_setting_confirm_btn).performClick();
            // Waiting for isFinishing makes sure the confirm click has set the result code and
            // intent before they are read.
            await(setting::isFinishing);
            // Robolectric does not pass results between activities it builds separately, so the
            // setting screen's result is delivered to the price screen by hand.
            shadowOf(prices).receiveResult(request.intent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());

            // The patient's services are the group's, at its price.
            RecyclerView services = (RecyclerView) prices.findViewById(R.id.nrv_service);
            await(() -> services.getAdapter().getItemCount() == 1);
            // measure(0, 0) uses unspecified specs, so rows take their natural size before the
            // layout into 480×800. Idling the main looper runs any work still posted before the
            // row is read.
            services.measure(0, 0);
            services.layout(0, 0, 480, 800);
            ShadowLooper.idleMainLooper();
            ViewGroup row = (ViewGroup) services.getChildAt(0);
            // The row is read by position: the service name is the first child of its second
            // child, and the price is its third child.
            assertEquals("图文咨询", ((TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(0)).getText().toString());
            // This row shows 20/次 without 元, unlike the "20元/次" the opened-service list below
            // shows.
            assertEquals("20/次", ((TextView) row.getChildAt(2)).getText().toString());
        }
    }

    @Test
    public void listsTheServicesTheDoctorOpenedAtTheirPrices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        long patient = ChatTests.addPatient(TestBackend.login(app, "13800000633", "secret"), "13900000633");
        // Before any service is opened, the empty-state view becomes visible.
        Activity none = Robolectric.buildActivity(UpdatePatientPriceActivity.class, UpdatePatientPriceActivity.newIntent(app, patient, -1L)).setup().get();
        ChatTests.await(() -> none.findViewById(R.id.tv_service_empty).getVisibility() == View.VISIBLE);

        // The doctor opens consultations by message at 20 yuan, as the service settings send it.
        TrialService service = new TrialService();
        service.setPerTimeEnabled(true);
        // 2000 cents, expected on screen as 20元/次.
        service.setPerTimePrice(2000);
        assertTrue(XRWrapper.createService(ServiceService.class).trialService(service, null).execute().body().isSuccess());
        // A new screen instance is built after enabling, because the first one has already loaded
        // the empty state.
        Activity prices = Robolectric.buildActivity(UpdatePatientPriceActivity.class, UpdatePatientPriceActivity.newIntent(app, patient, -1L)).setup().get();
        RecyclerView list = (RecyclerView) prices.findViewById(R.id.nrv_service);
        ChatTests.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
            return MyFollowUpTemplateActivityTest.shows(list, "图文咨询") && MyFollowUpTemplateActivityTest.shows(list, "20元/次");
        });
    }

    /** A price with cents, 19.99 yuan, shows with its cents. */
    @Test
    public void showsAPriceWithItsCents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        long patient = ChatTests.addPatient(TestBackend.login(app, "13800000635", "secret"), "13900000635");
        TrialService service = new TrialService();
        service.setPerTimeEnabled(true);
        service.setPerTimePrice(1999);
        assertTrue(XRWrapper.createService(ServiceService.class).trialService(service, null).execute().body().isSuccess());
        Activity prices = Robolectric.buildActivity(UpdatePatientPriceActivity.class, UpdatePatientPriceActivity.newIntent(app, patient, -1L)).setup().get();
        RecyclerView list = (RecyclerView) prices.findViewById(R.id.nrv_service);
        ChatTests.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
            // The await waits only for the service row. The price is asserted once afterwards, so
            // a wrongly rounded text such as 20元/次 fails the test rather than timing out.
            return MyFollowUpTemplateActivityTest.shows(list, "图文咨询");
        });
        assertTrue(MyFollowUpTemplateActivityTest.shows(list, "19.99元/次"));
    }
}
