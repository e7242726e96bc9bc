/*
 * Schedules and cancels one exact wake-up alarm per schedule event through AlarmManager. Each
 * alarm is a broadcast PendingIntent whose request code is the event id. Because cancel and set
 * match PendingIntents by action, package and request code, an event's alarm can be replaced or
 * removed later by passing the same event.
 */
package com.garronor.doctor.provider.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.garronor.doctor.provider.KCFProvider;
import com.garronor.doctor.provider.dal.pojo.base.BaseScheduleEvent;
import com.landelin.hippo.utils.log.Logger;

/**
 * Util of alert receiver.
 *
 */
public class AlertReceiverUtil {
	public final static String TAG = "AlertReceiverUtil";
	
	/**
	 * Register alert by given schedule event.
	 *
	 */
	public static void registerAlert(BaseScheduleEvent scheduleEvent, boolean isDept) {
        // A null event is ignored silently.
        if(scheduleEvent == null){
            return;
        }
		long triggerTime = scheduleEvent.getAlertDate();
        long nowMillis = System.currentTimeMillis();

        // no alert when the alert time has already passed.
        if(triggerTime < nowMillis){
            // Alerts whose time is strictly earlier than now are skipped; an alert time equal to
            // now is still scheduled.
            Logger.d(TAG, "[registerAlert]alertDate < nowMillis, no alert...");
            return;
        }

		AlarmManager alarmManager =
                (AlarmManager) KCFProvider.getContext().getSystemService(Context.ALARM_SERVICE);
		// Cancelling before setting removes any alarm already scheduled for this event id, so
		// re-registering an event moves its alarm instead of adding a second one.
		PendingIntent pendingIntent = obtainPendingIntent(scheduleEvent, isDept);
        alarmManager.cancel(pendingIntent);
		Logger.d(TAG, "[registerAlert]cancel alert id: " + scheduleEvent.getEventId() + ", title: " + scheduleEvent.getEventTitle());
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device when it fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
	}

	
	/**
	 * Cancel alert by given event.
	 */
	public static void cancelAlert(BaseScheduleEvent scheduleEvent, boolean isDept) {
        if(scheduleEvent == null){
            return;
        }

		AlarmManager alarmManager =
                (AlarmManager) KCFProvider.getContext().getSystemService(Context.ALARM_SERVICE);
		// Matches the alarm by action, package and event-id request code; extras do not take part
		// in the match.
		alarmManager.cancel(obtainPendingIntent(scheduleEvent, isDept));
		Logger.d(TAG, "[cancelAlert]cancel alert id: " + scheduleEvent.getEventId() + ", title: " + scheduleEvent.getEventTitle());
	}


	/**
	 * Obtain PendingIntent by event.
	 * PendingIntent contains pointer of event.
	 */
	private static PendingIntent obtainPendingIntent(BaseScheduleEvent scheduleEvent, boolean isDept) {
		Intent intent = new Intent();
		intent.setAction("com.garronor.ACTION_ALERT");
		intent.setPackage(KCFProvider.getContext().getPackageName());
		intent.putExtra("key_alert", scheduleEvent.getEventId());
		intent.putExtra("is_dept", isDept);
		// FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent; since
		// isDept is only an extra, the dept and non-dept alerts for one event id share one alarm
		// slot.
		return PendingIntent.getBroadcast(KCFProvider.getContext(), scheduleEvent.getEventId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
