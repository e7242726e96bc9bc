/*
 * Finishes PhoneCallEvaluationActivity when run. It does nothing if the screen is already
 * finishing, so a late delayed post has no effect.
 */
package com.garronor.privatedoctor.main.activity;

/**
 * Closes {@link PhoneCallEvaluationActivity} after its thank-you toast.
 */
class DelayedFinishTask implements Runnable {

    private final PhoneCallEvaluationActivity activity;

    DelayedFinishTask(PhoneCallEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
