package com.garronor.privatedoctor.activities.web;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garronor.doctor.provider.util.NetworkUtils;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.controls.AuthWebView;
import com.garronor.privatedoctor.core.base.BaseViewer;
import com.garronor.privatedoctor.main.activity.webcommon.LandeLinJSBridge;
import com.garronor.privatedoctor.main.activity.webcommon.WebUrlHelper;

/**
 * Shows the page of its arguments (see {@link Builder}): a path is put on the app's host, the
 * patient, department, friend and group ids go along as query parameters, and xr:// links are
 * routed inside the app.
 */
public class WebFragment extends Fragment implements LandeLinJSBridge {

    public static final int MSG_BACK = 0x100;

    public enum ExtraKey {
        URL, TITLE, PATIENT_ID, PATIENT_IDS, DEPT_ID, FRIEND_ID, FRIEND_IDS, GROUP_ID, MULTI_SOURCE, ZOOM_ENABLE
    }

    protected WebView mWebView;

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
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(args.getBoolean(ExtraKey.ZOOM_ENABLE.name(), false));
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
        final boolean hasTitle = !TextUtils.isEmpty(args.getString(ExtraKey.TITLE.name()));
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!hasTitle && getActivity() != null && !TextUtils.isEmpty(title)) {
                    getActivity().setTitle(title);
                }
            }
        });
        String url = buildUrl(args);
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * The page to load: the URL on the app's host, with the ids and the protocol parameters.
     */
    public static String buildUrl(Bundle args) {
        String url = args.getString(ExtraKey.URL.name());
        if (TextUtils.isEmpty(url) || url.startsWith("file:") || url.startsWith("javascript:")) {
            return url;
        }
        Uri uri = Uri.parse(NetworkUtils.formatHostUrl(url));
        Uri.Builder builder = uri.buildUpon();
        appendId(uri, builder, BaseViewer.PARAMS_PATIENT_ID, args.getLong(ExtraKey.PATIENT_ID.name(), BaseViewer.INVALID_ID));
        appendId(uri, builder, BaseViewer.PARAMS_DEPT_ID, args.getLong(ExtraKey.DEPT_ID.name(), BaseViewer.INVALID_ID));
        appendId(uri, builder, BaseViewer.PARAMS_FRIEND_ID, args.getLong(ExtraKey.FRIEND_ID.name(), BaseViewer.INVALID_ID));
        appendId(uri, builder, "groupId", args.getLong(ExtraKey.GROUP_ID.name(), BaseViewer.INVALID_ID));
        appendIds(uri, builder, "patientIds", args.getLongArray(ExtraKey.PATIENT_IDS.name()));
        appendIds(uri, builder, "friendIds", args.getLongArray(ExtraKey.FRIEND_IDS.name()));
        if (args.containsKey(ExtraKey.MULTI_SOURCE.name())) {
            appendId(uri, builder, "source", args.getInt(ExtraKey.MULTI_SOURCE.name()));
        }
        return WebUrlHelper.appendProtocolParams(builder.build().toString());
    }

    private static void appendId(Uri uri, Uri.Builder builder, String name, long id) {
        if (id > 0 && uri.getQueryParameter(name) == null) {
            builder.appendQueryParameter(name, String.valueOf(id));
        }
    }

    private static void appendIds(Uri uri, Uri.Builder builder, String name, long[] ids) {
        if (ids != null && ids.length > 0 && uri.getQueryParameter(name) == null) {
            StringBuilder value = new StringBuilder();
            for (long id : ids) {
                value.append(value.length() == 0 ? "" : ",").append(id);
            }
            builder.appendQueryParameter(name, value.toString());
        }
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * Goes back in the page history; at its start, closes the screen.
     */
    public void goBack() {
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
        invoke(method, dataJson, null);
    }

    @Override
    @JavascriptInterface
    public void invoke(String method, String dataJson, String callback) {
    }

    /**
     * The arguments of a web fragment, also the extras of a web activity.
     */
    public static class Builder {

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
