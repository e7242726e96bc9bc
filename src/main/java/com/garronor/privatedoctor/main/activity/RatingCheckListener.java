package com.garronor.privatedoctor.main.activity;

import android.widget.RadioGroup;

import com.garronor.privatedoctor.R;

/**
 * A rating checked on {@link PhoneCallEvaluationActivity}: very good 10, good 5, not satisfied 1;
 * the rating is sent at once.
 */
class RatingCheckListener implements RadioGroup.OnCheckedChangeListener {

    private final PhoneCallEvaluationActivity activity;

    RatingCheckListener(PhoneCallEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.tv_phone_call_evaluation_very_good) {
            activity.score = 10;
        } else if (checkedId == R.id.tv_phone_call_evaluation_good) {
            activity.score = 5;
        } else {
            activity.score = 1;
        }
        activity.presenter.evaluate(activity.callId, activity.departmentId, activity.score);
    }
}
