/*
 * Runs one script in DoctorCircleActivity's web view. The web view is looked up when the runnable
 * runs, not when it is built.
 */
package com.garronor.privatedoctor.activities.doctorcircle;

/**
 * 在UI线程执行一段页面脚本
 */
class ScriptRunnable implements Runnable {

    private final DoctorCircleActivity mCircle;
    private final String mScript;

    ScriptRunnable(DoctorCircleActivity circle, String script) {
        mCircle = circle;
        mScript = script;
    }

    @Override
    public void run() {
        // Nothing loads when the web view is null or when the activity's hasValue check rejects
        // the script.
        if (mCircle.webView != null && mCircle.hasValue(mScript)) {
            mCircle.webView.loadUrl("javascript:" + mScript);
        }
    }
}
