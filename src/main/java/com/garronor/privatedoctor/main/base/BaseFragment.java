/*
 * Base fragment that ties a presenter, broadcast receiver, event-processor registration and the
 * Viewer UI helpers to the fragment lifecycle. onCreate builds the presenter, registers the
 * optional receiver and hooks the event processor; onDestroy undoes all three and closes any
 * loading dialog. onResume and setUserVisibleHint share two flags so onLazyLoad runs only once the
 * fragment is both resumed and marked visible. Every dialog and toast helper first checks that the
 * fragment is attached, and activity results are routed through parent fragments down to child
 * fragments.
 */
package com.garronor.privatedoctor.main.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.controls.dialog.LoadingDialog;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Viewer;
import com.garronor.privatedoctor.customview.DialogHelper;
import com.garronor.privatedoctor.util.ClassMapUtil;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.view.XRToast;
import com.landelin.wrapper.ws.XRWSEventProcessor;

import java.lang.reflect.Field;
import java.util.List;

public abstract class BaseFragment<P extends AbstractPresenter> extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, Viewer {

	private static final String TAG                  = "BaseFragment";
    /**
     * Created lazily by getInflater from the fragment's context and then reused.
     */
    protected            LayoutInflater mLayoutInflater;
    /**
     * Set in onResume and never cleared, so once true every later visible hint triggers
     * onLazyLoad.
     */
    private              boolean        mIsPrepared  = false;
    /**
     * Set when a true visible hint arrives and never set back to false.
     */
    private              boolean        mIsVisible   = false;
    private              BroadcastReceiver mReceiver;
    /**
     * Tracks onAttach/onDetach; every UI helper combines it with isDetached() before touching the
     * activity.
     */
    private              boolean        mAttached = false;
    private              boolean        mActivityCreated = false;
    /**
     * True only while mReceiver is registered, so unRegisterReceiver never unregisters twice or
     * unregisters a receiver that was never registered.
     */
    private              boolean        isRegisterBroadcastReceiver;
    /**
     * One loading dialog per fragment, built on first show and reused afterwards.
     */
    private LoadingDialog mLoadingDialog;

    private              P              mPresenter;

    private boolean mCreated;



    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists before subclass onCreate code runs, so getPresenter normally
        // returns it without building a second one.
        mPresenter = newPresenter();
        // Registration happens here and is undone in onDestroy, so a subclass's getReceiverActions
        // must already return its final actions at this point.
        newReceiver();
		Logger.d2Sys(TAG, "Enter fragment: " + getClass().getSimpleName());

        //注册Event Bus
        XRWSEventProcessor.process(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d2Sys(TAG, "Enter fragment: " + getClass().getSimpleName());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Also set again in onResume; cleared only in onDestroy.
        mCreated = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Logger.d2Sys(TAG, "On parent activity created: " + getClass().getSimpleName());
        super.onActivityCreated(savedInstanceState);
        mActivityCreated = true;
    }

    public LayoutInflater getInflater() {
        if(mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(getContext());
        }
        return mLayoutInflater;
    }

	@Override
	public void onResume() {
		super.onResume();
        mCreated = true;
		Logger.d2Sys(TAG, getClass().getSimpleName() + " Fragment onResume.");
        // Resume and visibility can arrive in either order: if setUserVisibleHint(true) came first
        // it did nothing, and this call triggers the load; if the hint comes later,
        // setUserVisibleHint triggers it.
        mIsPrepared = true;
        if(mIsVisible) {
         Logger.d2Sys(TAG, "Fragment " + getClass().getSimpleName() + " onLazyLoad.");
            onLazyLoad();
        }

        // The simple class name is mapped to a log name; fragments with no mapped name produce no
        // event log entry.
        String className = ClassMapUtil.getInstance().getClassName(getClass().getSimpleName());
        if (!ValueUtils.isEmpty(className)) {
            EventLogUtil.getInstance().activityEventLog(className);
        }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.d2Sys(TAG, getClass().getSimpleName() + " Fragment onDestroy.");
        mCreated = false;
        // Cleanup order: receiver first so no broadcast reaches a dying fragment, then the
        // presenter's tasks, then the dialog, and finally the event processor, whose failure is
        // only logged so destruction continues.
        unRegisterReceiver();
        closeAllTask();
        cancelLoadingDialog();
        try {
            XRWSEventProcessor.disProcess(this);
        }catch (Exception ex) {
            Logger.w2Sys(TAG, ex);
        }
	}

