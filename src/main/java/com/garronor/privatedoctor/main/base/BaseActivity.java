/*
 * Provides the shared activity base: it owns a presenter created in onCreate and closed on
 * destroy, implements the Viewer calls presenters use for loading, toast, info, confirm and item
 * dialogs, and wires toolbars and click listeners. Control reaches subclass hooks at fixed points:
 * newPresenter in onCreate, onWindowInitialized on first window focus, and onReceive for each
 * matching broadcast. onWindowInitialized adds the experience-mode banner and registers a receiver
 * for getReceiverActions. Each dialog and toast method first checks isSupportDestroyed, so calls
 * arriving after destruction are dropped. onDestroy undoes the setup: it dismisses the loading
 * dialog, detaches the event processor, unregisters the receiver and closes presenter tasks.
 */
package com.garronor.privatedoctor.main.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.controls.dialog.LoadingDialog;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Viewer;
import com.garronor.privatedoctor.customview.DialogHelper;
import com.garronor.privatedoctor.customview.ExperienceWarnView;
import com.garronor.privatedoctor.customview.toolbar.BaseToolbar;
import com.garronor.privatedoctor.push.XRPush;
import com.garronor.privatedoctor.util.ClassMapUtil;
import com.umeng.analytics.MobclickAgent;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.view.XRToast;
import com.landelin.wrapper.ws.XRWSEventProcessor;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Base class of Activity on this project.<br/>
 * All activity should inherit this class.
 */
