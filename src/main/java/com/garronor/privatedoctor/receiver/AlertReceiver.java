/*
 * Turns an alert broadcast into a system notification for a schedule event. The intent carries the
 * event id and a flag that picks the store: department events come straight from their DAO, and
 * others come through ScheduleEventManager. If the event's patient is found, the patient's name
 * prefixes the title. Tapping the notification opens the calendar event screen, and department
 * events also pass their department id. A WakeLocker lock is held while the lookups and posting
 * run.
 */
package com.garronor.privatedoctor.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.garronor.doctor.provider.bll.ManagerFactory;
import com.garronor.doctor.provider.bll.event.ScheduleEventManager;
import com.garronor.doctor.provider.bll.patient.PatientManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartScheduleEventDao;
import com.garronor.doctor.provider.dal.pojo.DepartScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.base.BaseScheduleEvent;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.main.activity.event.calendar.CalendarScheduleEventActivity;
import com.landelin.hippo.utils.WakeLocker;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;

public class AlertReceiver extends BroadcastReceiver {

    public static final String TAG = "AlertReceiver";

    public static final String KEY_IS_DEPT = "is_dept";

    public static final String KEY_ALERT = "key_alert";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Acquired before the action check so the lock spans the database lookups below; released
        // once on every path, including the early return for a missing event.
        WakeLocker.acquire(context);
        Logger.d(TAG, "[onDeserializing]...received broadcastreceiver intent: " + intent);
        if ("com.garronor.ACTION_ALERT".equals(intent.getAction())) {
            // A missing id extra becomes -1 and is still looked up; when nothing matches, the null
            // check below ends the work.
            int eventId = intent.getIntExtra(KEY_ALERT, -1);
            boolean isDept = intent.getBooleanExtra(KEY_IS_DEPT, false);
            BaseScheduleEvent event = null;
            if (isDept) {
                try {
                    DepartScheduleEventDao dao = (DepartScheduleEventDao) DatabaseHelper.getXDao(DaoAlias.DEPART_SCHEDULE_EVENT);
                    event = dao.queryForId(eventId);
                } catch (SQLException e) {
                    // The exception is only logged, which leaves event null so the early return
                    // below handles it.
                    Logger.e(TAG, e);
                }
            } else {
                ScheduleEventManager mgr = ManagerFactory.getManager(ScheduleEventManager.class);
                event = mgr.findScheduleEventsByEventId(eventId);
            }
            // This return skips the release at the end, so it releases the wake lock itself.
            if (event == null) {
                WakeLocker.release();
                return;
            }

            Intent contentIntent = new Intent(context, CalendarScheduleEventActivity.class);
            if (isDept) {
                // The cast holds because the department branch above only loads
                // DepartScheduleEvent rows.
                contentIntent.putExtra("departId", ((DepartScheduleEvent) event).getDepartId());
            }
            contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The event id as request code gives each alert its own pending intent, so a later
            // alert's extras do not replace those of an earlier one.
            PendingIntent contentPendingIntent = PendingIntent.getActivity(context, eventId, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            PatientManager patientManager = ManagerFactory.getManager(PatientManager.class);
            Patient p = patientManager.queryByPatientId(event.getPatientId());
            // For example, a patient named Li and an event titled Checkup give the title "Li:
            // Checkup"; an unknown patient gives just "Checkup".
            String prefix = p == null ? "" : p.getDisplayName() + ": ";

            Notification notification;
            // Notification.Builder.build() exists from API 16, so older devices use the support
            // NotificationCompat builder with the same settings.
            if (Build.VERSION.SDK_INT >= 16) {
                Notification.Builder builder = new Notification.Builder(context);
                builder.setTicker(context.getString(R.string.text_hint_new_notifications))
                        .setContentTitle(prefix + event.getEventTitle())
                        .setContentText(event.getRemarks())
                        .setSmallIcon(R.drawable.ico_notify)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_logo_doctor))
                        .setAutoCancel(true)
                        .setContentIntent(contentPendingIntent);
                notification = builder.build();
            } else {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setTicker(context.getString(R.string.text_hint_new_notifications))
                        .setContentTitle(prefix + event.getEventTitle())
                        .setContentText(event.getRemarks())
                        .setSmallIcon(R.drawable.ico_notify)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_logo_doctor))
                        .setAutoCancel(true)
                        .setContentIntent(contentPendingIntent);
                notification = builder.build();
            }
            // Set after build so both branches get the default sound, vibration and lights.
            notification.defaults = Notification.DEFAULT_ALL;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Using the event id as the notification id means a repeated alert for the same event
            // replaces its earlier notification instead of adding another.
            notificationManager.notify(eventId, notification);
        }

        // Also reached for actions other than the alert action, which balances the acquire done
        // before the action check.
        WakeLocker.release();
    }
}
