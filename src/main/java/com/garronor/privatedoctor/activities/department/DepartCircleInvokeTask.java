/*
 * A Runnable that runs a script in the circle's WebView by loading it as a javascript: URL.
 */
package com.garronor.privatedoctor.activities.department;

/**
 * 在UI线程执行一段页面脚本
 */
class DepartCircleInvokeTask implements Runnable {

    private final DepartCircleActivity mCircle;
    private final String mScript;

    DepartCircleInvokeTask(DepartCircleActivity circle, String script) {
        mCircle = circle;
        mScript = script;
    }

    @Override
    public void run() {
        // Nothing runs when the WebView is gone or the script has no content.
        if (mCircle.webView != null && mCircle.hasContent(mScript)) {
            mCircle.webView.loadUrl("javascript:" + mScript);
        }
    }
}
