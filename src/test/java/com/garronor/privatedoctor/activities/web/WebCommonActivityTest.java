package com.garronor.privatedoctor.activities.web;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.garronor.doctor.provider.model.SharePlatform;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.share.ShareActivity;
import com.garronor.privatedoctor.activities.zxing.DoctorQRCodeActivity;
import com.garronor.privatedoctor.main.activity.webcommon.LandeLinJSBridge;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.util.XRDebugUtils;

import localbackend.LocalBackend;
import localbackend.TestBackend;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The web page as the patient chat opens its green channel: the path on the app's host, with the ids. */
@RunWith(RobolectricTestRunner.class)
public class WebCommonActivityTest {

    @Test
    public void loadsThePageOnTheHostWithTheIdsAndRoutesAppLinks() {
        Application app = RuntimeEnvironment.getApplication();
        // The relative path is joined to the app's web host, and the ids go into the query as
        // patientId and departId.
        Intent intent = WebCommonActivity.newBuilder(app).setUrl("/page/green/channel").setPatientId(71L).setDeptId(9L).build();
        WebCommonActivity activity = Robolectric.buildActivity(WebCommonActivity.class, intent).setup().get();

        // The page is held by a WebFragment in the content container, and the shadow WebView
        // records the URL it was asked to load.
        WebView web = ((WebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content)).getWebView();
        Uri loaded = Uri.parse(shadowOf(web).getLastLoadedUrl());
        // The expected prefix ends with "?" because the query parameters follow the path.
        assertTrue(loaded.toString().startsWith(XRWrapper.getNetConfig().getWebUrl("/page/green/channel?")));
        assertEquals("71", loaded.getQueryParameter("patientId"));
        assertEquals("9", loaded.getQueryParameter("departId"));
        // The screen also appends xr_os=android to every load it builds here.
        assertEquals("android", loaded.getQueryParameter("xr_os"));

        // A link to an app screen opens it instead of loading in the page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "xr://chat.patient?patientId=71"));
        // The started intent carries the xr link unchanged as its data.
        assertEquals("xr://chat.patient?patientId=71", shadowOf(activity).getNextStartedActivity().getDataString());

        // Back with no page history closes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPrescriptionRouteOpensTheZhongYiPage() {
        // A bare Activity is enough of a host for Route.to to start the next screen.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.garronor.privatedoctor.activities.common.Route.to(host, "/page/zzy/31/prescription");
        Intent intent = shadowOf(host).getNextStartedActivity();
        // This prescription path under /page/zzy/ resolves to WebZhongYiActivity.
        assertEquals(WebZhongYiActivity.class.getName(), intent.getComponent().getClassName());

        // The intent Route.to produced is reused, so the page loaded is the one the route asked
        // for.
        WebZhongYiActivity activity = Robolectric.buildActivity(WebZhongYiActivity.class, intent).setup().get();
        WebView web = ((WebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content)).getWebView();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(XRWrapper.getNetConfig().getWebUrl("/page/zzy/31/prescription")));
    }

    /** The JVM has no WebView provider, which FileChooserParams.parseResult asks: its answer, the file chosen. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            // Returns an array with the chosen data only when the result is RESULT_OK and the
            // intent has data; otherwise it returns null.
            return resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null;
        }
    }

    /**
     * A page of the stand-in's, over http as the app's HTTPS setting says, answered by the screen's bridge: its calls
     * (the WebView of this machine runs no script) made as its buttons make them, and its file input's choice.
     */
    @Test
    @Config(shadows = ShadowFileChooserParams.class)
    public void aPageOfTheServerIsAnsweredByTheBridge() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalBackend backend = TestBackend.start();
        XRDebugUtils.setHTTPS(false);
        XRWrapper.invalidateNetConfig();
        WebCommonActivity activity = Robolectric.buildActivity(WebCommonActivity.class,
                WebCommonActivity.newBuilder(app).setUrl("/page/bridge").build()).setup().get();
        WebView web = ((WebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content)).getWebView();
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("http://localhost:" + backend.port() + "/page/bridge?"));
        // Fetches the same HTML that the WebView was told to load.
        String page = new OkHttpClient().newCall(new Request.Builder().url(loaded).build()).execute().body().string();
        List<String> args = new ArrayList<>();
        // Every single-quoted token before the first script tag becomes a bridge argument, with
        // &quot; turned back into a double quote. The tests use them by position: the first three
        // for the share invoke, the fourth to open a screen and the fifth to close.
        for (Matcher arg = Pattern.compile("'([^']*)'").matcher(page.substring(0, page.indexOf("<script>"))); arg.find(); ) {
            args.add(arg.group(1).replace("&quot;", "\""));
        }
        // This is the object the screen registered under this name, the same one the page's script
        // would call.
        LandeLinJSBridge bridge = (LandeLinJSBridge) shadowOf(web).getJavascriptInterface("LandeLinJSBridge");

        // Share: the sheet, WeChat, and the page's callback told it was shared.
        bridge.invoke(args.get(0), args.get(1), args.get(2));
        // The share sheet appears through work posted to the main looper, so that work runs before
        // the dialog is looked up.
        ShadowLooper.idleMainLooper();
        GridView sheet = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share_menu);
        ListAdapter platforms = sheet.getAdapter();
        for (int i = 0; i < platforms.getCount(); i++) {
            // The WeChat item is found by comparing its display text with each adapter item, and
            // then it is clicked.
            if (app.getString(SharePlatform.WECHAT.getDisplayResId()).equals(platforms.getItem(i))) {
                sheet.performItemClick(null, i, i);
            }
        }
        // The share screen starts asynchronously, so the test waits until some activity has been
        // started.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent wechat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), wechat.getComponent().getClassName());
        // A result with response_result true makes the screen load a javascript: URL that calls
        // the page's shared callback.
        shadowOf(activity).receiveResult(wechat, Activity.RESULT_OK, new Intent().putExtra("response_result", true));
        assertEquals("javascript:shared({ success: true, shareTo: 'wechat' })", shadowOf(web).getLastLoadedUrl());
        // A share that failed says why.
        shadowOf(activity).receiveResult(wechat, Activity.RESULT_OK, new Intent().putExtra("result_message", "分享失败"));
        // Without response_result, the screen shows result_message as a toast instead.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // Shared again: the callback is told this result alone.
        shadowOf(activity).receiveResult(wechat, Activity.RESULT_OK, new Intent().putExtra("response_result", true));
        assertEquals("javascript:shared({ success: true, shareTo: 'wechat' })", shadowOf(web).getLastLoadedUrl());

        // Choose: the file input opens the system's chooser, and the page gets the file chosen.
        final Uri[][] chosen = new Uri[1][];
        // The chrome client receives a value callback and params, and the screen starts the intent
        // that the params' createIntent returns.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        }, new WebChromeClient.FileChooserParams() {
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
        });
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        // The result's data Uri reaches the callback through the parseResult shadow above.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/7")));
        assertEquals("content://gallery/7", chosen[0][0].toString());

        // Open a screen, then close.
        bridge.call(args.get(3));
        ShadowLooper.idleMainLooper();
        Intent route = shadowOf(activity).getNextStartedActivity();
        // Resolving the started intent through the package manager names DoctorQRCodeActivity as
        // its handler.
        assertEquals(DoctorQRCodeActivity.class.getName(), app.getPackageManager().resolveActivity(route, 0).activityInfo.name);
        // The fifth argument closes the screen once the posted work has run.
        bridge.call(args.get(4));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
