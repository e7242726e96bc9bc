/*
 * Builds PaymentNotifyActivity with the extras it reads: the patient, the pay mode title, the
 * price unit, an array resource and notify type 2. It then taps the send button and waits for the
 * screen to finish. Finally it checks that TestBackend's outbox for the patient's phone holds a
 * message with notify:2.
 */
package com.garronor.privatedoctor.activities.patient.trialservice.paymentnotify;

import static com.garronor.privatedoctor.activities.chats.ChatTests.addPatient;
import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The payment notice of a patient: sending it reaches the patient as an SMS of its pay mode. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PaymentNotifyActivityTest {

    @Test
    public void sendsTheNoticeAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000641", "secret");
        // Only the id is set. It is the id addPatient got back for phone 13700000641, which ties
        // the notice to that phone's outbox.
        Patient patient = new Patient();
        patient.setId(addPatient(login, "13700000641"));
        Intent intent = new Intent(app, PaymentNotifyActivity.class)
                .putExtra(PaymentNotifyActivity.RequestExtra.REQUEST_PATIENT.name(), patient)
                .putExtra(PaymentNotifyActivity.RequestExtra.REQUEST_PAYMODE_TITLE.name(), "包月")
                .putExtra(PaymentNotifyActivity.RequestExtra.REQUEST_PRICE_UNIT.name(), "元/月")
                .putExtra(PaymentNotifyActivity.RequestExtra.REQUEST_RESOURCE_INTEGER_ARRAY.name(), R.array.trial_service_month_array)
                .putExtra(PaymentNotifyActivity.RequestExtra.REQUEST_NOTIFY_TYPE.name(), 2);
        PaymentNotifyActivity notice = Robolectric.buildActivity(PaymentNotifyActivity.class, intent).setup().get();
        notice.findViewById(R.id.payment_notify_pay_notify_btn).performClick();
        // Awaiting the finish means the send has completed before the outbox is read.
        await(notice::isFinishing);
        String outbox = TestBackend.outbox("13700000641");
        // The outbox text doubles as the assertion message, so a failure prints what was actually
        // sent.
        assertTrue(outbox, outbox.contains("notify:2"));
    }
}
