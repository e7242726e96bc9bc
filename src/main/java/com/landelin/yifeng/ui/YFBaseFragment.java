/*
 * Fragment base that serves as a Viewer by showing toasts and a loading dialog, and that owns the
 * presenter subclasses build in newPresenter.
 */
package com.landelin.yifeng.ui;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.landelin.yifeng.view.YFLoadingDialog;

public abstract class YFBaseFragment<P extends Presenter> extends Fragment implements Viewer {

    private P mPresenter;
    /**
     * Set in onAttach and cleared in onDetach; together with isDetached it gates every dialog and
     * toast call, so nothing is shown while the fragment has no host.
     */
    private boolean mAttached = false;
    private YFLoadingDialog mLoadingDialog;

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        mAttached = true;
        // A fresh presenter is built on every attach, replacing any presenter made earlier.
        mPresenter = newPresenter();
    }

    public P getPresenter() {
        if (mPresenter == null) {
            // Lazy fallback for calls made before onAttach has run.
            mPresenter = newPresenter();
        }
        return mPresenter;
    }

    public abstract P newPresenter();

    @Override public void onDetach() {
        super.onDetach();
        mAttached = false;
    }

    public boolean isAttached() {
        return mAttached;
    }

    private void ensureLoadingDialog() {
        if (mLoadingDialog == null) {
            // Built once with the context of the current host and reused for later shows.
            mLoadingDialog = new YFLoadingDialog(getContext());
        }
    }

    @Override public void showLoadingDialog() {
        showLoadingDialog(true);
    }

    @Override public void showLoadingDialog(boolean cancelable) {
        if (!isDetached() && isAttached()) {
            ensureLoadingDialog();

            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.setCancelable(cancelable);
                mLoadingDialog.show();
            }
        }
    }

    @Override public void cancelLoadingDialog() {
        // Any exception thrown by cancel is ignored, so callers never need to guard this call.
        if (mLoadingDialog != null && !isDetached() && isAttached()) {
            try {
                mLoadingDialog.cancel();
            } catch (Exception e) {
                //ignore
            }
        }
    }

    @Override public void showToastMessage(@StringRes int messageId) {
        if (isAttached() && !isDetached()) {
            Toast.makeText(getContext(), messageId, Toast.LENGTH_SHORT).show();
        }
    }

    @Override public void showToastMessage(CharSequence message) {
        if (isAttached() && !isDetached()) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
