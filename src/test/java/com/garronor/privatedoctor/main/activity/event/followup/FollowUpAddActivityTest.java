/*
 * Checks that the follow-up add screen, given a template id, creates a plan on the local backend.
 * Template 7's title is set first through TemplateService, and the screen is opened with the
 * intent the template chooser builds. After add is tapped, the test expects RESULT_OK, and the
 * in-progress list must show that template first.
 */
package com.garronor.privatedoctor.main.activity.event.followup;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.followup.template.MyFollowUpTemplateActivity;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.TemplateService;

import localbackend.TestBackend;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A patient's follow-up plan on a template, as the template chooser hands the screen its template. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class FollowUpAddActivityTest {

    @Test
    public void addsThePlanAndAnswersOk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000604", "secret");
        // The service talks to the local backend under the session of the login above.
        TemplateService templates = XRWrapper.createService(TemplateService.class);
        // Template 7 is given a known title, so the in-progress list can later be matched against
        // it. The assertion fails unless the backend reports success.
        assertTrue(templates.updateTemplate(7L, RequestBody.create(MediaType.parse("application/json"), "{\"title\":\"术后随访\"}")).execute().body().isSuccess());

        // The chooser's newIntent builds the extras; setClass then retargets the intent to
        // FollowUpAddActivity, and template_id names the template to use.
        Intent intent = MyFollowUpTemplateActivity.newIntent(app, true, 42L, -1L).setClass(app, FollowUpAddActivity.class)
                .putExtra("template_id", 7L);
        FollowUpAddActivity activity = Robolectric.buildActivity(FollowUpAddActivity.class, intent).setup().get();
        activity.findViewById(R.id.follow_up_add_btn).performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The first in-progress template carrying 术后随访 shows that the plan was made on template 7.
        assertEquals("术后随访", templates.getTemplateInProgress().execute().body().getData().get(0).getTitle());
    }
}
