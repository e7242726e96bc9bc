/*
 * A non-cancelable dialog that covers the screen while the web socket layer finishes its initial
 * sync. It registers its annotated onPackets handler with XRWSEventProcessor in onCreate and
 * unregisters it in onDestroy; progress events update the bound layout and INIT_OVER closes the
 * dialog. Separately, run() is posted 2 s after the view appears and checks a stored version
 * preference. It closes the dialog when that value equals the app version and otherwise checks
 * again every 5 s while the view exists.
 */
package com.garronor.privatedoctor.activities.department.session.view;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.databinding.FragmentWsLoadingBinding;
import com.landelin.hippo.utils.AppUtils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSEvent;
import com.landelin.wrapper.ws.XRWSEventProcessor;
import com.landelin.wrapper.ws.event.XREventInitState;

import java.util.List;

import rx.functions.Action1;

public class WSSyncDialog extends DialogFragment implements Runnable {
    private static final String TAG = "WSSyncDialog";
    private FragmentWsLoadingBinding mBinding;


    public WSSyncDialog() {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.WSSyncLoadingStyle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XRWSEventProcessor.process(this);
        // The back key and outside touches cannot close it; only INIT_OVER or the version check in
        // run() does.
        setCancelable(false);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_ws_loading, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.postDelayed(this, 2000);
    }

    @XRWSEvent(stanza = {
            XRStanza.INIT_OVER, XRStanza.EVENT_INIT_CHANGED
    })
    private void onPackets(XRStanza stanza, List<XRPacket> packets) {
        switch (stanza) {
            case EVENT_INIT_CHANGED:// 更新进度
                // Reads only the first packet's event, so the list is expected to be non-empty.
                XREventInitState event = (XREventInitState) packets.get(0).getEvent();
                if (event != null) {
                    mBinding.setState(event);
                }
                break;

            case INIT_OVER:
                Logger.i2Sys(TAG, "INIT_OVER");
                // Unlike dismiss, this also works after the host has saved its state.
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Logger.i2Sys(TAG, "onDismiss");
        // Logs the whole current call stack so the caller that closed the dialog can be traced.
        for (StackTraceElement stackTraceElement : Thread.currentThread().getStackTrace()) {
            Logger.i2Sys(TAG, stackTraceElement.toString());
        }
    }

    @Override
    public void onDestroyView() {
        View view = getView();
        if (view != null) {
            // Drops the pending version check so run() is not posted against a destroyed view.
            view.removeCallbacks(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        XRWSEventProcessor.disProcess(this);
    }

    public static void show(Fragment fragment) {
        show(fragment.getChildFragmentManager());
    }

    public static void show(AppCompatActivity activity) {
        show(activity.getSupportFragmentManager());
    }

    /**
     * Uses the class name as the fragment tag and returns the instance; the two overloads above
     * pass a fragment's child manager or an activity's support manager.
     */
    public static WSSyncDialog show(FragmentManager fragmentManager) {
        WSSyncDialog syncDialog = new WSSyncDialog();
        syncDialog.show(fragmentManager, WSSyncDialog.class.getName());
        return syncDialog;
    }

    @Override
    public void run() {
        Preferences.WEB_SOCKET_INIT_OVER_VERSION.getString(
                new Action1<String>() {
                    @Override
                    public void call(String version) {
                        // A match means the stored sync-complete version equals the running app
                        // version, so the dialog closes without waiting for INIT_OVER.
                        if (ValueUtils.equals(version, AppUtils.getAppVersion())) {
                            dismissAllowingStateLoss();
                        } else {
                            View view = getView();
                            // The view is null once it has been destroyed, which ends the 5 s
                            // polling.
                            if (view != null) {
                                view.postDelayed(WSSyncDialog.this, 5000);
                            }
                        }
                    }
                }
        );
    }
}