public abstract class BaseActivity<P extends AbstractPresenter> extends AppCompatActivity implements View.OnClickListener,
                                                                                       AdapterView.OnItemClickListener,
                                                                                       Viewer, BaseToolbar.OnOptionItemClickListener {

	private static final String TAG = BaseActivity.class.getSimpleName();

	protected BaseToolbar mBaseToolbar;

	/**
	 * Stays true until the window first gains focus, so onWindowInitialized runs only once per
	 * activity instance even as focus later comes and goes.
	 */
	private boolean mIsFirstFocus = true; // 是否是第一次获取焦点
	/**
	 * Set by newBroadcastReceiver and read in onDestroy; it stays false when getReceiverActions
	 * returns null or the window never got focus, so no unregister is tried for a receiver that
	 * was never registered.
	 */
	private boolean mIsRegisteredReceiver;

	/**
	 * Loading dialog.
	 */
	private LoadingDialog mLoadingDialog;
	/**
	 * Cached inflater, built on the first getLayoutInflater call and reused after.
	 */
	private LayoutInflater mLayoutInflater;


    /**
     * Wraps the overridable onReceive; it is created and registered only on first window focus.
     */
    private BroadcastReceiver mReceiver;
	private P mPresenter;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(mIsFirstFocus) {
			// A first call with hasFocus false leaves the flag set, so initialization waits until
			// focus is actually gained.
			if(hasFocus) {
				mIsFirstFocus = false;
				onWindowInitialized();
			}
		}
	}

	@NonNull
	@Override
	public LayoutInflater getLayoutInflater() {
		if(mLayoutInflater == null) {
			mLayoutInflater = LayoutInflater.from(this);
		}
		return mLayoutInflater;
	}

	/**
	 * 显示科室栏
	 */
	protected void showDeptTitle() {
		if (null != mBaseToolbar) {
			mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
		}
	}

	protected void showCancelNavigation() {
		if(mBaseToolbar != null) {
			mBaseToolbar.setNavigationIcon(R.drawable.ic_clear);
		}
	}
	/**
	 * Called after window realized.<br/>
	 * Every subclass should call '{@code super.onWindowInitialized()}' after all code finished.
	 */
	public void onWindowInitialized() {
		// The banner is added here rather than in onCreate because by first focus the subclass has
		// set its content view, so the content frame has a child 0 to pad.
		enableExperienceMode();
		// Receivers are registered only from this point, so broadcasts sent before first focus
		// never reach onReceive; a subclass override that skips super registers none.
		newBroadcastReceiver();
	}

	protected void enableExperienceMode() {
		if(ApplicationManager.isExperienceMode()) {
			try {
				// The banner is inserted at index 1, after the layout at index 0, and that layout
				// is padded down by 45dp so the banner does not cover its top. Any failure, such
				// as a missing child, is only logged.
				ExperienceWarnView mExperienceWarnView = new ExperienceWarnView(this);
				((ViewGroup)findViewById(android.R.id.content)).addView(mExperienceWarnView, 1);
				((ViewGroup)findViewById(android.R.id.content)).getChildAt(0).setPadding(0, Utils.dip2px(this, 45F), 0, 0);
			} catch (Exception e) {
				Logger.e(TAG, e);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Maps the subclass simple name to an event id; a class with no mapping gets an empty
		// result and logs no event.
		String childActivityId = ClassMapUtil.getInstance().getClassName(getClass().getSimpleName());
		if (!ValueUtils.isEmpty(childActivityId)) {
			EventLogUtil.getInstance().activityEventLog(childActivityId);
		}

		// The message cue follows allowMessageCue while resumed and onPause turns it off, so it is
		// only active for the foreground activity.
		BackgroundFragment.getInstance().enableMessageCue(allowMessageCue());
		MobclickAgent.onResume(this);
		XRPush.visible(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Logger.d(TAG, "Enter activity: " + getClass().getSimpleName());
        // Every subclass is locked to portrait here.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// getPresenter creates the presenter lazily if it is asked for before this runs.
		mPresenter = newPresenter();
		// Registers this activity with the event processor; onDestroy reverses it with disProcess.
		XRWSEventProcessor.process(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BackgroundFragment.getInstance().enableMessageCue(false);
		MobclickAgent.onPause(this);
	}

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	return super.dispatchTouchEvent(ev);
    }

	@Override
	protected void onDestroy() {
		// Dismisses a showing loading dialog while the window still exists, so it is not left
		// attached to a destroyed activity.
		cancelLoadingDialog();
        Logger.d(TAG, "Leave activity: " + getClass().getSimpleName());

        // Guarded so a failure in disProcess cannot stop the receiver being unregistered and
        // presenter tasks closed below.
        try{
        	XRWSEventProcessor.disProcess(this);
		}catch (Exception e){
        	Logger.e2Sys(TAG,e);
		}


        unRegisterReceiver();
        closeAllTask();
		super.onDestroy();
	}
	@Override
	public Resources getResources() {
		// Each call resets the configuration to defaults, so font scale becomes 1 and scaled text
		// sizes ignore the system font-size setting; this runs on every resource lookup.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	private void closeAllTask() {
		if(mPresenter != null) {
			mPresenter.closeAllTask();
		}
	}

    private void newBroadcastReceiver() {
		// A null result means this activity listens for nothing and no receiver is created.
		String[] actions = getReceiverActions();

		if(actions == null) {
			mIsRegisteredReceiver = false;
			return;
		}

		mIsRegisteredReceiver = true;
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Forwards every delivered broadcast to the overridable onReceive.
				BaseActivity.this.onReceive(context, intent);
			}
		};

		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		registerReceiver(mReceiver, filter);
    }

	private void unRegisterReceiver() {
		// Unregistering a receiver that was never registered throws IllegalArgumentException,
		// hence the flag check.
		if(mIsRegisteredReceiver) {
			unregisterReceiver(mReceiver);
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
        if(isSupportDestroyed()) {
            return;
        }

		// Uses R.string.loading and cancelable true; the call goes through showLoadingDialog(int,
		// boolean) to the String overload.
		showLoadingDialog(R.string.loading, true);
	}
    /**
     * Show loading dialog.
     */
    @Override
    public void showLoadingDialog(String message) {
        if(isSupportDestroyed()) {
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
        if(isSupportDestroyed()) {
            return;
        }

        // Resolves the id and goes through the String overload, which applies cancelable true.
        showLoadingDialog(getString(msgResId));
	}
	/**
	 * Cancel loading dialog.
	 */
	@Override
	public void cancelLoadingDialog() {
		// Dismiss failures are logged instead of thrown so that onDestroy keeps going.
		try {
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
		} catch(Exception e) {
			Logger.e(TAG, e);
		}
	}

	protected boolean isSupportDestroyed() {
		// Below API 18 this is always false, so the guards in the dialog and toast methods never
		// block on those versions.
		return Build.VERSION.SDK_INT >= 18 && isDestroyed();
	}

	/**
	 * Show toast message.
	 * @param message message string
	 */
	@Override
	public void showToastMessage(String message) {
		// Null or blank messages show nothing.
		if(ValueUtils.isBlank(message)) {
			return;
		}
		if(isSupportDestroyed()) {
			return;
		}
		// Uses the application context, so the toast is not tied to this activity's window.
		XRToast.show(getApplicationContext(), message, 0);
	}

	@Override
	public void showInfoDialog(String message) {
        if(isSupportDestroyed()) {
            return;
        }

		new AlertDialog.Builder(this).setMessage(message).setTitle(null).show();
	}

	@Override
	public void showInfoDialog(String title, String message) {
        if(isSupportDestroyed()) {
            return;
        }
		new AlertDialog.Builder(this).setTitle(title).setMessage(message).create().show();
	}

	@Override
	public void showInfoDialog(String title, String message, String clickInfo){
        if(isSupportDestroyed()) {
            return;
        }
		// clickInfo goes into the left-button text slot of DialogHelper.createDialog, with null
		// right-button text and a null listener.
		DialogHelper.createDialog(this, title, message, clickInfo, null, null).show();
	}

	@Override
	public void showInfoDialog(int msgResId) {
        if(isSupportDestroyed()) {
            return;
        }

		new AlertDialog.Builder(this).setMessage(msgResId).setTitle(null).show();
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
	@Deprecated
	public void showConfirmDialog(String title, String whatKindConfirm, String leftButtonText, String rightButtonText, DialogHelper.OnButtonClickListener listener) {
        if(isSupportDestroyed()) {
            return;
        }

		DialogHelper.createDialog(this, title, whatKindConfirm, leftButtonText, rightButtonText, listener).show();
	}

	@Override
	public void showConfirmDialog(String title, String message, String positiveText, String negativeText, DialogInterface.OnClickListener positiveListener) {
		// With a null negative listener, the negative button just closes the dialog.
		showConfirmDialog(title, message, positiveText, negativeText, positiveListener, null);
	}

	@Override
	public void showConfirmDialog(String title, String message, String positiveText, String negativeText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		// Cancelable defaults to true.
		showConfirmDialog(title, message, positiveText, negativeText, positiveListener, negativeListener, true);
	}

	@Override
	public void showConfirmDialog(String title, String message, String positiveText, String negativeText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, boolean cancleable) {
        if(isSupportDestroyed()) {
            return;
        }

		// With cancelable false, back and outside taps do not close the dialog; only its buttons
		// do.
		new AlertDialog.Builder(this)
				.setCancelable(cancleable)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(positiveText, positiveListener)
				.setNegativeButton(negativeText, negativeListener)
				.show();
	}

	@Override
	public void showItemDialog(CharSequence[] items, DialogInterface.OnClickListener itemsListener) {
        if(isSupportDestroyed()) {
            return;
        }

		new AlertDialog.Builder(this).setItems(items, itemsListener).show();
	}

	@Override
	public void showItemDialog(int items, DialogInterface.OnClickListener itemsListener) {
        if(isSupportDestroyed()) {
            return;
        }

		new AlertDialog.Builder(this).setItems(items, itemsListener).show();
	}

    @Override
    public String getResString(int resId) {
        return getString(resId);
    }

    /**
	 * Show loading dialog.
	 * @param message string resource id of message
	 * @param cancleable cancelable flag
	 */
    @Override
	public void showLoadingDialog(int message, boolean cancleable) {
		// This path has no destroyed check of its own; it resolves the string and goes straight to
		// the String overload.
		showLoadingDialog(getString(message), cancleable);
	}

	@Override
	public void showLoadingDialog(String message, boolean cancleable) {
		// One LoadingDialog per activity, created on first use and reused; setCancelable runs on
		// every show, so each call sets its own flag rather than inheriting the last one.
		if(mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.setCancelable(cancleable);
		mLoadingDialog.show(message);
	}

	/**
	 * Add on-click listener for views.
	 * @see android.view.View.OnClickListener
	 */
	protected void addOnClickListener(int ...args) {
		// Ids with no view are skipped; each found view sends its clicks to this activity's
		// onClick.
		if(args != null && args.length > 0) {
			for(int id:args) {
				View v = findViewById(id);
				if(v != null) {
					v.setOnClickListener(this);
				}
			}
		}
	}

	/**
	 * Add on-item-click listener for list views.
	 * @see android.widget.AdapterView.OnItemClickListener
	 */
    protected void addOnItemClickListener(int ... args){
        if(args != null && args.length > 0) {
            for(int id:args) {
                // Each id must belong to an AbsListView, otherwise this cast throws
                // ClassCastException.
                AbsListView v = (AbsListView) findViewById(id);
                if(v != null) {
                    v.setOnItemClickListener(this);
                }
            }
        }
    }

    /*--------------------------- UI Operation -----------------------*/
    @Override
    public void showToastMessage(int messageId){
        this.showToastMessage(getString(messageId));
    }

	@Override
	public void onClick(View v) {
		// This method is not final, you can @Override to do something.
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This method is not final, you can @Override to do something.
	}

	protected Toolbar getToolBar() {
        // Returns null when the layout has no common_toolbar; each call installs it as the action
        // bar again and resets its back icon and navigation listener.
        Object toolbarView = findViewById(R.id.common_toolbar);
        if(null == toolbarView) {
			return null;
		}
		Toolbar toolbar = (Toolbar) toolbarView;
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.selector_ico_back_left);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Navigation taps go to onHomePressed, which finishes by default.
				onHomePressed();
			}
		});
		return toolbar;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Runs after super so the toolbar in the new layout can be found.
		initToolbar();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initToolbar();
	}

	protected void initToolbar() {
		// Layouts without title_toolbar leave mBaseToolbar null, and the toolbar styling helpers
		// then do nothing.
		mBaseToolbar = ((BaseToolbar) findViewById(R.id.title_toolbar));
		if (mBaseToolbar != null) {
			mBaseToolbar.setOnOptionItemClickListener(this);
			setSupportActionBar(mBaseToolbar);
		}
	}

	public void showClearNavigation() {
		if (mBaseToolbar != null) {
			mBaseToolbar.setNavigationIcon(R.drawable.ic_clear);
		}
	}


	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Force menu item icons to show via the hidden MenuBuilder method.
		if (null != menu && menu.getClass().getSimpleName().equals("MenuBuilder")) {
			try {
				Method m = menu.getClass().getDeclaredMethod(
						"setOptionalIconsVisible", Boolean.TYPE);
				if (m != null) {
					m.setAccessible(true);
					m.invoke(menu, true);
				}
			} catch (Exception e) {
				Logger.w(TAG, "Menu Icon", e);
			}
		}
		return super.onMenuOpened(featureId, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action bar home button finishes the activity.
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onOptionItemClick(View v) {
		int id = v.getId();
		switch (id) {
			// Back and close both finish; other ids are ignored unless a subclass overrides this.
			case R.id.back:
			case R.id.close: {
				finish();
				break;
			}
		}
	}

	protected void onHomePressed() {
		finish();
	}

	/**
	 * Hook run on the main thread for each broadcast matching getReceiverActions; empty by
	 * default.
	 */
	protected void onReceive(Context context, Intent intent) {

	}

	/**
	 * Subclasses return the actions to listen for; the default null registers no receiver.
	 */
	protected String[] getReceiverActions() {
		return null;
	}

	protected abstract P newPresenter();
	
	/**
	 * Also calls newPresenter again on every call while it keeps returning null.
	 */
	protected P getPresenter() {
		if(mPresenter == null) {
			mPresenter = newPresenter();
		}
		return mPresenter;
	}

	@Override
	public void sendBroadcast(String action) {
		// The intent carries only the action, with no extras or explicit target.
		sendBroadcast(new Intent().setAction(action));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the result to every fragment in the support fragment manager, so fragments get
		// results for permissions requested through the activity; a null list is skipped.
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if(fragments != null) {
			for (Fragment f:fragments) {
				f.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	/**
	 * Defaults to true; override to return false to keep the message cue off while this activity
	 * is in the foreground.
	 */
	protected boolean allowMessageCue() {
		return true;
	}

	@Override
	public Context getContext() {
		return this;
	}
}
