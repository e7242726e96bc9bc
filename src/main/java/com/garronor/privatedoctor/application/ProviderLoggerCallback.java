package com.garronor.privatedoctor.application;

import android.util.Log;

import com.landelin.service.ws.toolbox.ProviderUtil;

/** Reports what the provider service connection says while the app's logger is set up. */
class ProviderLoggerCallback implements ProviderUtil.Callback {

    private final XRApplication mApplication;

    ProviderLoggerCallback(XRApplication application) {
        mApplication = application;
    }

    @Override
    public void callback(String message, Exception e) {
        if (e != null) {
            Log.w(XRApplication.TAG, message, e);
        } else {
            Log.d(XRApplication.TAG, message + " (" + mApplication.getPackageName() + ")");
        }
    }
}
