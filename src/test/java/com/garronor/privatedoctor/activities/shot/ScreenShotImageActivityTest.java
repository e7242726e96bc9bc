package com.garronor.privatedoctor.activities.shot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.garronor.privatedoctor.activities.common.share.DispatchShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screenshot offer as the main screen opens it after a shot: share the image, or take it to the support chat. */
@RunWith(RobolectricTestRunner.class)
public class ScreenShotImageActivityTest {

    private ScreenShotImageActivity open() {
        Intent intent = ScreenShotImageActivity.newIntent(RuntimeEnvironment.getApplication(), "/sdcard/shot.png");
        return Robolectric.buildActivity(ScreenShotImageActivity.class, intent).setup().get();
    }

    private static ViewGroup root(ScreenShotImageActivity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void shareOpensTheShareSheetForTheImage() {
        ScreenShotImageActivity activity = open();
        root(activity).getChildAt(2).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DispatchShareActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sendOpensTheSupportChat() {
        ScreenShotImageActivity activity = open();
        root(activity).getChildAt(1).performClick();
        assertEquals("xr://xiaoxing", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }
}
