/*
 * Drives the settings screen through an update check and on into the about screens, against the
 * local test backend with a doctor logged in. The test first waits for the toast saying no newer
 * version exists. It then follows the about row to its version-detail row twice: once with no
 * downloaded version held, and once after one is stored in UpgradePreference. Each next screen is
 * built by Robolectric from the intent the previous click started.
 */
package com.garronor.privatedoctor.activities.setting.main;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garronor.doctor.provider.service.UpgradePreference;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.main.activity.AboutUsActivity;
import com.garronor.privatedoctor.main.activity.AboutUsVersionUpdateDetailActivity;
import com.landelin.hippo.utils.AppUtils;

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
public class SettingActivityTest {

    /**
     * Collects all text under a view, depth first. A TextView gives its own text and a ViewGroup
     * joins its children's text. Any other view gives an empty string, because the loop condition
     * fails at once. Used on toast views, whose message sits in a nested TextView.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return String.valueOf(((TextView) view).getText());
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void checksForAnUpdateAndShowsTheVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000018", "secret");
        // The doctor tab's settings row opens it.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
        setting.findViewById(R.id.layout_check_update).performClick();
        // The check answers asynchronously, so the latest toast may be null or unrelated on early
        // polls.
        await(() -> {
            Toast toast = ShadowToast.getLatestToast();
            return toast != null && text(toast.getView()).contains(app.getString(R.string.text_hint_version_no_newer));
        });
        // The new-version tag must stay hidden when the check found nothing newer.
        assertEquals(View.GONE, setting.findViewById(R.id.tv_new_version_tag).getVisibility());

        setting.findViewById(R.id.tv_about).performClick();
        Activity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.about_version, AppUtils.getAppVersion()),
                ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
        // The stand-in holds no newer version: the version detail says so and offers no update.
        while (shadowOf(about).getNextStartedActivity() != null) {
            // what the login started before
        }
        // Each poll of the loop above pops one started intent, so the queue is empty before this
        // click. Without it, the null check below could read an intent started earlier.
        about.findViewById(R.id.tv_about_version_detail).performClick();
        // With no newer version, the detail row starts nothing and only repeats the no-newer
        // toast.
        assertNull(shadowOf(about).getNextStartedActivity());
        assertTrue(text(ShadowToast.getLatestToast().getView()).contains(app.getString(R.string.text_hint_version_no_newer)));

        // A newer version held (as the update check stores it) opens its detail.
        UpgradePreference.getInstance().setDownloadVersion("9.9.9");
        // Once "9.9.9" is stored as the download version, the same row starts
        // AboutUsVersionUpdateDetailActivity, and its find-new-version text must contain that
        // string.
        about.findViewById(R.id.tv_about_version_detail).performClick();
        Activity detail = Robolectric.buildActivity(AboutUsVersionUpdateDetailActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) detail.findViewById(R.id.about_us_version_update_detail_update_action_find_new_version_tv))
                .getText().toString().contains("9.9.9"));
    }
}
