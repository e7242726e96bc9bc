/*
 * A Runnable that logs a command string from the page; only "close" does anything, finishing
 * DepartCircleActivity.
 */
package com.garronor.privatedoctor.activities.department;

import com.landelin.hippo.utils.log.Logger;

/**
 * 在UI线程执行页面的简单命令；"close" 关闭科室圈
 */
class DepartCircleCallTask implements Runnable {

    private final DepartCircleActivity mCircle;
    private final String mStuff;

    DepartCircleCallTask(DepartCircleActivity circle, String stuff) {
        mCircle = circle;
        mStuff = stuff;
    }

    @Override
    public void run() {
        Logger.d(DepartCircleActivity.TAG, "call: " + mStuff);
        // Calling equals on the literal also copes with a null command.
        if ("close".equals(mStuff)) {
            mCircle.finish();
        }
    }
}
