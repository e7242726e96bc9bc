/*
 * Handles one command string from the page: every command is logged, and only "close" has an
 * effect.
 */
package com.garronor.privatedoctor.activities.doctorcircle;

import com.landelin.hippo.utils.log.Logger;

/**
 * 在UI线程执行页面的简单命令；"close" 关闭医生圈
 */
class CallRunnable implements Runnable {

    private final DoctorCircleActivity mCircle;
    private final String mStuff;

    CallRunnable(DoctorCircleActivity circle, String stuff) {
        mCircle = circle;
        mStuff = stuff;
    }

    @Override
    public void run() {
        Logger.d("DoctorCircleActivity", "call: " + mStuff);
        // Comparing from the literal also treats a null command as unknown.
        if ("close".equals(mStuff)) {
            mCircle.finish();
        }
    }
}
