package com.garronor.privatedoctor.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.ScheduleEventDao;
import com.garronor.doctor.provider.dal.pojo.ScheduleEvent;
import com.garronor.doctor.provider.util.AlertReceiverUtil;
import com.garronor.privatedoctor.ShadowSoLoader;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * A schedule event from the server sets an alarm at its alert time; when the alarm goes off the
 * receiver in the manifest posts a notification of the stored event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class AlertReceiverTest {

    @Test
    public void alarmOfAStoredEventPostsItsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000026", "secret");
        ScheduleEvent event = new ScheduleEvent();
        event.setEventId(31);
        event.setPatientId(5L);
        event.setEventTitle("复诊");
        event.setRemarks("带上化验单");
        event.setAlertDate(System.currentTimeMillis() + 60000);
        // as the event packet's parser does: alarm first, then the row
        AlertReceiverUtil.registerAlert(event, false);
        ((ScheduleEventDao) DatabaseHelper.getXDao(DaoAlias.EVENT)).createOrUpdate(event);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(event.getAlertDate(), alarm.getTriggerAtMs());
        // from Android 8 only a broadcast addressed to the app reaches its manifest receivers
        assertEquals(app.getPackageName(), shadowOf(alarm.operation).getSavedIntent().getPackage());
        alarm.operation.send();
        ShadowLooper.idleMainLooper();

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(31);
        assertEquals("复诊", shadowOf(notification).getContentTitle().toString());
        assertEquals("带上化验单", shadowOf(notification).getContentText().toString());
    }
}
