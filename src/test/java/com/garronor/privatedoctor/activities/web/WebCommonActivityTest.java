package com.garronor.privatedoctor.activities.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.garronor.doctor.provider.util.NetworkUtils;
import com.garronor.privatedoctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web page as the patient chat opens its green channel: the path on the app's host, with the ids. */
@RunWith(RobolectricTestRunner.class)
public class WebCommonActivityTest {

    @Test
    public void loadsThePageOnTheHostWithTheIdsAndRoutesAppLinks() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = WebCommonActivity.newBuilder(app).setUrl("/page/green/channel").setPatientId(71L).setDeptId(9L).build();
        WebCommonActivity activity = Robolectric.buildActivity(WebCommonActivity.class, intent).setup().get();

        WebView web = ((WebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content)).getWebView();
        Uri loaded = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertTrue(loaded.toString().startsWith(NetworkUtils.getDomain() + "/page/green/channel?"));
        assertEquals("71", loaded.getQueryParameter("patientId"));
        assertEquals("9", loaded.getQueryParameter("departId"));
        assertEquals("android", loaded.getQueryParameter("xr_os"));

        // A link to an app screen opens it instead of loading in the page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "xr://chat.patient?patientId=71"));
        assertEquals("xr://chat.patient?patientId=71", shadowOf(activity).getNextStartedActivity().getDataString());

        // Back with no page history closes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPrescriptionRouteOpensTheZhongYiPage() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.garronor.privatedoctor.activities.common.Route.to(host, "/page/zzy/31/prescription");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(WebZhongYiActivity.class.getName(), intent.getComponent().getClassName());

        WebZhongYiActivity activity = Robolectric.buildActivity(WebZhongYiActivity.class, intent).setup().get();
        WebView web = ((WebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content)).getWebView();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(NetworkUtils.getDomain() + "/page/zzy/31/prescription"));
    }
}
