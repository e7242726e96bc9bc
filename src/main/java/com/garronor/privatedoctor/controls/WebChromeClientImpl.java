/*
 * Holds at most one pending file callback from the WebView. onShowFileChooser() stores the
 * callback and starts the chooser intent for a result. The activity must pass its onActivityResult
 * arguments to handleActivityResult(), which delivers the parsed Uris once and clears the
 * callback.
 */
package com.garronor.privatedoctor.controls;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The web pages' chrome: a file input of the page opens the system's chooser, and the screen
 * hands the chooser's answer back through handleActivityResult.
 */
public class WebChromeClientImpl extends WebChromeClient {

    /**
     * The request code that handleActivityResult() matches the activity's result against.
     */
    public static final int REQUEST_CHOOSE_FILE = 0x3001;

    private final Activity mActivity;
    private ValueCallback<Uri[]> mFilePathCallback;

    public WebChromeClientImpl(Activity activity) {
        mActivity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (mFilePathCallback != null) {
            // The WebView expects each callback to be answered once. An older callback that is
            // still pending gets null before it is replaced, so its page sees a cancelled pick.
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;
        try {
            mActivity.startActivityForResult(fileChooserParams.createIntent(), REQUEST_CHOOSE_FILE);
        } catch (ActivityNotFoundException e) {
            mFilePathCallback = null;
            filePathCallback.onReceiveValue(null);
        }
        // True tells the WebView that the callback is taken. This holds even on the failure path,
        // where the callback was already answered with null.
        return true;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHOOSE_FILE && mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
            mFilePathCallback = null;
        }
    }
}
