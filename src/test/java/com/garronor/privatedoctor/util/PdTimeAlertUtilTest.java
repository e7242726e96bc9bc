package com.garronor.privatedoctor.util;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The schedule alert choices: each name of schedule_alert_array stands for its lead time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PdTimeAlertUtilTest {

    @Test
    public void namesAndLeadTimesLineUp() {
        AlertTimeFormatter alerts = new AlertTimeFormatter(RuntimeEnvironment.getApplication());
        assertEquals("15分钟前", alerts.formatAlertTime(15 * 60 * 1000L));
        assertEquals(5, alerts.getAlertIndex("1小时前"));
        assertEquals(60 * 60 * 1000L, alerts.getAlertOffset(5));
        assertEquals(7 * 24 * 60 * 60 * 1000L, alerts.alertDis2Millis("1周前"));
        // A lead time that is no choice shows "none"; an index outside the choices means no alert.
        assertEquals("无", new DurationFormatter(RuntimeEnvironment.getApplication()).format(7 * 60 * 1000L));
        assertEquals(0, alerts.getAlertOffset(10));
    }
}
