/*
 * Abstract base fragment with a presenter that is created on first use, plus the same loading
 * dialog and toast calls as the base activity. Each of these checks the fragment's attachment: the
 * dialog needs a context and the toasts need isAdded. One dialog instance is kept and reused for
 * the fragment's lifetime.
 */
package com.landelin.zy;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import com.landelin.zy.view.ZYLoadingDialog;
import com.landelin.zy.view.ZYToast;

/**
 * Base of the ZY fragments: a presenter made by {@link #newPresenter()}, the loading dialog and the
 * toasts; these do nothing once the fragment is detached.
 */
public abstract class ZYBaseFragment<P extends ZYPresenter> extends Fragment implements ZYViewer {

    private P mPresenter;
    private ZYLoadingDialog mLoadingDialog;

    public abstract P newPresenter();

    /**
     * The presenter is made on the first call and kept, so newPresenter runs once for each
     * fragment instance.
     */
    public P getPresenter() {
        if (mPresenter == null) {
            mPresenter = newPresenter();
        }
        return mPresenter;
    }

    @Override
    public void showLoadingDialog() {
        // getContext is null while the fragment is detached, so no dialog is made then. The dialog
        // keeps the context it was first created with.
        Context context = getContext();
        if (context != null) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new ZYLoadingDialog(context);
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
        // getString needs an attached fragment, which is why isAdded is checked first.
        if (isAdded()) {
            showToastMessage(getString(messageId));
        }
    }

    @Override
    public void showToastMessage(CharSequence message) {
        if (isAdded() && message != null) {
            ZYToast.show(getContext(), message);
        }
    }
}
