package com.garronor.privatedoctor;

import android.content.Context;

import com.landelin.hippo.controls.ABCrashHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The app's crash handler ends the process after a crash, which would end the test JVM when a
 * background thread of one test fails: tests keep JUnit's own handling instead.
 */
@Implements(ABCrashHandler.class)
public class ShadowABCrashHandler {

    @Implementation
    protected static void init(Context context, String message, ABCrashHandler.CrashCallback callback) {
    }
}
