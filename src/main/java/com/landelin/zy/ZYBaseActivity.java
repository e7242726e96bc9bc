/*
 * Base activity for the ZY screens. After each setContentView it wires up the layout's toolbar,
 * and it implements the ZYViewer calls that request callbacks make on the screen. Both
 * setContentView overloads run setupToolbar once the layout is in place, so a subclass only has to
 * include the toolbar views. One loading dialog is kept per activity, reused across calls and
 * cancelled in onDestroy. Toast calls are dropped while the activity is finishing.
 */
package com.landelin.zy;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.landelin.zy.view.ZYLoadingDialog;
import com.landelin.zy.view.ZYToast;
import com.landelin.zy.view.ZYToolbar;

/**
 * Base of the ZY screens: the {@link ZYToolbar} of the layout (zy_toolbar, with zy_title) becomes
 * the action bar and its navigation finishes the screen; the loading dialog and the toasts the
 * request callbacks ask for.
 */
public class ZYBaseActivity extends AppCompatActivity implements ZYViewer {

    /**
     * The dialog is made on the first show and then reused. It stays null until then, which
     * cancelLoadingDialog allows for.
     */
    private ZYLoadingDialog mLoadingDialog;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // This runs after super so findViewById can see the new layout.
        // DataBindingUtil.setContentView also calls this overload, so data-bound screens get the
        // toolbar too.
        setupToolbar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setupToolbar();
    }

    private void setupToolbar() {
        ZYToolbar toolbar = (ZYToolbar) findViewById(R.id.zy_toolbar);
        // Layouts without a zy_toolbar are left alone, and a toolbar without a zy_title still
        // becomes the action bar.
        if (toolbar != null) {
            TextView title = (TextView) findViewById(R.id.zy_title);
            if (title != null) {
                toolbar.setTitleTextView(title);
            }
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toolbar's navigation icon acts like the back key, so subclasses that
                    // override onBackPressed get the same path.
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoadingDialog() {
        // No dialog is shown for an activity that is finishing, because its window may already be
        // going away. The isShowing check prevents a second show.
        if (!isFinishing()) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new ZYLoadingDialog(this);
            }
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        }
    }

    @Override
    public void cancelLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancel();
        }
    }

    @Override
    public void showToastMessage(@StringRes int messageId) {
        // The text is resolved here so that both overloads share the finishing and null checks.
        showToastMessage(getString(messageId));
    }

    @Override
    public void showToastMessage(CharSequence message) {
        // A null message is ignored, so callers can pass an error text that may be missing.
        if (!isFinishing() && message != null) {
            ZYToast.show(this, message);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is cancelled before super.onDestroy so that it does not outlive the
        // activity's window.
        cancelLoadingDialog();
        super.onDestroy();
    }
}
