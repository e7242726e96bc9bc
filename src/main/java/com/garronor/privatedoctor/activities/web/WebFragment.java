package com.garronor.privatedoctor.activities.web;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.garronor.doctor.provider.BroadcastAction;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.DataShare;
import com.garronor.doctor.provider.model.SharePlatform;
import com.garronor.doctor.provider.util.NetworkUtils;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.common.share.ShareHandler;
import com.garronor.privatedoctor.controls.AuthWebView;
import com.garronor.privatedoctor.controls.WebChromeClientImpl;
import com.garronor.privatedoctor.core.base.BaseViewer;
import com.garronor.privatedoctor.customview.FontMode;
import com.garronor.privatedoctor.main.activity.webcommon.LandeLinJSBridge;
import com.garronor.privatedoctor.main.activity.webcommon.WebUrlHelper;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the page of its arguments (see {@link Builder}): a path is put on the app's host, the
 * patient, department, friend and group ids go along as query parameters, and xr:// links are
 * routed inside the app. The page's "openShareMenu" opens the share sheet (its callback hears
 * whether it was shared), and its file inputs open the system's chooser.
 */
public class WebFragment extends Fragment implements LandeLinJSBridge {

    /**
     * Sent by WebActivity on back; WebCommonFragment answers it with goBack.
     */
    public static final int MSG_BACK = 0x100;

    /**
     * The constant names are the keys of both the intent extras and the fragment arguments, so
     * renaming one changes the key every caller writes.
     */
    public enum ExtraKey {
        URL, TITLE, PATIENT_ID, PATIENT_IDS, DEPT_ID, FRIEND_ID, FRIEND_IDS, GROUP_ID, MULTI_SOURCE, ZOOM_ENABLE
    }

    protected WebView mWebView;
    /**
     * Kept so onActivityResult can hand file chooser results to it.
     */
    private WebChromeClientImpl mChromeClient;
    /**
     * null until onViewCreated; before then onActivityResult forwards nothing.
     */
    private ShareHandler mShareHandler;

