/*
 * Opens each web.sub screen with the intent its caller would use and checks the URL its
 * WebFragment loaded. For two of the screens it also checks the HTML the local backend serves for
 * that URL. The page helper replays the WebView's last load with OkHttp and copies the extra
 * headers the screen sent, so content that depends on the logged-in doctor comes back. The loaded
 * helper reads only the URL of the fragment in the content container.
 */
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
import android.webkit.WebView;

import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.web.WebFragment;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.HomepageService;
import com.landelin.wrapper.http.work.service.ServiceService;

import java.util.HashMap;
import java.util.Map;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The web screens of web.sub as their callers open them: each loads its own page, as the stand-in serves it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class WebSubActivitiesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The activity is cast to FragmentActivity and its content fragment to WebFragment, so any
     * other screen fails here with a ClassCastException.
     */
    private static Uri loaded(Activity activity) {
        WebFragment fragment = (WebFragment) ((android.support.v4.app.FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentById(R.id.content);
        return Uri.parse(shadowOf(fragment.getWebView()).getLastLoadedUrl());
    }

    /** The page a web screen loaded, as the stand-in serves it to the screen's request (its headers: the login). */
    public static String page(WebView web) throws Exception {
        // The stand-in speaks plain HTTP on the host's port.
        Request.Builder request = new Request.Builder().url(shadowOf(web).getLastLoadedUrl().replace("https:", "http:"));
        // The headers are null when the load passed none, and then an empty set adds nothing.
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        for (Map.Entry<String, String> header : headers == null ? new HashMap<String, String>().entrySet() : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        // The request runs synchronously, and the whole body is read as one string.
        return new OkHttpClient().newCall(request.build()).execute().body().string();
    }

    @Test
    public void theCircleShowsTheDoctorsPosts() throws Exception {
        TestBackend.start();
        TestBackend.login(app, "13800000285", "secret");
        // Publishes a post as the logged-in doctor, which the feeds page is then expected to list.
        Map<String, String> post = new HashMap<>();
        post.put("content", "本周三下午停诊");
        XRWrapper.createService(HomepageService.class).publish(post, null, null).execute();

        // As the doctor tab's circle row opens it.
        WebCircleActivity circle = Robolectric.buildActivity(WebCircleActivity.class, WebCircleActivity.newBuilder(app).build()).setup().get();
        WebView web = ((WebFragment) circle.getSupportFragmentManager().findFragmentById(R.id.content)).getWebView();
        // Only the path is compared, so the host and query string are left free.
        assertEquals("/wx/doctor/feeds", Uri.parse(shadowOf(web).getLastLoadedUrl()).getPath());
        String html = page(web);
        assertTrue(html, html.contains("本周三下午停诊"));
    }

    @Test
    public void theServicePackagesShowThePricesAndOpenTheirSettings() throws Exception {
        TestBackend.start();
        TestBackend.login(app, "13800000286", "secret");
        // perMonthPrice 3000 appears on the page as 30元/月, so the price is stored in hundredths.
        TrialService service = GsonHelper.getGsonInstance().fromJson("{\"perMonthEnabled\":true,\"perMonthPrice\":3000}", TrialService.class);
        XRWrapper.createService(ServiceService.class).trialService(service, null).execute();

        // As the department's fee screen opens it (its service package row).
        TrialServiceGuideActivity guide = Robolectric.buildActivity(TrialServiceGuideActivity.class, TrialServiceGuideActivity.newBuilder(app).build()).setup().get();
        WebFragment fragment = (WebFragment) guide.getSupportFragmentManager().findFragmentById(R.id.content);
        String html = page(fragment.getWebView());
        assertTrue(html, html.contains("包月咨询 30元/月") && html.contains("图文咨询 立即开通"));
        // A row's tap (the page's bridge call) opens its setting screen.
        assertTrue(html, html.contains("LandeLinJSBridge.call('xr://service.month')"));
        // fragment.call does what the page's bridge call would do. Idling the looper then runs the
        // screen start it posted.
        fragment.call("xr://service.month");
        ShadowLooper.idleMainLooper();
        assertEquals("xr://service.month", shadowOf(guide).getNextStartedActivity().getDataString());
    }

    @Test
    public void theScorePageOpens() {
        // As the score alert opens it.
        Intent intent = ScoreMainActivity.newBuilder(app, "/page/score").build();
        // ScoreMainActivity loads the path given to its builder.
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
        // No fragment is attached to the content container, so no page is loaded.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.content));
        // The screen stays open until back is pressed, and then it finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
