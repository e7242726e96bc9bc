package com.garronor.privatedoctor.activities.setting.trialservice.times;

import com.garronor.privatedoctor.activities.setting.trialservice.common.TrialServicePriceActivity;

/**
 * TrialServicePriceActivity in its "count" mode; callers pass and read the extras under these names.
 */
public class TrialServiceTimesActivity extends TrialServicePriceActivity {

    public enum TrialServiceTimesExtra {
        REQUEST_TRIAL_SERVICE,
        DEPART_ID,
        RESULT_TRIAL_SERVICE
    }

    public enum TimesExtraKey {
        RESULT_TRIAL_SERVICE
    }

    @Override
    protected String getMode() {
        return "count";
    }
}
