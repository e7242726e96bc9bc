package com.garronor.privatedoctor.main.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Starts the call animation of {@link PhoneCallActivity} again from its first frame, while the
 * screen is open.
 */
class ActivityHandler extends Handler {

    private final WeakReference<PhoneCallActivity> activity;

    ActivityHandler(PhoneCallActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        PhoneCallActivity screen = activity.get();
        if (screen != null && !screen.isFinishing()) {
            screen.resetViews();
        }
    }
}
