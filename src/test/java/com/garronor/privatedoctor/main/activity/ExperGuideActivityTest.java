/*
 * Checks the guide screen's share action. After a doctor logs in, tapping the bar's right text
 * starts a share intent carrying a DataShare whose link ends with the guide path and that doctor's
 * login id. The same intent is then replayed into DispatchShareActivity, which must still be open
 * after setup.
 */
package com.garronor.privatedoctor.main.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.garronor.doctor.provider.model.DataShare;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.common.share.DispatchShareActivity;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class ExperGuideActivityTest {

    @Test
    public void theGuideSharesTheDoctorsGuideLinkToWeChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        // The id read from the login response is what the link's doctorId parameter must carry.
        // For example, an id of 5 needs the link to end with /guide?doctorId=5.
        long loginId = TestBackend.login(app, "13800000243", "secret").getDoctor().getLoginId();
        Activity guide = Robolectric.buildActivity(ExperGuideActivity.class).setup().get();
        guide.findViewById(R.id.actionbar_exper_guide_right_tv).performClick();
        // The share screen is not run by the click; the test takes the intent the guide tried to
        // start.
        Intent share = shadowOf(guide).getNextStartedActivity();
        String link = ((DataShare) share.getSerializableExtra("datashare")).getLink();
        assertTrue(link, link.endsWith("/guide?doctorId=" + loginId));
        // The dispatcher is built with that exact intent, so its DataShare arrives under the extra
        // key datashare. Not finishing after setup is the pass condition.
        assertFalse(Robolectric.buildActivity(DispatchShareActivity.class, share).setup().get().isFinishing());
    }
}
