/*
 * Gives DialogFragment subclasses the same Viewer surface as the activity base: a presenter
 * created in onCreate and closed in onDestroy, a reusable loading dialog, and toast, info, confirm
 * and item dialogs built on the host activity. A private isDestroyed flag is true before onCreate
 * and after onDestroy. On API 18 and later it gates most of these calls, so calls outside that
 * span are dropped. Toolbar home, back and close actions dismiss the fragment rather than
 * finishing the activity.
 */
package com.garronor.privatedoctor.main.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.controls.dialog.LoadingDialog;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Viewer;
import com.garronor.privatedoctor.customview.DialogHelper;
import com.garronor.privatedoctor.customview.toolbar.BaseToolbar;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

/**
 * Base class of DialogFragment on this project.
 */
public abstract class BaseDialogFragment<P extends AbstractPresenter> extends DialogFragment implements
                                                                                    Toolbar.OnMenuItemClickListener,
                                                                                    View.OnClickListener,
		                                                                            Viewer,
		                                                                            BaseToolbar.OnOptionItemClickListener {

	private static final String TAG = BaseDialogFragment.class.getSimpleName();

	/**
	 * Loading dialog.
	 */
	private LoadingDialog mLoadingDialog;
	private P mPresenter;

	/**
	 * Starts true, so on API 18 and later guarded UI calls made before onCreate are ignored; this
	 * is the fragment's own lifecycle flag, not the activity's.
	 */
	private boolean isDestroyed = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPresenter = newPresenter();
		// Cleared only after the presenter exists, so the guards pass from here on.
		isDestroyed = false;
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // closeAllTask failures are printed and swallowed so the loading dialog is still cancelled
        // and the flag still set.
        try {
            if(mPresenter != null) {
                mPresenter.closeAllTask();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Must run before the flag becomes true, because cancelLoadingDialog returns early once
        // isDestroyed is true.
        cancelLoadingDialog();
		isDestroyed = true;
    }

    @Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
			// Home dismisses the fragment; other items return false so they are left to other
			// handling.
			case android.R.id.home:
				dismiss();
				return true;
		}
		return false;
	}

	@Override
	public void onOptionItemClick(View v) {
		int id = v.getId();
		switch (id) {
			// Back and close dismiss this fragment, not the host activity.
			case R.id.back:
			case R.id.close: {
				dismiss();
				break;
			}
		}
	}

	// ------------------------------------------------------
	// Show/Hide loading dialog.
	// ------------------------------------------------------
	/**
	 * Show loading dialog.
	 */
	@Override
	public void showLoadingDialog() {
		// No check here: showLoadingDialog(int) checks the flag, resolves R.string.loading, then
		// the String overload applies cancelable true.
		showLoadingDialog(R.string.loading);
	}
    /**
     * Show loading dialog.
     */
    @Override
    public void showLoadingDialog(String message) {
        if(Build.VERSION.SDK_INT >= 18 && isDestroyed()) {
            return;
        }

        showLoadingDialog(message, true);
    }

	/**
	 * Show loading dialog.
	 * @param msgResId string resource id of message
	 */
	@Override
	public void showLoadingDialog(int msgResId) {
        if(Build.VERSION.SDK_INT >= 18 && isDestroyed()) {
            return;
        }

        showLoadingDialog(getString(msgResId));
	}
	/**
	 * Cancel loading dialog.
	 */
	@Override
	public void cancelLoadingDialog() {
        // Once destroyed this returns without touching the dialog; other failures are logged, not
        // thrown.
        if(Build.VERSION.SDK_INT >= 18 && isDestroyed()) {
            return;
        }
		try {
			if (mLoadingDialog != null) {
				mLoadingDialog.cancel();
			}
		} catch(Exception e) {
			Logger.e(TAG, e);
		}
	}
	/**
	 * Show toast message.
	 * @see android.widget.Toast#makeText(android.content.Context, CharSequence, int)
	 * @param message message string
	 */
	@Override
	public void showToastMessage(String message) {
		// Null or blank messages show nothing.
		if(ValueUtils.isBlank(message)) {
			return;
		}
        if(Build.VERSION.SDK_INT >= 18 && isDestroyed()) {
            return;
        }
		// Shown on the host activity with short duration.
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showToastMessage(int messageId) {
        if(Build.VERSION.SDK_INT >= 18 && isDestroyed()) {
            return;
        }
		Toast.makeText(getActivity(), messageId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showInfoDialog(String message) {
        if(Build.VERSION.SDK_INT >= 18 && isDestroyed()) {
            return;
        }

		new AlertDialog.Builder(getActivity()).setMessage(message).setTitle(null).show();
	}

	@Override
	public void showInfoDialog(String title, String message) {
        if(Build.VERSION.SDK_INT >= 18 && isDestroyed()) {
            return;
        }
		new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message).create().show();
	}

	@Override
	public void showInfoDialog(String title, String message, String clickInfo){
        if(Build.VERSION.SDK_INT >= 18 && isDestroyed()) {
            return;
        }
		// clickInfo goes into the left-button text slot of DialogHelper.createDialog, with no
		// right button text and no listener.
		DialogHelper.createDialog(getActivity(), title, message, clickInfo, null, null).show();
	}

	@Override
	public void showInfoDialog(int msgResId) {
        if(Build.VERSION.SDK_INT >= 18 && isDestroyed()) {
            return;
        }

		new AlertDialog.Builder(getActivity()).setMessage(msgResId).setTitle(null).show();
	}

	/**
	 * Show confirm dialog.
	 * @see DialogHelper#createDialog(android.content.Context, String, String, String, String, com.garronor.privatedoctor.customview.DialogHelper.OnButtonClickListener)
	 * @param  title title of confirm dialog
	 * @param  whatKindConfirm message of confirm dialog
	 * @param  leftButtonText text of left button
	 * @param  rightButtonText text of right button
	 * @param  listener result listener
	 */
	public void showConfirmDialog(String title, String whatKindConfirm, String leftButtonText, String rightButtonText, DialogHelper.OnButtonClickListener listener) {
        if(Build.VERSION.SDK_INT >= 18 && isDestroyed()) {
            return;
        }
		DialogHelper.createDialog(getActivity(), title, whatKindConfirm, leftButtonText, rightButtonText, listener).show();
	}

	@Override
	public void showConfirmDialog(String title, String message, String positiveText, String negativeText, DialogInterface.OnClickListener positiveListener) {
        // Each confirm overload checks the flag again before delegating down the chain.
        if(Build.VERSION.SDK_INT >= 18 && isDestroyed()) {
            return;
        }
		// Passes a null negative listener; the next overload then makes the dialog cancelable.
		showConfirmDialog(title, message, positiveText, negativeText, positiveListener, null);
	}

	@Override
	public void showConfirmDialog(String title, String message, String positiveText, String negativeText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        if(Build.VERSION.SDK_INT >= 18 && isDestroyed()) {
            return;
        }
		showConfirmDialog(title, message, positiveText, negativeText, positiveListener, negativeListener, true);
	}

	@Override
	public void showConfirmDialog(String title, String message, String positiveText, String negativeText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, boolean cancleable) {
        if(Build.VERSION.SDK_INT >= 18 && isDestroyed()) {
            return;
        }

		new AlertDialog.Builder(getActivity())
				.setCancelable(cancleable)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(positiveText, positiveListener)
				.setNegativeButton(negativeText, negativeListener)
				.show();
	}

	@Override
	public void showItemDialog(CharSequence[] items, DialogInterface.OnClickListener itemsListener) {
        if(Build.VERSION.SDK_INT >= 18 && isDestroyed()) {
            return;
        }

		new AlertDialog.Builder(getActivity()).setItems(items, itemsListener).show();
	}

	@Override
	public void showItemDialog(int items, DialogInterface.OnClickListener itemsListener) {
        if(Build.VERSION.SDK_INT >= 18 && isDestroyed()) {
            return;
        }

		new AlertDialog.Builder(getActivity()).setItems(items, itemsListener).show();
	}

    /**
     * Private helper that reads the fragment's own flag, not the host activity's destroyed state.
     */
    private boolean isDestroyed() {
        return isDestroyed;
    }

    /**
	 * Show loading dialog.
	 * @param message string resource id of message
	 * @param cancleable cancelable flag
	 */
	@Override
	public void showLoadingDialog(int message, boolean cancleable) {
		// Resolves through getResString, which needs the host activity; this path has no destroyed
		// check of its own.
		showLoadingDialog(getResString(message), cancleable);
	}

	@Override
	public void showLoadingDialog(String message, boolean cancleable) {
		// One dialog per fragment, built on the host activity at first use and reused;
		// setCancelable runs on every show.
		if(mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(getActivity());
		}
		mLoadingDialog.setCancelable(cancleable);
		mLoadingDialog.show(message);
	}

    @Override
    public void sendBroadcast(String broadcast) {

    }

    @Override
    public String getResString(int resId) {
        // Needs the fragment attached, since getActivity returns null otherwise and this call then
        // throws NullPointerException.
        return getActivity().getString(resId);
    }

    /*--------------------------- UI Operation -----------------------*/

	@Override
	public void onClick(View v) {
		// This method is not final, you can @Override to do something.
	}

	protected abstract P newPresenter();

	/**
	 * Lazy fallback for calls made before onCreate; it also calls newPresenter again while it
	 * keeps returning null.
	 */
	protected P getPresenter() {
		if(mPresenter == null) {
			mPresenter = newPresenter();
		}
		return mPresenter;
	}

	@Override
	public Context getApplicationContext() {
		// Goes through getContext, so it only works while the fragment is attached.
		return getContext().getApplicationContext();
	}

}
