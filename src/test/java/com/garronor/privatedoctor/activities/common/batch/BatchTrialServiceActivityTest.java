/*
 * Follows the batch free-follow-up flow from its route link to the backend. A bare activity routes
 * the link, the package manager confirms the link resolves to the batch screen, and the screen is
 * started with that intent. The screen then asks for two results in turn, patients and then the
 * trial service, and the test feeds each back by hand. After both, a dialog reports the change and
 * a backend sync shows the new trial days.
 */
package com.garronor.privatedoctor.activities.common.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.common.selection.PatientSelectionActivity;
import com.garronor.privatedoctor.activities.common.selection.PatientSelectionFragment;
import com.garronor.privatedoctor.activities.setting.trialservice.common.TrialServiceFreeConsultationActivity;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;

import localbackend.LocalBackend;
import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The batch change of free follow-up as its link opens it: the patients chosen, the service set, the backend changes them. */
@RunWith(RobolectricTestRunner.class)
public class BatchTrialServiceActivityTest {

    @Test
    public void changesTheFreeFollowUpOfThePatientsChosen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalBackend backend = TestBackend.start();
        try {
            LoginResponse login = TestBackend.login(app, "13800000093", "secret1");
            // One patient is added for this doctor so the selection result below can name a real
            // patient id.
            long patient = ChatTests.addPatient(login, "13900000093");

            // A plain activity serves only as a context for the router; the intent it would start
            // is read back from its shadow.
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            Route.to(home, "xr://service.trial.batch");
            Intent link = shadowOf(home).getNextStartedActivity();
            // Resolving through the package manager checks the manifest's mapping of the link, not
            // just the intent's component.
            assertEquals(BatchTrialServiceActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

            // The link is given an explicit class so Robolectric builds the batch screen with the
            // data and extras the router set.
            BatchTrialServiceActivity activity = Robolectric.buildActivity(BatchTrialServiceActivity.class,
                    link.setClass(app, BatchTrialServiceActivity.class)).setup().get();
            ShadowActivity shadow = shadowOf(activity);
            Intent patients = shadow.getNextStartedActivityForResult().intent;
            assertEquals(PatientSelectionActivity.class.getName(), patients.getComponent().getClassName());
            // The patient ids travel as a long array inside the selection result object under
            // EXTRA_RESULT.
            shadow.receiveResult(patients, Activity.RESULT_OK, new Intent().putExtra("EXTRA_RESULT",
                    new PatientSelectionFragment.PatientSelectionResult().setPatientIds(new long[]{patient})));

            // The second started-for-result intent is the service chooser, taken from the queue in
            // the order the screen started them.
            Intent service = shadow.getNextStartedActivityForResult().intent;
            assertEquals(TrialServiceFreeConsultationActivity.class.getName(), service.getComponent().getClassName());
            TrialService chosen = new TrialService();
            chosen.setTrialService(2);
            chosen.setTrialDays(3);
            chosen.setTrialMessages(10);
            // With 1 patient, 3 days and 10 messages chosen, the dialog below reads 1 patient, 3
            // days, 10 messages; the service value 2 does not appear in that text.
            shadow.receiveResult(service, Activity.RESULT_OK, new Intent().putExtra("RESULT_TRIAL_SERVICE", chosen));

            // A showing dialog without a message view does not end the wait, so the dialog read
            // below is one that carries the confirmation text.
            ChatTests.await(new Callable<Boolean>() {
                public Boolean call() {
                    Dialog latest = ShadowDialog.getLatestDialog();
                    return latest != null && latest.isShowing() && latest.findViewById(android.R.id.message) != null;
                }
            });
            Dialog done = ShadowDialog.getLatestDialog();
            assertEquals("1位患者的免费随访期已修改为3天内10条",
                    ((TextView) done.findViewById(android.R.id.message)).getText().toString());
            // The sync response is checked as raw JSON text for the new day count, showing the
            // change reached the backend and not only the screen.
            assertTrue(ChatTests.sync(login).contains("\"trialDays\":3"));
        } finally {
            backend.stop();
        }
    }
}
