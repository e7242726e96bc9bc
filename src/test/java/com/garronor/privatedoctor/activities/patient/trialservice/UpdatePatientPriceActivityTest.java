package com.garronor.privatedoctor.activities.patient.trialservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.followup.template.MyFollowUpTemplateActivityTest;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.ServiceService;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A patient's prices, as the chat's service page opens them: the services the doctor opened, and the price setting of that patient. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class UpdatePatientPriceActivityTest {

    @Test
    public void opensThePatientsPriceSetting() {
        Activity prices = Robolectric.buildActivity(UpdatePatientPriceActivity.class,
                UpdatePatientPriceActivity.newIntent(RuntimeEnvironment.getApplication(), 631L, -1L)).setup().get();
        prices.findViewById(R.id.tv_update_patient_price).performClick();
        Intent next = shadowOf(prices).getNextStartedActivity();
        assertEquals("com.garronor.privatedoctor.activities.setting.trialservice.price.PriceSettingActivity", next.getComponent().getClassName());
        assertEquals(631L, next.getLongExtra("patientId", -1));
    }

    @Test
    public void listsTheServicesTheDoctorOpenedAtTheirPrices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        long patient = ChatTests.addPatient(TestBackend.login(app, "13800000633", "secret"), "13900000633");
        Activity none = Robolectric.buildActivity(UpdatePatientPriceActivity.class, UpdatePatientPriceActivity.newIntent(app, patient, -1L)).setup().get();
        assertTrue(ChatTests.await(() -> none.findViewById(R.id.tv_service_empty).getVisibility() == View.VISIBLE));

        // The doctor opens consultations by message at 20 yuan, as the service settings send it.
        TrialService service = new TrialService();
        service.setPerTimeEnabled(true);
        service.setPerTimePrice(2000);
        assertTrue(XRWrapper.createService(ServiceService.class).trialService(service, null).execute().body().isSuccess());
        Activity prices = Robolectric.buildActivity(UpdatePatientPriceActivity.class, UpdatePatientPriceActivity.newIntent(app, patient, -1L)).setup().get();
        RecyclerView list = (RecyclerView) prices.findViewById(R.id.nrv_service);
        assertTrue(ChatTests.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
            return MyFollowUpTemplateActivityTest.shows(list, "图文咨询") && MyFollowUpTemplateActivityTest.shows(list, "20元/次");
        }));
    }
}
