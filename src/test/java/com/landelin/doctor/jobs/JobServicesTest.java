/*
 * Drives the main screen's create event against the local test backend, then runs each scheduled
 * job's service directly. Login and channel connection come first, because the jobs fetch through
 * them. The pending jobs are read back from the JobScheduler; each job's service class is loaded
 * by name and started. The test then waits until the job reports finished without asking to be
 * rescheduled. Afterwards it checks the stored bridge script address and the upload signature.
 */
package com.landelin.doctor.jobs;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.text.TextUtils;

import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.network.toolbox.UploadUtil;
import com.landelin.doctor.ActivityEvent;
import com.landelin.doctor.LandelinKt;

import java.util.List;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowJobService;

/**
 * The jobs the main screen schedules when it is made: one fetches the pages' bridge script (its
 * address from /v3/jsbridge), the other the upload signs over the channel; each ends as done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class JobServicesTest {

    @Test
    public void theMainScreensJobsFetchTheBridgeScriptAndTheUploadSigns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000964", "secret");
        TestBackend.connect(app);
        // A bare Activity is enough here. onMainActivityEvent is called directly with onCreate,
        // and that call is what schedules the jobs.
        LandelinKt.onMainActivityEvent(Robolectric.buildActivity(Activity.class).setup().get(), ActivityEvent.onCreate);

        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        // Exactly two jobs must be pending, so any extra job scheduled on create fails here.
        assertEquals(2, jobs.size());
        for (JobInfo job : jobs) {
            // The system runs each job's service when a network is there.
            JobService service = Robolectric.setupService(Class.forName(job.getService().getClassName()).asSubclass(JobService.class));
            // A true return means the job's work goes on after onStartJob returns, so the finish
            // is awaited below rather than checked at once.
            assertTrue(service.onStartJob(null));
            final ShadowJobService shadow = shadowOf(service);
            await(shadow::getIsJobFinished);
            // A job that asked to be rescheduled counts as a failure here.
            assertFalse(shadow.getIsRescheduleNeeded());
        }
        assertTrue(XRPreferences.getString(22).contains("jsbridge://"));
        // The signature arrives over the channel at some later point, so the test polls until it
        // is non-empty.
        await(() -> !TextUtils.isEmpty(UploadUtil.INSTANCE.getVideoSignature()));
    }
}
