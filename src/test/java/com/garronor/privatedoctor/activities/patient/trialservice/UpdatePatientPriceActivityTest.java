package com.garronor.privatedoctor.activities.patient.trialservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A patient's prices, as the chat's service page opens them: changing the price goes to the price setting of that patient. */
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
}
