package com.garronor.doctor.provider.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.garronor.doctor.provider.dal.pojo.base.BaseScheduleEvent;
import com.landelin.hippo.core.BaseGlobalInstance;
import com.landelin.hippo.utils.log.Logger;

/**
 * Toolkit of intellectual schedule event alert.
 */
public class AlertReceiverUtil {

    public final static String TAG = AlertReceiverUtil.class.getSimpleName();

    /**
     * Register system alert.
     * @param earlyWarn event need to alert
     * @param isPersonal flag sent with the alert intent as "is_dept".
     */
    public static void registerAlert(BaseScheduleEvent earlyWarn, boolean isPersonal) {
        if (earlyWarn == null) {
            return;
        }

        long nowMillis = System.currentTimeMillis();
        long alertDate = earlyWarn.getAlertDate();
        // Only past alert times are skipped. A time exactly equal to now is still registered.
        if (alertDate < nowMillis) {
            Logger.d(TAG, "[registerAlert]alertDate < nowMillis, no alert...");
            return;
        }
        AlarmManager am = (AlarmManager) BaseGlobalInstance.getApplicationContext().getSystemService(Context.ALARM_SERVICE);

        // Built the same way as in cancelAlert, so the cancel below matches and removes any
        // earlier alarm for this event before the new one is set.
        PendingIntent operation = obtainPendingIntent(earlyWarn,isPersonal);

        //cancel before register.
        am.cancel(operation);
        Logger.d(TAG, "[registerAlert]cancel alert id: " + earlyWarn.getEventId() + ", title: " + earlyWarn.getEventTitle());

        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device when the alarm is due.
        am.set(AlarmManager.RTC_WAKEUP, alertDate, operation);
    }

    /**
     * Cancel system alert.
     * @param earlyWarn event need to alert
     * @param isPersonal flag sent with the alert intent as "is_dept".
     */
    public static void cancelAlert(BaseScheduleEvent earlyWarn, boolean isPersonal) {
        if (earlyWarn == null) {
            return;
        }
        AlarmManager am = (AlarmManager) BaseGlobalInstance.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // This must match the intent built in registerAlert (same action and event id as request
        // code), or the cancel will not find the alarm.
        PendingIntent operation = obtainPendingIntent(earlyWarn,isPersonal);

        //cancel from alarmManager
        am.cancel(operation);
        Logger.d(TAG, "[cancelAlert]cancel alert id: " + earlyWarn.getEventId() + ", title: " + earlyWarn.getEventTitle());
    }

    private static PendingIntent obtainPendingIntent(BaseScheduleEvent earlyWarn, boolean isPersonal) {
        Intent intent = new Intent();
        intent.setAction("com.garronor.ACTION_ALERT");
        intent.putExtra("key_alert", earlyWarn.getEventId());
        intent.putExtra("is_dept", isPersonal);
        // The request code is the event id and FLAG_UPDATE_CURRENT refreshes the extras. Extras do not affect PendingIntent
        // matching, so an event id maps to one alarm whatever "is_dept" holds.
        return PendingIntent.getBroadcast(BaseGlobalInstance.getApplicationContext(), earlyWarn.getEventId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
