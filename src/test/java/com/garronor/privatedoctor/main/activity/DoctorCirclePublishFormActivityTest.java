/*
 * Drives the doctor-circle post form under Robolectric against the local test backend. A doctor is
 * logged in first, and the form is opened directly with an intent. Publish is then tapped twice:
 * once with nothing typed, when the form must stay open and toast the empty-content message, and
 * once after text is entered, when it must close with RESULT_OK.
 */
package com.garronor.privatedoctor.main.activity;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class DoctorCirclePublishFormActivityTest {

    @Test
    public void publishesAPostToTheDoctorCircle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The backend has to be running before the login, and the form reads the logged-in account
        // when it publishes.
        TestBackend.start();
        TestBackend.login(app, "13800000019", "secret");
        // The home tab's publish button opens the form.
        Activity form = Robolectric.buildActivity(DoctorCirclePublishFormActivity.class,
                new Intent(app, DoctorCirclePublishFormActivity.class)).setup().get();
        // With the content field still empty, publish must be refused. The toast is compared with
        // the resource string, so the check holds in any locale.
        form.findViewById(R.id.actionbar_doctor_publish_form_publish_tv).performClick();
        assertEquals(app.getString(R.string.doctor_publish_form_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.et_doctor_publish_form_content)).setText("本周六义诊，欢迎预约");
        form.findViewById(R.id.actionbar_doctor_publish_form_publish_tv).performClick();
        // The post goes to the backend off the click, so the test waits on isFinishing through
        // await rather than asserting at once. The result code is read only after the form has
        // closed.
        await(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }
}
