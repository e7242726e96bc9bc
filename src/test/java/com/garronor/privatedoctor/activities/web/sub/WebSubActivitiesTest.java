package com.garronor.privatedoctor.activities.web.sub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.garronor.doctor.provider.Constants;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.web.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web screens of web.sub as their callers open them: each loads its own page. */
@RunWith(RobolectricTestRunner.class)
public class WebSubActivitiesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static Uri loaded(Activity activity) {
        WebFragment fragment = (WebFragment) ((android.support.v4.app.FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentById(R.id.content);
        return Uri.parse(shadowOf(fragment.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void theCircleOfTheDepartmentOpensTheFeeds() {
        // As the work site's navigation opens it for the doctor's department.
        Intent intent = WebCircleActivity.newBuilder(app).setDeptId(12L).build();
        Uri url = loaded(Robolectric.buildActivity(WebCircleActivity.class, intent).setup().get());
        assertTrue(url.toString().startsWith(Constants.WebUrl.HOME_PAGE_FEED));
        assertEquals("12", url.getQueryParameter("departId"));
    }

    @Test
    public void theTrialServiceGuideOpensTheServicePage() {
        Intent intent = TrialServiceGuideActivity.newBuilder(app).build();
        Uri url = loaded(Robolectric.buildActivity(TrialServiceGuideActivity.class, intent).setup().get());
        assertTrue(url.toString().startsWith(Constants.WebUrl.TRIAL_SERVICE_BANNER));
    }

    @Test
    public void theScorePageOpens() {
        // As the score alert opens it.
        Intent intent = ScoreMainActivity.newBuilder(app, "/page/score").build();
        assertEquals("/page/score", loaded(Robolectric.buildActivity(ScoreMainActivity.class, intent).setup().get()).getPath());
    }

    @Test
    public void openWebLoadsTheAddressInItsLink() {
        Intent intent = new Intent(app, OpenWebActivity.class).setData(Uri.parse("xr://web.open?https://news.example.org/a"));
        Uri url = loaded(Robolectric.buildActivity(OpenWebActivity.class, intent).setup().get());
        assertEquals("news.example.org", url.getHost());
        assertEquals("/a", url.getPath());
    }

    @Test
    public void theOperatorScreenOpensWithItsLinkAndNoPage() {
        Intent intent = new Intent(app, OperatorWebActivity.class).setData(Uri.parse("xr://operator.any"));
        OperatorWebActivity activity = Robolectric.buildActivity(OperatorWebActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.content));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
