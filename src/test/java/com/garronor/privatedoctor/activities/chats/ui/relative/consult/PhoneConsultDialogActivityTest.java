/*
 * Drives PhoneConsultDialogActivity under Robolectric, one activity per consult status, and checks
 * what the dialog shows and what its buttons start or send. Each consult comes from consult(), so
 * only the status differs between cases. The first test needs no backend. The second starts
 * TestBackend, logs in and adds a patient before opening the dialog, because its positive button
 * reaches the server and the local table. Views are read right after setup(); only the expired
 * case, whose click finishes later, waits with ChatTests.await.
 */
package com.garronor.privatedoctor.activities.chats.ui.relative.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PhoneConsultDao;
import com.garronor.doctor.provider.dal.pojo.PhoneConsult;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.department.chat.PhoneCallActivity;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PhoneConsultDialogActivityTest {

    /**
     * Every consult has id 9 and a fee of 1250 cents, so only the status varies. The second test
     * later looks up id 9 in the local table. The 1250 cents is what the screens show as ¥12.50元
     * and "12.50" (1250 / 100 = 12.50).
     */
    private static PhoneConsult consult(int status) {
        PhoneConsult consult = new PhoneConsult();
        consult.setId(9L);
        consult.setStatus(status);
        consult.setPaidInCent(1250L);
        return consult;
    }

    /**
     * Casts the view under id to TextView. An id missing from the layout therefore throws
     * NullPointerException, and a view that is not a TextView throws ClassCastException, instead
     * of failing an assertion.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aPaidRequestShowsItsFeeAndOpensTheCall() {
        Application app = RuntimeEnvironment.getApplication();
        // The patient chat opens it for the consult it holds (SessionFragment, request 536).
        Activity activity = Robolectric.buildActivity(PhoneConsultDialogActivity.class,
                PhoneConsultDialogActivity.newIntent(app, 1001L, -1L, consult(10))).setup().get();
        // Status 10 is the case that shows the fee row, with the fee in yuan.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pay_request_layout).getVisibility());
        assertEquals("¥12.50元", text(activity, R.id.tv_cost));

        activity.findViewById(R.id.iv_goto_call).performClick();
        // getNextStartedActivity takes the first intent the click queued, so it must come after
        // the click. The dialog is expected to be finishing with RESULT_OK once the call screen is
        // started.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoneCallActivity.class.getName(), call.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // A call made but not confirmed offers calling again and confirming the charge.
        activity = Robolectric.buildActivity(PhoneConsultDialogActivity.class,
                PhoneConsultDialogActivity.newIntent(app, 1001L, -1L, consult(20))).setup().get();
        // Status 20 hides the fee row and sets the status and positive-button texts from string
        // resources instead.
        assertEquals(View.GONE, activity.findViewById(R.id.pay_request_layout).getVisibility());
        assertEquals(app.getString(R.string.call_success), text(activity, R.id.tv_call_status));
        assertEquals(app.getString(R.string.confirm_charge), text(activity, R.id.tv_positive));
    }

    @Test
    public void anExpiredRequestRemindsThePatientBySms() throws Exception {
        // The backend must run before login, and login before addPatient, which posts as the
        // logged-in doctor.
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        // addPatient returns the id handed to newIntent below. The phone given here is the outbox
        // read after the click.
        long patientId = ChatTests.addPatient(TestBackend.login(app, "13800000073", "secret"), "13900000073");

        final Activity activity = Robolectric.buildActivity(PhoneConsultDialogActivity.class,
                PhoneConsultDialogActivity.newIntent(app, patientId, -1L, consult(30))).setup().get();
        // Status 30 puts the fee into the description, so "12.50" must appear there.
        assertTrue(text(activity, R.id.tv_call_status_desc).contains("12.50"));
        activity.findViewById(R.id.tv_positive).performClick();
        // The positive click finishes the dialog only after asynchronous work, so the test polls
        // isFinishing before it reads the outbox and the table.
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        String sms = TestBackend.outbox("13900000073");
        // The SMS text is passed as the failure message, so a mismatch prints what was actually
        // sent.
        assertTrue(sms, sms.contains("notify:5"));
        // After the click, the local row for consult 9 is expected to hold status 99.
        assertEquals(99, (int) ((PhoneConsultDao) DatabaseHelper.getXDao(DaoAlias.PHONE_CONSULT)).queryForId(9L).getStatus());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
