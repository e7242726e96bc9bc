/*
 * Builds the bridge activity from its own factory intent, reads the web screen it starts for a
 * result, then hands back a canceled result and checks what the bridge itself reports.
 */
package com.garronor.privatedoctor.activities.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.activities.web.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The start ad as the splash opens it: the ad page, then back to the splash with OK whatever the page did. */
@RunWith(RobolectricTestRunner.class)
public class StartBridgeActivityTest {

    @Test
    public void opensTheAdPageAndReturnsOkAfterIt() {
        // setup() runs create through resume, so the web page must already be started for a result
        // by the time it returns.
        StartBridgeActivity activity = Robolectric.buildActivity(StartBridgeActivity.class,
                StartBridgeActivity.newIntent(RuntimeEnvironment.getApplication(), "/page/ad/7")).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Robolectric removes the start it hands back, so a second call would return the next
        // start or null.
        ShadowActivity.IntentForResult page = shadow.getNextStartedActivityForResult();
        assertEquals(WebCommonActivity.class.getName(), page.intent.getComponent().getClassName());
        // The path goes into the extra unchanged, keyed by the enum constant's name.
        assertEquals("/page/ad/7", page.intent.getStringExtra(WebFragment.ExtraKey.URL.name()));

        // A cancel with no data is fed back, yet OK is expected, so the page's own result code
        // must not be passed on.
        shadow.receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }
}
