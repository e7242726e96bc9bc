/*
 * Covers the call screens: the record list built from the local call-record table, the free-call
 * request sent through the local backend, and the rating screen. Records are written straight
 * through the DAO, so the list needs no network. The call and rating tests stop the backend in
 * finally, so a failing assertion does not leave it running. Rating outcomes are read from toasts,
 * dialogs and isFinishing after the main looper has been advanced by hand.
 */
package com.garronor.privatedoctor.main.activity;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PhoneCallRecordDao;
import com.garronor.doctor.provider.dal.pojo.PhoneCallRecord;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;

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

    @Test
    public void recordsListCallsBackAndClear() throws Exception {
        // A record with id 52 and number 13900000052 is written to the local table before the
        // screen opens, so it is the one entry listed.
        Application app = RuntimeEnvironment.getApplication();
        ((PhoneCallRecordDao) DatabaseHelper.getXDao(DaoAlias.PHONE_CALL_RECORD)).createOrUpdate(
                new PhoneCallRecord(52L, "韩梅梅", null, "13900000052", -1L, 1500000000000L));
        final PhoneCallRecordActivity activity = Robolectric.buildActivity(PhoneCallRecordActivity.class,
                new Intent(app, PhoneCallRecordActivity.class)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_phone_call_record);
        await(() -> list.getAdapter().getCount() == 2); // the header and the record

        // Position 1 skips the header. Clicking the record starts PhoneCallActivity with the
        // record's number and id as extras, so calling back needs no further lookup.
        list.getAdapter().getView(1, null, list).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoneCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("13900000052", call.getStringExtra(PhoneCallActivity.ExtraKey.TO_PHONE.name()));
        assertEquals(52L, call.getLongExtra(PhoneCallActivity.ExtraKey.TO_ID.name(), 0));

        // The bar's right text only asks for confirmation. The dialog's right button clears the
        // records, after which the adapter holds just the header and the empty-records view is
        // shown.
        activity.findViewById(R.id.actionbar_common_backable_right_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_right_btn).performClick();
        await(() -> list.getAdapter().getCount() == 1);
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
            // The call view sends the request to the backend, and the screen closes once it is
            // accepted. That is why the toast and both outboxes are checked only after
            // isFinishing.
            activity.findViewById(R.id.patient_phone_call_call_view).performClick();
            await(activity::isFinishing);
            assertEquals(app.getString(R.string.phone_call_requested), ShadowToast.getTextOfLatestToast());
            // Both the doctor's login phone and the patient's number must receive a message
            // containing call:, which shows that each side was rung.
            assertTrue(TestBackend.outbox("13800000261").contains("call:"));
            assertTrue(TestBackend.outbox("13900000261").contains("call:"));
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
            // createIntent is given ids 7 and 8 for the two screens, so the two ratings go to
            // separate targets.
            final PhoneCallEvaluationActivity activity = Robolectric.buildActivity(PhoneCallEvaluationActivity.class,
                    PhoneCallEvaluationActivity.createIntent(app, 7L, -1L, false)).setup().get();
            ((RadioGroup) activity.findViewById(R.id.rg_evaluation)).check(R.id.tv_phone_call_evaluation_good);
            await(() -> ShadowToast.getLatestToast() != null);
            // score is read straight from the activity's field; the good choice gives 5.
            assertEquals(5, activity.score);
            // Idling the main looper for three seconds runs the delayed close posted after the
            // thanks toast. Without it, isFinishing would still be false.
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            assertTrue(activity.isFinishing());

            // A very good rating asks for more feedback instead.
            final PhoneCallEvaluationActivity rated = Robolectric.buildActivity(PhoneCallEvaluationActivity.class,
                    PhoneCallEvaluationActivity.createIntent(app, 8L, -1L, false)).setup().get();
            ((RadioGroup) rated.findViewById(R.id.rg_evaluation)).check(R.id.tv_phone_call_evaluation_very_good);
            // The very good choice shows an AlertDialog asking for more feedback. After the same
            // three seconds the screen is still open, so no delayed close was run.
            await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            assertFalse(rated.isFinishing());
        } finally {
            backend.stop();
            // Closes the database helper so the next test does not inherit this one's open
            // database.
            DatabaseHelper.closeQuietly();
        }
    }
}