    private void closeAllTask() {
        if(mPresenter != null) {
            mPresenter.closeAllTask();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            mIsVisible = true;
            // Example: hint true before onResume leaves mIsPrepared false and skips the load;
            // after onResume, each later hint of true calls onLazyLoad again, so it can run more
            // than once.
            if(mIsPrepared) {
                Logger.d2Sys(TAG, "Fragment " + getClass().getSimpleName() + " onLazyLoad.");
                onLazyLoad();
            }
        }

    }

    /**
     * Hook for subclasses to load data only when the page is actually shown, typically in pagers.
     */
    protected void onLazyLoad() {
    }

    /**
     * Returning null means no receiver is created; an empty array still registers a receiver whose
     * filter matches nothing.
     */
    protected String[] getReceiverActions() {
        return null;
    }

    private void newReceiver() {
        String[] receiverActions = getReceiverActions();
        if(receiverActions == null) {
            isRegisterBroadcastReceiver=false;
            return;
        }
        isRegisterBroadcastReceiver=true;
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
             // Forwards to the overridable onReceive so subclasses never deal with the receiver
             // object itself.
             BaseFragment.this.onReceive(context, intent);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        for(String action : receiverActions) {
            intentFilter.addAction(action);
        }
        // Registered on the fragment's context, which is why onCreate must run while attached.
        getContext().registerReceiver(mReceiver, intentFilter);
    }

    private void unRegisterReceiver() {
        if(isRegisterBroadcastReceiver) {
            isRegisterBroadcastReceiver = false;
            getContext().unregisterReceiver(mReceiver);
        }
    }

    /**
     * Called for every action listed by getReceiverActions; empty by default.
     */
    protected void onReceive(Context context, Intent intent) {

    }

    @Override
    public void showLoadingDialog() {
        if(!isDetached() && isAttached()) {
            // Overload chain: this resolves the default loading text, passes through the String
            // overload and ends in showLoadingDialog(msg, true), so the default dialog is
            // cancelable.
            showLoadingDialog(R.string.loading);
        }
    }

    @Override
    public void showLoadingDialog(String msg) {
        if(!isDetached() && isAttached()) {
            showLoadingDialog(msg, true);
        }
    }

    @Override
    public void showLoadingDialog(int msgResId) {
        if(!isDetached() && isAttached()) {
            showLoadingDialog(getString(msgResId));
        }
    }

    @Override
    public void cancelLoadingDialog() {
        if(!isDetached() && isAttached()) {
            // Exceptions from cancel are logged instead of thrown because this also runs from
            // onDestroy.
            try {
                if (mLoadingDialog != null) {
                    mLoadingDialog.cancel();
                }
            } catch (Exception ex) {
                Logger.e(TAG, ex);
            }
        }
    }

    @Override
    public void showToastMessage(String message) {
        // Blank messages are dropped silently, and display failures are only logged.
        if(!isDetached() && !ValueUtils.isBlank(message) && isAttached()) {
            try {
                XRToast.show(getActivity(), message, 0);
            } catch (Exception e) {
                Logger.w2Sys(TAG, e);
            }
        }
    }

    @Override
    public void showInfoDialog(String message) {
        if(!isDetached() && isAttached()) {
            // Only an OK button with no listener, so it simply dismisses.
            new AlertDialog.Builder(getActivity())
                    .setMessage(message)
                    .setTitle(null)
                    .setPositiveButton(getString(R.string.confirm), null)
                    .show();
        }
    }

