/*
 * One intent is built, and two dialogs are started from it. The first is dismissed with cancel,
 * which finishes it and raises preference 7 to 1. The second is confirmed, which starts a VIEW
 * activity for the same package URI and leaves preference 7 at 0. ShadowSoLoader is installed as a
 * shadow for the run.
 */
package com.garronor.doctor.provider.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.garronor.doctor.provider.R;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.privatedoctor.ShadowSoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The upgrade check offers a downloaded package: the dialog shows what is new, opens the installer
 * on confirm and counts each dismissal (preference 7, through its content provider).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class AutoUpdateDialogActivityTest {

    @Test
    public void showsTheNewVersionInstallsOrCountsADismissal() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = AutoUpdateDialogActivity.newIntent(app, "修复了若干问题", "file:///sdcard/xr.apk");
        AutoUpdateDialogActivity activity = Robolectric.buildActivity(AutoUpdateDialogActivity.class, intent).setup().get();
        assertEquals("修复了若干问题", ((TextView) activity.findViewById(R.id.auto_update_dialog_msg)).getText().toString());
        activity.findViewById(R.id.auto_update_dialog_cancel).performClick();
        assertTrue(activity.isFinishing());
        // Read with default 0, so 1 means exactly one dismissal was recorded.
        assertEquals(1, XRPreferences.getInt(7, 0));

        // A new activity is built from the same intent, so the message and the package URI are the
        // same.
        activity = Robolectric.buildActivity(AutoUpdateDialogActivity.class, intent).setup().get();
        activity.findViewById(R.id.auto_update_dialog_confirm).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("file:///sdcard/xr.apk", install.getDataString());
        // Still 0 after confirming, per the assert, although the first activity had left it at 1.
        assertEquals(0, XRPreferences.getInt(7, 0));
    }
}