    /**
     * The article font size (ArticleFontSettingActivity) changed: the page's text follows.
     */
    private final BroadcastReceiver mFontSizeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            applyFontSize();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The app's own pages go out with the login (AuthWebView's headers).
        mWebView = new AuthWebView(inflater.getContext());
        return mWebView;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments read as defaults: no zoom, the page's own title, and no URL, so
        // nothing is loaded.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(args.getBoolean(ExtraKey.ZOOM_ENABLE.name(), false));
        // The page calls call and invoke on this fragment under the name LandeLinJSBridge; only
        // methods marked @JavascriptInterface are reachable from it.
        mWebView.addJavascriptInterface(this, "LandeLinJSBridge");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (NetworkUtils.isXRProtocol(url)) {
                    Route.to(getActivity(), url);
                    return true;
                }
                return false;
            }
        });
        // A caller's title wins; only without one does the page title become the screen title.
        final boolean hasTitle = !TextUtils.isEmpty(args.getString(ExtraKey.TITLE.name()));
        mShareHandler = new ShareHandler(getActivity()) {
            @Override
            public void onShareFinish(boolean success, String responseMsg, DataShare dataShare) {
                // getCallback gives the page's callback with the result appended (once a call).
                String callback = dataShare.getCallback();
                // A success with a callback runs it in the page, and a failure with a message
                // shows it; other outcomes stay silent. The null checks cover a share that ends
                // after the view or the screen is gone.
                if (success && mWebView != null && !TextUtils.isEmpty(callback)) {
                    mWebView.loadUrl("javascript:" + callback);
                } else if (!success && !TextUtils.isEmpty(responseMsg) && getActivity() != null) {
                    Toast.makeText(getActivity(), responseMsg, Toast.LENGTH_SHORT).show();
                }
            }
        };
        mWebView.setWebChromeClient(mChromeClient = new WebChromeClientImpl(getActivity()) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!hasTitle && getActivity() != null && !TextUtils.isEmpty(title)) {
                    getActivity().setTitle(title);
                }
            }
        });
        // Applied before the first load so the page renders at the stored size. The receiver is
        // registered on the activity and removed in onDestroyView, one pair per view.
        applyFontSize();
        getActivity().registerReceiver(mFontSizeReceiver, new IntentFilter(BroadcastAction.ACTION_UPDATE_FONT_SIZE));
        String url = buildUrl(args);
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(mFontSizeReceiver);
        super.onDestroyView();
    }

    private void applyFontSize() {
        // textZoom takes a percentage; the stored size (0 when unset) and the base 100 go through
        // FontMode.fontSize and are rounded to a whole number.
        mWebView.getSettings().setTextZoom(Math.round(FontMode.fontSize(Preferences.ARTICLE_FONT_SIZE.getIntegerSync(0), 100)));
    }

    /**
     * The page to load: the URL on the app's host, with the ids and the protocol parameters.
     */
    public static String buildUrl(Bundle args) {
        String url = args.getString(ExtraKey.URL.name());
        // null and empty URLs come back as they are, so nothing loads; file: and javascript: URLs
        // are loaded untouched, with no ids or parameters added.
        if (TextUtils.isEmpty(url) || url.startsWith("file:") || url.startsWith("javascript:")) {
            return url;
        }
        // A path goes on the web host over http or https as the API client's setting says.
        Uri uri = Uri.parse(Uri.parse(url).getHost() == null ? XRWrapper.getNetConfig().getWebUrl(url) : url);
        Uri.Builder builder = uri.buildUpon();
        // Each id is added only when above zero and absent from the URL, so a value already in the
        // URL wins. E.g. GROUP_ID 7 on a URL without groupId adds groupId=7, while on one with
        // groupId=3 it adds nothing.
        appendId(uri, builder, BaseViewer.PARAMS_PATIENT_ID, args.getLong(ExtraKey.PATIENT_ID.name(), BaseViewer.INVALID_ID));
        appendId(uri, builder, BaseViewer.PARAMS_DEPT_ID, args.getLong(ExtraKey.DEPT_ID.name(), BaseViewer.INVALID_ID));
        appendId(uri, builder, BaseViewer.PARAMS_FRIEND_ID, args.getLong(ExtraKey.FRIEND_ID.name(), BaseViewer.INVALID_ID));
        appendId(uri, builder, "groupId", args.getLong(ExtraKey.GROUP_ID.name(), BaseViewer.INVALID_ID));
        // Arrays become one comma-joined value, e.g. {3, 5} gives patientIds the value 3,5 before
        // the builder encodes it; null or empty arrays add nothing.
        appendIds(uri, builder, "patientIds", args.getLongArray(ExtraKey.PATIENT_IDS.name()));
        appendIds(uri, builder, "friendIds", args.getLongArray(ExtraKey.FRIEND_IDS.name()));
        // containsKey tells an unset source from 0, since getInt would give 0 either way; a source
        // of 0 or below is still dropped by appendId.
        if (args.containsKey(ExtraKey.MULTI_SOURCE.name())) {
            appendId(uri, builder, "source", args.getInt(ExtraKey.MULTI_SOURCE.name()));
        }
        // The protocol parameters go on last, after the ids.
        return WebUrlHelper.appendProtocolParams(builder.build().toString());
    }

    private static void appendId(Uri uri, Uri.Builder builder, String name, long id) {
        // Presence is checked on the parsed URL, because the builder cannot be queried.
        if (id > 0 && uri.getQueryParameter(name) == null) {
            builder.appendQueryParameter(name, String.valueOf(id));
        }
    }

    private static void appendIds(Uri uri, Uri.Builder builder, String name, long[] ids) {
        if (ids != null && ids.length > 0 && uri.getQueryParameter(name) == null) {
            StringBuilder value = new StringBuilder();
            for (long id : ids) {
                // The comma goes before every id but the first.
                value.append(value.length() == 0 ? "" : ",").append(id);
            }
            builder.appendQueryParameter(name, value.toString());
        }
    }

    /**
     * null before onCreateView.
     */
    public WebView getWebView() {
        return mWebView;
    }

    /**
     * Goes back in the page history; at its start, closes the screen.
     */
    public void goBack() {
        // Back can arrive after the view is gone, hence the null check; in that case the screen
        // just closes.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    @JavascriptInterface
    public void call(final String stuff) {
        if (getActivity() != null) {
            // Bridge calls arrive on a background thread, so routing is posted to the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Route.to(getActivity(), stuff);
                }
            });
        }
    }

    @Override
    @JavascriptInterface
    public void invoke(String method, String dataJson) {
        // There is no callback, so a share started this way finishes without telling the page.
        invoke(method, dataJson, null);
    }

    /**
     * updateClinicTitle: the hospital picked on the practice list ({"title": name}) goes to the
     * screens that wait for it.
     */
    @Override
    @JavascriptInterface
    public void invoke(String method, String dataJson, String callback) {
        // JSON that is malformed or has no title is logged, and nothing is broadcast.
        if ("updateClinicTitle".equals(method) && getActivity() != null) {
            try {
                getActivity().sendBroadcast(new Intent(BroadcastAction.ACTION_UPDATE_CLINIC_TITLE)
                        .putExtra("title", new JSONObject(dataJson).getString("title")));
            } catch (JSONException e) {
                Logger.w2Sys("WebFragment", e);
            }
        }
        if ("openShareMenu".equals(method) && getActivity() != null) {
            // The page's callback rides on the DataShare so onShareFinish can run it. The sheet is
            // opened on the UI thread and offers these six platforms.
            final DataShare share = GsonHelper.getGsonInstance().fromJson(dataJson, DataShare.class);
            share.setCallback(callback);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mShareHandler.share(share, SharePlatform.WECHAT, SharePlatform.WECHAT_TIMELINE, SharePlatform.WEIBO,
                            SharePlatform.QQ_FRIEND, SharePlatform.PATIENT, SharePlatform.FRIEND);
                }
            });
        }
    }

    /**
     * The answers of the share screens and of the file chooser, which the web activity hands on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share handler gets the result first; only results it does not take go to the chrome
        // client for the file chooser. Before onViewCreated nothing is forwarded.
        if (mShareHandler != null && !mShareHandler.handleResult(requestCode, resultCode, data)) {
            mChromeClient.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The arguments of a web fragment, also the extras of a web activity.
     */
    public static class Builder {

        /**
         * Each setter writes into this bundle, and build returns the same bundle, not a copy.
         * TITLE and ZOOM_ENABLE are set through WebActivity.Builder as extras instead.
         */
        private final Bundle mBundle = new Bundle();

        public Builder setUrl(String url) {
            mBundle.putString(ExtraKey.URL.name(), url);
            return this;
        }

        public Builder setPatientId(long patientId) {
            mBundle.putLong(ExtraKey.PATIENT_ID.name(), patientId);
            return this;
        }

        public Builder setPatientIds(long[] patientIds) {
            mBundle.putLongArray(ExtraKey.PATIENT_IDS.name(), patientIds);
            return this;
        }

        public Builder setMultiSource(int source) {
            mBundle.putInt(ExtraKey.MULTI_SOURCE.name(), source);
            return this;
        }

        public Builder setDeptId(long deptId) {
            mBundle.putLong(ExtraKey.DEPT_ID.name(), deptId);
            return this;
        }

        public Builder setFriendId(long friendId) {
            mBundle.putLong(ExtraKey.FRIEND_ID.name(), friendId);
            return this;
        }

        public Builder setFriendIds(long[] friendIds) {
            mBundle.putLongArray(ExtraKey.FRIEND_IDS.name(), friendIds);
            return this;
        }

        public Builder setGroupId(long groupId) {
            mBundle.putLong(ExtraKey.GROUP_ID.name(), groupId);
            return this;
        }

        public Bundle build() {
            return mBundle;
        }
    }
}
