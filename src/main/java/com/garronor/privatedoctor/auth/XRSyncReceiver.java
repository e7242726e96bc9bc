/*
 * Registers one receiver on the application context for three in-app actions and sends each to a
 * cache or session step. register returns the receiver so the caller can later unregister it.
 */
package com.garronor.privatedoctor.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.garronor.doctor.provider.core.KCFActions;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.privatedoctor.service.intent.LogoutService;
import com.landelin.wrapper.XRWrapper;

/**
 * Reacts to auth and network-sync broadcasts by dropping cached network config and, on login or
 * logout, closing the database; a request to log out (the server refused the session) logs out.
 */
public class XRSyncReceiver extends BroadcastReceiver {

    private static final String TAG = "XRSyncReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // An intent with no action matches no case, so it is ignored early.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case "com.garronor.privatedoctor.AUTH":
                // A login or logout closes the database only when isExcludeMyPid returns false.
                // Net config is invalidated for every AUTH broadcast either way.
                if (!KCFActions.isExcludeMyPid(intent)) {
                    if (KCFActions.isLogin(intent) || KCFActions.isLogout(intent)) {
                        DatabaseHelper.closeQuietly();
                    }
                }
                XRWrapper.invalidateNetConfig();
                break;
            case "com.garronor.privatedoctor.SYNC_NET":
                XRWrapper.invalidateNetConfig();
                break;
            case "com.garronor.privatedoctor.auth.REQUEST_LOGOUT":
                // The optional err_message extra is passed on; getStringExtra gives null when it
                // is absent.
                LogoutService.logout(context, intent.getStringExtra("err_message"));
                break;
            default:
                break;
        }
    }

    public static BroadcastReceiver register(Context context) {
        context = context.getApplicationContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.garronor.privatedoctor.AUTH");
        filter.addAction("com.garronor.privatedoctor.SYNC_NET");
        filter.addAction("com.garronor.privatedoctor.auth.REQUEST_LOGOUT");
        BroadcastReceiver instance = new XRSyncReceiver();
        // From Android 13, a receiver for non-system broadcasts must declare its export flag;
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(instance, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(instance, filter);
        }
        return instance;
    }

}
