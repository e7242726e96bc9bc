package com.garronor.privatedoctor.activities.setting.trialservice.month;

import com.garronor.privatedoctor.activities.setting.trialservice.common.TrialServicePriceActivity;

/**
 * TrialServicePriceActivity in its "month" mode; callers pass and read the extras under these names.
 */
public class TrialServiceMonthActivity extends TrialServicePriceActivity {

    public enum TrialServiceMonthExtra {
        REQUEST_TRIAL_SERVICE,
        DEPART_ID,
        RESULT_TRIAL_SERVICE
    }

    public enum MonthExtraKey {
        RESULT_TRIAL_SERVICE
    }

    @Override
    protected String getMode() {
        return "month";
    }
}
