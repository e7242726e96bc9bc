package com.garronor.privatedoctor.main.activity;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler of {@link PhoneCallEvaluationActivity}, which posts its delayed finish.
 */
class EvaluationHandler extends Handler {

    EvaluationHandler(PhoneCallEvaluationActivity activity) {
        super(Looper.getMainLooper());
    }
}
