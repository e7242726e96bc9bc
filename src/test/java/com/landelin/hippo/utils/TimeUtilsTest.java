/*
 * Checks the display texts of the hippo TimeUtils, which measure against a clock shifted by a
 * static gap meant to match the server. Fixed instants are built by the at helper in the local
 * time zone. After each test the gap is set back to zero, so a shifted clock never leaks into the
 * next test.
 */
package com.landelin.hippo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.util.Calendar;

/**
 * Display texts of times, measured against the server-corrected clock.
 */
public class TimeUtilsTest {

    @After
    public void resetGap() {
        TimeUtils.setTimeGap(0);
    }

    /**
     * Months are Calendar's zero-based constants, and seconds and milliseconds are zeroed so that
     * instants compare exactly.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, minute, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void durationsArePaddedHoursMinutesAndSeconds() {
        // 10805000 ms is 3 h (10800000) plus 5 s; with both flags on, every field is padded to two
        // digits, giving 03:00:05.
        assertEquals("03:00:05", TimeUtils.millisToStringMiddle(10805000, true, true, ":", ":", ""));
        // 307000 ms is 5 min 7 s; with both flags off, the zero hour is dropped and fields are not
        // padded, each followed by its unit text.
        assertEquals("5分7秒", TimeUtils.millisToStringMiddle(307000, false, false, "时", "分", "秒"));
    }

    @Test
    public void bookingDaysAreNamedFromNow() {
        // now is 23:30, so the 00:10 case below is only 40 minutes ahead yet reads as the next
        // day: the names follow calendar days, not 24-hour spans.
        long now = at(2026, Calendar.DECEMBER, 14, 23, 30);
        assertEquals("今天", TimeUtils.millisToLifeString4(at(2026, Calendar.DECEMBER, 14, 8, 0), now));
        assertEquals("明天", TimeUtils.millisToLifeString4(at(2026, Calendar.DECEMBER, 15, 0, 10), now));
        assertEquals("后天", TimeUtils.millisToLifeString4(at(2026, Calendar.DECEMBER, 16, 9, 0), now));
        assertEquals("12月20日", TimeUtils.millisToLifeString4(at(2026, Calendar.DECEMBER, 20, 9, 0), now));
        // A day in the next year adds the year to the text, while within the same year only the
        // month and day show.
        assertEquals("2027年1月2日", TimeUtils.millisToLifeString4(at(2027, Calendar.JANUARY, 2, 9, 0), now));
        assertEquals("周一", TimeUtils.getWeek(now, "周"));
    }

    @Test
    public void todayFollowsTheServerGap() {
        long now = System.currentTimeMillis();
        assertTrue(TimeUtils.isToday(now));
        assertFalse(TimeUtils.isBeforeToday(now));
        // A gap of two days moves the corrected now two days ahead, so the real now falls before
        // the corrected today.
        TimeUtils.setTimeGap(2 * TimeUtils.oneDayMillis);
        assertFalse(TimeUtils.isToday(now));
        assertTrue(TimeUtils.isBeforeToday(now));
    }

    @Test
    public void recentMessagesReadAsMinutesAgo() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", TimeUtils.millisToLifeString(now - 20_000));
        // Five minutes and one second ago reads as 5 minutes, so the leftover seconds are cut off.
        assertEquals("5分钟前", TimeUtils.millisToLifeString(now - 5 * TimeUtils.oneMinuteMillis - 1000));
        // One hour before the start of today is 23:00 on the previous day.
        long yesterday = TimeUtils.getTodayStartMillis() - TimeUtils.oneHourMillis;
        assertEquals("昨天 23:00", TimeUtils.millisToLifeStringWithoutMinute(yesterday));
    }
}
