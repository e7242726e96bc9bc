package com.garronor.privatedoctor.main.activity;

import android.content.DialogInterface;

import com.landelin.doctor.route.RouteKt;

/**
 * "告诉小禾" on {@link PhoneCallEvaluationActivity}: opens the support chat for more feedback and
 * closes the rating.
 */
class ConfirmListener implements DialogInterface.OnClickListener {

    private final PhoneCallEvaluationActivity activity;

    ConfirmListener(PhoneCallEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RouteKt.toSupport(activity);
        activity.finish();
    }
}
