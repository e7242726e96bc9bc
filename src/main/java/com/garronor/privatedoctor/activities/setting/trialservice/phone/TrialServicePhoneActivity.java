package com.garronor.privatedoctor.activities.setting.trialservice.phone;

import com.garronor.privatedoctor.activities.setting.trialservice.common.TrialServicePriceActivity;

/**
 * TrialServicePriceActivity in its "phone" mode; callers pass and read the extras under these names.
 */
public class TrialServicePhoneActivity extends TrialServicePriceActivity {

    public enum TrialServicePhoneExtra {
        REQUEST_TRIAL_SERVICE,
        DEPART_ID,
        RESULT_TRIAL_SERVICE
    }

    @Override
    protected String getMode() {
        return "phone";
    }
}
