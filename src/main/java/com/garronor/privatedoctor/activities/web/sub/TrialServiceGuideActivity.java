/*
 * Opens the trial services guide page. newBuilder returns a builder preset with the fixed guide
 * address, and the caller may add more settings before starting it.
 */
package com.garronor.privatedoctor.activities.web.sub;

import android.content.Context;

import com.garronor.privatedoctor.activities.web.WebActivity;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.landelin.wrapper.http.XRWebPages;

/**
 * The guide page of the trial (paid) services.
 */
public class TrialServiceGuideActivity extends WebCommonActivity {

    public static WebActivity.Builder newBuilder(Context context) {
        return new WebActivity.Builder(context, TrialServiceGuideActivity.class).setUrl(XRWebPages.trial_service_guide);
    }
}
