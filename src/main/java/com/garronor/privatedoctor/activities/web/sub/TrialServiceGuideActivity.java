package com.garronor.privatedoctor.activities.web.sub;

import android.content.Context;

import com.garronor.doctor.provider.Constants;
import com.garronor.privatedoctor.activities.web.WebActivity;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;

/**
 * The guide page of the trial (paid) services.
 */
public class TrialServiceGuideActivity extends WebCommonActivity {

    public static WebActivity.Builder newBuilder(Context context) {
        return new WebActivity.Builder(context, TrialServiceGuideActivity.class).setUrl(Constants.WebUrl.TRIAL_SERVICE_BANNER);
    }
}
