package com.garronor.privatedoctor.activities.patient.trialservice;

import static com.garronor.privatedoctor.activities.chats.ChatTests.addPatient;
import static com.garronor.privatedoctor.main.activity.quick.QuickReplyListActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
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

/** A patient's prices, as the chat's service page opens them: the price group chosen gives the patient its services. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class UpdatePatientPriceActivityTest {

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
            ShadowActivity.IntentForResult request = shadowOf(prices).getNextStartedActivityForResult();
            assertEquals(PriceSettingActivity.class.getName(), request.intent.getComponent().getClassName());
            Activity setting = Robolectric.buildActivity(PriceSettingActivity.class, request.intent).setup().get();
            ListView groups = (ListView) setting.findViewById(R.id.price_setting_lv);
            await(() -> groups.getAdapter().getCount() == 1);
            groups.setItemChecked(0, true);
            setting.findViewById(R.id.price_setting_confirm_btn).performClick();
            await(setting::isFinishing);
            shadowOf(prices).receiveResult(request.intent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());

            // The patient's services are the group's, at its price.
            RecyclerView services = (RecyclerView) prices.findViewById(R.id.nrv_service);
            await(() -> services.getAdapter().getItemCount() == 1);
            services.measure(0, 0);
            services.layout(0, 0, 480, 800);
            ShadowLooper.idleMainLooper();
            ViewGroup row = (ViewGroup) services.getChildAt(0);
            assertEquals("图文咨询", ((TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(0)).getText().toString());
            assertEquals("20/次", ((TextView) row.getChildAt(2)).getText().toString());
        }
    }
}
