/*
 * Drives the patient-call flow through real screens. It logs in against the local test backend,
 * stores a patient with a phone number, and opens the phone consult dialog for that patient. From
 * there it follows each started intent into the next activity. It checks the number the call
 * screen shows and offers, places the call, checks the waiting screen's hint, and then waits for
 * one stored call record. Each step reads the previous screen's started intent, so that queue must
 * hold nothing else when it is read.
 */
package com.garronor.privatedoctor.activities.department.chat;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PhoneCallRecordDao;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PhoneConsult;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ui.relative.consult.PhoneConsultDialogActivity;
import com.garronor.privatedoctor.main.activity.PatientPhoneCallWaitActivity;
import com.garronor.privatedoctor.main.activity.PhoneNumberListActivity;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PhoneCallActivityTest {

    @Test
    public void aPrivateCallToThePatientIsPlacedThroughTheLine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000244", "secret");
        Patient patient = new Patient();
        // The id 71 matches the patient id given to the dialog's intent below, and the phone set
        // here is the number the call screen is then expected to show.
        patient.setId(71L);
        patient.setName("赵六");
        patient.setPhone("13900000244");
        DatabaseHelper.<PatientDao>getXDao(DaoAlias.PATIENT).create(patient);
        // The patient chat's phone consult asks for the call.
        PhoneConsult consult = new PhoneConsult();
        consult.setId(9L);
        consult.setStatus(10);
        consult.setPaidInCent(1250L);
        Activity dialog = Robolectric.buildActivity(PhoneConsultDialogActivity.class, PhoneConsultDialogActivity.newIntent(app, 71L, -1L, consult)).setup().get();
        dialog.findViewById(R.id.iv_goto_call).performClick();

        // The dialog's click started the call screen; that intent is taken off the dialog's queue
        // and used to build a real PhoneCallActivity.
        Activity call = Robolectric.buildActivity(PhoneCallActivity.class, shadowOf(dialog).getNextStartedActivity()).setup().get();
        TextView phone = (TextView) call.findViewById(R.id.patient_phone_call_patient_phone_tv);
        // The number is awaited rather than asserted at once, because it may be filled in after
        // setup.
        await(() -> "13900000244".equals(phone.getText().toString()));
        // getNextStartedActivity removes one intent per call and returns null once none is left,
        // so the empty loop runs until the queue is empty. Without it, the read after the
        // change-number click could return an older intent.
        while (shadowOf(call).getNextStartedActivity() != null) {
            // what the login started before (the profile to complete)
        }
        // The patient's numbers: the one the screen dials is there, chosen.
        call.findViewById(R.id.patient_phone_call_patient_change_phone_tv).performClick();
        ListView numbers = (ListView) Robolectric.buildActivity(PhoneNumberListActivity.class, shadowOf(call).getNextStartedActivity()).setup().get()
                .findViewById(R.id.lv_doctor_phones);
        // The patient has exactly one number, so the list holds one entry at position 0, and that
        // entry is the checked one.
        assertEquals(1, numbers.getCount());
        assertEquals("13900000244", numbers.getItemAtPosition(0));
        assertEquals(0, numbers.getCheckedItemPosition());
        call.findViewById(R.id.patient_phone_call_call_view).performClick();
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // just after it returns the same intent.
        await(() -> shadowOf(call).peekNextStartedActivity() != null);
        Intent wait = shadowOf(call).getNextStartedActivity();
        assertEquals(PatientPhoneCallWaitActivity.class.getName(), wait.getComponent().getClassName());
        Activity waiting = Robolectric.buildActivity(PatientPhoneCallWaitActivity.class, wait).setup().get();
        // The expected hint is formatted from the same string resource with the line's number and
        // the patient's name, so only the arguments are checked, not the wording.
        assertEquals(app.getString(R.string.phone_call_wait_hint, "01085550000", "赵六"),
                ((TextView) waiting.findViewById(R.id.tv_phone_call_wait_hint)).getText().toString());
        // The call goes to the doctor's call records.
        await(() -> DatabaseHelper.<PhoneCallRecordDao>getXDao(DaoAlias.PHONE_CALL_RECORD).queryForAll().size() == 1);
    }
}
