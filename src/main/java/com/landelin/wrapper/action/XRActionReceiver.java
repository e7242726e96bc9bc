package com.landelin.wrapper.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRHelper;
import com.landelin.wrapper.XRWrapper;

/**
 * This broadcast receiver is to receive action from other modules.
 */

public class XRActionReceiver extends BroadcastReceiver {
    private static final String TAG = "XRActionReceiver";
    private static final int PRIORITY = 90;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            Logger.w2Sys(TAG, "Intent is null");
            return;
        }

        final String action = intent.getAction();
        if (action == null) {
            Logger.w2Sys(TAG, "Action is null");
            return;
        }

        switch (action) {
            case XRActions.ACTION_HOST_ID:
                XRHelper.onIpAddress(intent.getStringExtra("ip"));
                break;
            case "com.landelin.doctor.provider.ACTION_INVALIDATE_DATABASE":
            case XRActions.ACTION_INVALIDATE_CONFIG:
                XRHelper.invalidate();
                break;
        }
    }

    public static BroadcastReceiver register() {
        XRActionReceiver receiver = new XRActionReceiver();

        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(XRActions.ACTION_HOST_ID);
        intentFilter.addAction(XRActions.ACTION_INVALIDATE_CONFIG);
        intentFilter.addAction("com.landelin.doctor.provider.ACTION_INVALIDATE_DATABASE");

        intentFilter.setPriority(PRIORITY);

        // From Android 14 (target 34) a receiver of app broadcasts must say whether it is
        // exported; these come only from the app's own processes, so below Android 13 the app's
        // signature permission keeps other apps from sending them.
        if (Build.VERSION.SDK_INT >= 33) {
            XRWrapper.getContext().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            XRWrapper.getContext().registerReceiver(receiver, intentFilter,
                    XRWrapper.getContext().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        return receiver;
    }

    public static void unregister(BroadcastReceiver receiver) {
        XRWrapper.getContext().unregisterReceiver(receiver);
    }
}
