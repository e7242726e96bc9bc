package com.garronor.privatedoctor.activities.patient.article;

import com.landelin.hippo.utils.log.Logger;

/**
 * Runs a page's plain command on the UI thread; "close" leaves the centre.
 */
class CallRunnable implements Runnable {

    private final ResourceCentreActivity mActivity;
    private final String mStuff;

    CallRunnable(ResourceCentreActivity activity, String stuff) {
        mActivity = activity;
        mStuff = stuff;
    }

    @Override
    public void run() {
        Logger.d("CallRunnable", "stuff: " + mStuff);
        if ("close".equals(mStuff)) {
            mActivity.finish();
        }
    }
}