    @Override
    public void showInfoDialog(String title, String message) {
        if(!isDetached() && isAttached()) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.confirm), null)
                    .setTitle(title)
                    .show();
        }
    }

    @Override
    public void showInfoDialog(String title, String message, String positiveText) {
        if(!isDetached() && isAttached()) {
            new AlertDialog.Builder(getActivity()).
                    setTitle(title).
                    setMessage(message).
                    setPositiveButton(positiveText, null).
                    show();
        }
    }

    @Override
    public void showInfoDialog(int messageResId) {
        if(!isDetached() && isAttached()) {
            // No button is set, so the user closes this dialog with the back key or by touching
            // outside it.
            new AlertDialog.Builder(getActivity()).
                    setTitle(null).
                    setMessage(messageResId).
                    show();
        }
    }

    public void showConfirmDialog(String title, String message, String positiveText, String negativeText,
                                  DialogHelper.OnButtonClickListener onButtonClickListener) {
        if(!isDetached() && isAttached()) {
            // Unlike the other overloads, the dialog is built by DialogHelper, which calls back
            // the given listener.
            DialogHelper.createDialog(getActivity(), title, message, positiveText, negativeText, onButtonClickListener).show();
        }
    }

    @Override
    public void showConfirmDialog(String title, String message, String positiveText, String negativeText,
                                  DialogInterface.OnClickListener positiveListener) {
        if(!isDetached() && isAttached()) {
            // The negative button has no listener and only dismisses.
            new AlertDialog.Builder(getActivity()).
                    setTitle(title).
                    setMessage(message).
                    setPositiveButton(positiveText, positiveListener).
                    setNegativeButton(negativeText, null).
                    show();
        }
    }

    @Override
    public void showConfirmDialog(String title, String message, String positiveText, String negativeText,
                                  DialogInterface.OnClickListener positiveListener,
                                  DialogInterface.OnClickListener negativeListener) {
        if(!isDetached() && isAttached()) {
            new AlertDialog.Builder(getActivity()).
                    setTitle(title).
                    setMessage(message).
                    setPositiveButton(positiveText, positiveListener).
                    setNegativeButton(negativeText, negativeListener).
                    show();
        }
    }

    @Override
    public void showConfirmDialog(String title, String message, String positiveText, String negativeText,
                                  DialogInterface.OnClickListener positiveListener,
                                  DialogInterface.OnClickListener negativeListener,
                                  boolean canCancel) {
        if(!isDetached() && isAttached()) {
            // With canCancel false the user must choose one of the two buttons.
            new AlertDialog.Builder(getActivity()).
                    setCancelable(canCancel).
                    setTitle(title).
                    setMessage(message).
                    setPositiveButton(positiveText, positiveListener).
                    setNegativeButton(negativeText, negativeListener).
                    show();
        }
    }

    @Override
    public void showLoadingDialog(int msgResId, boolean cancelable) {
        if(!isDetached() && isAttached()) {
            showLoadingDialog(getString(msgResId), cancelable);
        }
    }

    @Override
    public void showLoadingDialog(String msg, boolean cancelable) {
        if(!isDetached() && isAttached()) {
            // The dialog is bound to the activity present at first show and reused after that.
            if(mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(getActivity());
            }
            // Cancelability is reset on each call, so one cancelable show doesn't leak into the
            // next.
            mLoadingDialog.setCancelable(cancelable);
            mLoadingDialog.show(msg);
        }
    }

    /**
     * Tapping an item reports its index to itemClickListener; canCancel false forces a choice.
     */
    public void showItemDialog(CharSequence[] items, DialogInterface.OnClickListener itemClickListener, boolean canCancel) {
        if(!isDetached() && isAttached()) {
            new AlertDialog.Builder(getActivity())
                    .setItems(items, itemClickListener)
                    .setCancelable(canCancel)
                    .show();
        }
    }

    @Override
    public void showItemDialog(CharSequence[] items, DialogInterface.OnClickListener itemClickListener) {
        if(!isDetached() && isAttached()) {
            new AlertDialog.Builder(getActivity())
                    .setItems(items, itemClickListener)
                    .show();
        }
    }

    @Override
    public void showItemDialog(int itemsResId, DialogInterface.OnClickListener itemClickListener) {
        if(!isDetached() && isAttached()) {
            new AlertDialog.Builder(getActivity())
                    .setItems(itemsResId, itemClickListener)
                    .show();
        }
    }


    /**
     * Shared click target for addOnClickListener; subclasses switch on the view id.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * 添加点击事件监听器
     * @param viewIds     视图Id
     */
    protected void addOnClickListener(int... viewIds) {
        // Needs the root view, so call this from onViewCreated or later; before that nothing is
        // wired.
        View rootView = getView();
        if (rootView == null || viewIds == null) {
            return;
        }

        for (int viewId : viewIds) {
            View view = rootView.findViewById(viewId);
            // Ids not found under the root are skipped without error.
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    protected void addOnItemClickListener(int... viewIds) {
        View rootView = getView();
        if(rootView == null || viewIds == null) {
            return;
        }
        for(int viewId : viewIds) {
            // Each id must belong to an AbsListView subclass such as ListView or GridView, or the
            // cast throws ClassCastException.
            AbsListView absListView = (AbsListView) rootView.findViewById(viewId);
            if(absListView != null) {
                absListView.setOnItemClickListener(this);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAttached = true;
    }

    public boolean isAttached() {
        return mAttached;
    }

    @Override
    public void showToastMessage(int resId) {
        if(!isDetached() && isAttached()) {
            showToastMessage(getString(resId));
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mAttached = false;

        try {
            // Clears the support Fragment's private child manager through reflection so the next
            // getChildFragmentManager() call builds a new one instead of reusing the manager from
            // the previous host; any reflection failure is rethrown unchecked and ends the detach
            // with an exception.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Default reaction for lists wired with addOnItemClickListener; subclasses override it to
        // handle clicks.
        showToastMessage(R.string.not_implement_yet_toast);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Starting through the parent fragment makes the result come back to the parent's
        // onActivityResult, which then forwards it to its children through the method below.
        Fragment parentFragment = getParentFragment();
        if(parentFragment != null) {
            parentFragment.startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called; the result is passed unchanged to every non-null child fragment,
        // which recursively reaches nested BaseFragments.
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if(childFragments == null){
            // The support library's fragment list can be null when no child was ever added.
            return;
        }
        for(Fragment childFragment : childFragments) {
            if(childFragment != null) {
                childFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 是否处理了返回键
     * @return True表示处理了返回事件, False表示没处理
     */
    public boolean onBackPressed() {
        // Returns false by default, meaning the back key is not handled here.
        return false;
    }

    protected abstract P newPresenter();

    protected P getPresenter() {
        // Fallback for calls made before onCreate or after setPresenter(null).
        if (mPresenter == null) {
            mPresenter = newPresenter();
        }
        return mPresenter;
    }

    /**
     * Replaces the presenter; the old one's tasks are not closed here.
     */
    protected void setPresenter(P presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void sendBroadcast(String action) {
        // Requires an attached activity; getActivity() is null after detach.
        getActivity().sendBroadcast(new Intent().setAction(action));
    }

    @Override
    public String getResString(int resId) {
        return getString(resId);
    }

    public boolean isCreated() {
        // True from view creation or resume until onDestroy.
        return mCreated;
    }

    public boolean isActivityCreated() {
        return mActivityCreated;
    }

    @Override
    public Context getApplicationContext() {
        // Also requires an attached fragment, since getContext() is null otherwise.
        return getContext().getApplicationContext();
    }
}
