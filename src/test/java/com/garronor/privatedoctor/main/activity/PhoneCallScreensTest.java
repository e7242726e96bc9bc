package com.garronor.privatedoctor.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PhoneCallRecordDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PhoneCallRecord;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;

import localbackend.LocalBackend;
import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Free calls, their records and the rating of a call. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PhoneCallScreensTest {

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void recordsListCallsBackAndClear() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ((PhoneCallRecordDao) DatabaseHelper.getXDao(DaoAlias.PHONE_CALL_RECORD)).createOrUpdate(
                new PhoneCallRecord(52L, "韩梅梅", null, "13900000052", -1L, 1500000000000L));
        final PhoneCallRecordActivity activity = Robolectric.buildActivity(PhoneCallRecordActivity.class,
                new Intent(app, PhoneCallRecordActivity.class)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_phone_call_record);
        waitFor(() -> list.getAdapter().getCount() == 2); // the header and the record
        assertEquals(2, list.getAdapter().getCount());

        list.getAdapter().getView(1, null, list).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoneCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("13900000052", call.getStringExtra(PhoneCallActivity.ExtraKey.TO_PHONE.name()));
        assertEquals(52L, call.getLongExtra(PhoneCallActivity.ExtraKey.TO_ID.name(), 0));

        activity.findViewById(R.id.actionbar_common_backable_right_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_right_btn).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_record_none).getVisibility());
    }

    @Test
    public void aFreeCallRingsTheDoctorThenThePatient() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalBackend backend = TestBackend.start();
        try {
            TestBackend.login(app, "13800000261", "secret");
            // As the call records start it for a number called before.
            final PhoneCallActivity activity = Robolectric.buildActivity(PhoneCallActivity.class, new Intent(app, PhoneCallActivity.class)
                    .putExtra(PhoneCallActivity.ExtraKey.TO_PHONE.name(), "13900000261").putExtra(PhoneCallActivity.ExtraKey.TO_NAME.name(), "韩梅梅")
                    .putExtra(PhoneCallActivity.ExtraKey.TO_ID.name(), 261L)).setup().get();
            activity.findViewById(R.id.patient_phone_call_call_view).performClick();
            waitFor(activity::isFinishing);
            assertTrue(activity.isFinishing());
            assertEquals(app.getString(R.string.phone_call_requested), ShadowToast.getTextOfLatestToast());
            assertTrue(ChatTests.outbox("13800000261").contains("call:"));
            assertTrue(ChatTests.outbox("13900000261").contains("call:"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aPatientsNumbersHoldTheOneTheCallScreenDials() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalBackend backend = TestBackend.start();
        try {
            LoginResponse login = TestBackend.login(app, "13800000262", "secret");
            Patient patient = new Patient();
            patient.setId(ChatTests.addPatient(login, "13900000262"));
            patient.setPhone("13900000262");
            patient.setName("王五");
            ((PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT)).createOrUpdate(patient);
            com.garronor.privatedoctor.activities.department.chat.PhoneCallActivity activity = Robolectric.buildActivity(
                    com.garronor.privatedoctor.activities.department.chat.PhoneCallActivity.class,
                    com.garronor.privatedoctor.activities.department.chat.PhoneCallActivity.newIntent(app, patient.getId(), -1L)).setup().get();
            final TextView shown = (TextView) activity.findViewById(R.id.patient_phone_call_patient_phone_tv);
            waitFor(() -> "13900000262".equals(shown.getText().toString()));

            while (shadowOf(activity).getNextStartedActivity() != null) {
                // what the login started before (the profile to complete)
            }
            // The patient's numbers: the one the screen dials is there, chosen.
            activity.findViewById(R.id.patient_phone_call_patient_change_phone_tv).performClick();
            Activity numbers = Robolectric.buildActivity(PhoneNumberListActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            ListView list = (ListView) numbers.findViewById(R.id.lv_doctor_phones);
            assertEquals(1, list.getCount());
            assertEquals("13900000262", list.getItemAtPosition(0));
            assertEquals(0, list.getCheckedItemPosition());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aRatingIsSentThenThanksAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalBackend backend = TestBackend.start();
        try {
            TestBackend.login(app, "13800000071", "secret");
            final PhoneCallEvaluationActivity activity = Robolectric.buildActivity(PhoneCallEvaluationActivity.class,
                    PhoneCallEvaluationActivity.createIntent(app, 7L, -1L, false)).setup().get();
            ((RadioGroup) activity.findViewById(R.id.rg_evaluation)).check(R.id.tv_phone_call_evaluation_good);
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(5, activity.score);
            assertTrue(ShadowToast.getLatestToast() != null);
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            assertTrue(activity.isFinishing());

            // A very good rating asks for more feedback instead.
            final PhoneCallEvaluationActivity rated = Robolectric.buildActivity(PhoneCallEvaluationActivity.class,
                    PhoneCallEvaluationActivity.createIntent(app, 8L, -1L, false)).setup().get();
            ((RadioGroup) rated.findViewById(R.id.rg_evaluation)).check(R.id.tv_phone_call_evaluation_very_good);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            assertFalse(rated.isFinishing());
        } finally {
            backend.stop();
            DatabaseHelper.closeQuietly();
        }
    }
}
