/*
 * Checks two share paths that fail when the target platform's app is not present: ShareActivity
 * for WeChat shows the install prompt as a toast during creation and finishes. QQShareUtil starts
 * QQShareActivity for result with the webpage content type; that activity, built from the very
 * intent it started, toasts a failure, sets RESULT_CANCELED and finishes.
 */
package com.garronor.privatedoctor.activities.common.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garronor.privatedoctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sharing to a platform's app: without the app the screen says to install it; QQ, which can't be reached here, ends as cancelled. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void withoutWeChatItAsksToInstallIt() {
        Intent intent = ShareActivity.newIntent(RuntimeEnvironment.getApplication(), "饮食与运动", "高血压的日常管理",
                "http://news.example/a/1", null, SharePresenter.TYPE_WECHAT);
        // No click is needed, since setup() alone produces the install toast and the finish.
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.please_install_weixin), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void qqShareOfAPageEndsCancelledWhenQQFails() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QQShareUtil.Instance.shareWebpage(host, "饮食与运动", null, "高血压的日常管理", "http://news.example/a/1", 7);
        // Takes the for-result intent that shareWebpage started from the host, so the activity
        // below receives exactly what the utility built.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        // A default of -1 makes a missing CONTENT_TYPE extra fail the comparison instead of
        // matching by chance.
        assertEquals(QQShareActivity.Type.WEBPAGE, intent.getIntExtra(QQShareActivity.CONTENT_TYPE, -1));

        QQShareActivity activity = Robolectric.buildActivity(QQShareActivity.class, intent).setup().get();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // The failure is reported to the caller as a cancellation, not as a distinct result code.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
