package com.garronor.privatedoctor.activities.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.garronor.privatedoctor.R;

/**
 * The common web page screen: opens the URL of its extras (see {@link WebActivity.Builder}).
 */
public class WebCommonActivity extends WebActivity<WebActivityPresenter<WebActivityViewer>> {

    /**
     * The extra names that older callers give.
     */
    public static final class ExtraKey {
        public static final WebFragment.ExtraKey URL = WebFragment.ExtraKey.URL;
        public static final WebFragment.ExtraKey TITLE = WebFragment.ExtraKey.TITLE;
        public static final WebFragment.ExtraKey DEPT_ID = WebFragment.ExtraKey.DEPT_ID;
    }

    /**
     * The extra names that the public account screen gives: URL, TITLE and ZOOM_ENABLE are
     * WebFragment's; the page itself gives what is shared.
     */
    public enum WebCommonExtra {
        URL, TITLE, ZOOM_ENABLE, IS_SHARE_NATIVE, REQUEST_DATA_SHARE
    }

    private Transmitable mTransmitable;

    @Override
    protected WebActivityPresenter<WebActivityViewer> newPresenter() {
        return new WebActivityPresenter<WebActivityViewer>(this);
    }

    @Override
    protected void createContentView(Bundle arguments) {
        setContentView(R.layout.web_base_activity);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(WebCommonFragment.class.getName());
        if (fragment == null) {
            fragment = WebCommonFragment.newInstance(this, arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, WebCommonFragment.class.getName()).commit();
        }
        mTransmitable = (Transmitable) fragment;
    }

    @Nullable
    @Override
    protected Transmitable getTransmitable() {
        return mTransmitable;
    }

    public static WebActivity.Builder newBuilder(Context context) {
        return new WebActivity.Builder(context, WebCommonActivity.class);
    }

    public static WebActivity.Builder newBuilder(Context context, String url) {
        return newBuilder(context).setUrl(url);
    }

    /** The older web screen's entry points, kept for its callers. */
    public static WebActivity.Builder with(Context context, String url) {
        return newBuilder(context, url);
    }

    public static Intent createIntent(Context context, String url) {
        return newBuilder(context, url).build();
    }

    public static void start(Context context, String url) {
        newBuilder(context, url).start();
    }
}
