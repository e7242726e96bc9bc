/*
 * Adds a patient through the test backend and opens the SMS template screen for that patient. The
 * test waits for the two templates, checks the second one's text, clicks it and confirms the
 * dialog. After the screen finishes, it reads the backend's outbox for the patient's phone, which
 * must hold the template text after the prefix notify:1:.
 */
package com.garronor.privatedoctor.activities.patient.phonepatient.smstemplate;

import static com.garronor.privatedoctor.activities.chats.ChatTests.addPatient;
import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

/** The SMS templates of a phone patient's chat: the chosen one is sent to the patient once confirmed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class SmsTemplateActivityTest {

    @Test
    public void sendsTheChosenTemplate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000651", "secret");
        // addPatient returns the id that the template screen is opened for; the same phone
        // number's outbox is read at the end.
        long patientId = addPatient(login, "13700000651");
        SmsTemplateActivity templates = Robolectric.buildActivity(SmsTemplateActivity.class,
                SmsTemplateActivity.newIntent(app, patientId, -1L)).setup().get();
        ListView list = (ListView) templates.findViewById(R.id.sms_template_listview_id);
        await(() -> list.getAdapter().getCount() == 2);
        // Position 1 is the second template; getView builds a fresh row that is used for both the
        // text check and the click.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("医生提醒您关注公众号，以便随时联系医生。", ((TextView) row.findViewById(R.id.sms_template_item_sms_text_id)).getText().toString());

        // Clicking the row only opens the confirmation dialog; nothing is sent until the positive
        // button is pressed.
        row.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(templates::isFinishing);
        String outbox = TestBackend.outbox("13700000651");
        // The outbox is passed as the assertion message, so a failure prints what was actually
        // sent.
        assertTrue(outbox, outbox.contains("notify:1:医生提醒您关注公众号"));
    }
}
