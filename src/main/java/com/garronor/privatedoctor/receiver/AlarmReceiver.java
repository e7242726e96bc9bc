/*
 * Handles the sync alarm broadcast: when the action equals ACTION_SERVICE_SYNC it takes a wake
 * lock through WakeLocker and logs; null intents and other actions are ignored.
 */
package com.garronor.privatedoctor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.landelin.hippo.utils.WakeLocker;
import com.landelin.hippo.utils.log.Logger;

public class AlarmReceiver extends BroadcastReceiver {

    public static final String TAG = "AlarmReceiver";
    public static String ACTION_SERVICE_SYNC = "com.garronor.ACTION_SERVICE_SYNC";

    @Override
    public void onReceive(final Context context, Intent intent) {

        if (intent != null && ACTION_SERVICE_SYNC.equals(intent.getAction())) {
            WakeLocker.acquire(context);
            Logger.d(TAG, "alarm receiver...");
        }
    }
}
