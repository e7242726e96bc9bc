/*
 * Builds a read-only diagnostics text once in onCreate from the network config returned by
 * XRWrapper and the login id from ApplicationManager; there is no presenter, and nothing updates
 * the text afterwards.
 */
package com.garronor.privatedoctor.activities.setting.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.wrapper.XRNetConfig;
import com.landelin.wrapper.XRWrapper;

/**
 * Hidden screen (a long press opens it) with what support asks for: the server, the app version,
 * the device and the login.
 */
public class DebugActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        setTitle(R.string.debug_title);
        // Every value is read when the screen opens, so a later config or login change shows only
        // after the screen is reopened.
        XRNetConfig config = XRWrapper.getNetConfig();
        ((TextView) findViewById(R.id.tv_debug_info)).setText(
                "Host: " + config.getHost()
                        + "\nAPI: " + config.getAPIHost()
                        + "\nWS: " + config.getWSHost()
                        + "\nVersion: " + config.getAppVersion()
                        + "\nDevice: " + config.getDeviceId()
                        + "\nLogin: " + ApplicationManager.getLoginId());
    }

    @Override
    protected AbstractPresenter newPresenter() {
        // No presenter is created, so this screen makes no requests of its own.
        return null;
    }

    /**
     * The intent carries no extras; everything shown is read in onCreate.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, DebugActivity.class);
    }
}
