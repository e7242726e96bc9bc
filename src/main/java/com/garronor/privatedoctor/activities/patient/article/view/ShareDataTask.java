package com.garronor.privatedoctor.activities.patient.article.view;

import java.util.concurrent.TimeUnit;

/**
 * Waits for the page to hand over its share data; a page that stays silent is shared with what
 * the screen already has.
 */
class ShareDataTask implements Runnable {

    private final ViewArticleActivity mActivity;

    ShareDataTask(ViewArticleActivity activity) {
        mActivity = activity;
    }

    @Override
    public void run() {
        boolean answered = false;
        try {
            answered = mActivity.latch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
        if (!answered) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mActivity.cancelLoadingDialog();
                    mActivity.share(null);
                }
            });
        }
    }
}
