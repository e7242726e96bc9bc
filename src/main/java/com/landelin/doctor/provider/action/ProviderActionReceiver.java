/*
 * Listens for the invalidate-database broadcast and quietly closes the shared database helper when
 * it arrives. register builds a receiver whose filter admits that single action, registers it on
 * the provider's context and returns it. The caller must keep that instance and pass it to
 * unregister later, because unregister removes exactly the receiver it is given.
 */
package com.landelin.doctor.provider.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.garronor.doctor.provider.KCFProvider;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.landelin.hippo.utils.log.Logger;

public class ProviderActionReceiver extends BroadcastReceiver {

    private static final String TAG = "ProviderActionReceiver";
    /**
     * Priority only orders delivery of ordered broadcasts; a plain sendBroadcast does not use it.
     */
    private static final int PRIORITY = 100;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            Logger.w2Sys(TAG, "Intent is null.");
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            Logger.w2Sys(TAG, "Action is null");
            return;
        }

        // Any other action is ignored, though the filter admits only this one.
        switch (action) {
            case ProviderActions.ACTION_INVALIDATE_DATABASE:
                DatabaseHelper.closeQuietly();
                break;
        }
    }

    public static BroadcastReceiver register() {
        ProviderActionReceiver receiver;
        IntentFilter filter;

        receiver = new ProviderActionReceiver();
        filter = new IntentFilter();
        filter.addAction(ProviderActions.ACTION_INVALIDATE_DATABASE);
        filter.setPriority(PRIORITY);

        KCFProvider.getContext().registerReceiver(receiver, filter);

        return receiver;
    }

    public static void unregister(BroadcastReceiver receiver) {
        KCFProvider.getContext().unregisterReceiver(receiver);
    }
}
