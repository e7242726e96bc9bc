package com.garronor.privatedoctor.global;

import android.app.Application;
import android.content.Intent;

import com.landelin.hippo.core.SampleApplicationLike;

/**
 * The app's delegate of the application (the Tinker style "ApplicationLike"): XRApplication makes
 * it at the start, and it holds the foreground state and the storage folders for the app.
 */
public class XRApplicationLike extends SampleApplicationLike {

    public XRApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    public static XRApplicationLike getInstance() {
        return (XRApplicationLike) SampleApplicationLike.getInstance();
    }
}
