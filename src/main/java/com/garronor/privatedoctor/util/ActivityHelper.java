package com.garronor.privatedoctor.util;

import android.app.Activity;

import com.garronor.privatedoctor.service.intent.LogoutService;

/**
 * What a screen does on answers that end the doctor's session.
 */
public class ActivityHelper {

    /** The token is no longer valid: the doctor is logged out (LogoutService) and the screen closes. */
    public static void handleInvalidToken(Activity activity) {
        LogoutService.logout(activity);
        activity.finish();
    }
}
