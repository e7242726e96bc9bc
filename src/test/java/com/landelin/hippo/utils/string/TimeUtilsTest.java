/*
 * Checks the string TimeUtils that turn birth days, stored date texts and spoken Chinese dates and
 * times into texts. Instants come from the day helper at 10:00 local time. The base day used
 * throughout is a Monday, and PARTS lists the day-part words that getFormatTime is given.
 */
package com.landelin.hippo.utils.string;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

/**
 * Ages, stored date texts and the spoken dates of schedule input.
 */
public class TimeUtilsTest {
    private static final String[] PARTS = {"早上", "上午", "中午", "下午", "晚上"};

    private static long day(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // 10:00 keeps the instant well inside its day, while the milliseconds keep their current
        // value.
        calendar.set(year, month, day, 10, 0, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void ageCountsWholeYearsThenMonths() {
        long now = day(2026, Calendar.DECEMBER, 14);
        // A birth day on the same day of the year counts that year as complete, while a birthday
        // one day later leaves the age one year short.
        assertEquals("36岁", TimeUtils.getAge(now, day(1990, Calendar.DECEMBER, 14)));
        assertEquals("35岁", TimeUtils.getAge(now, day(1990, Calendar.DECEMBER, 15)));
        // Under a year, the age is given in whole months: from the first of one month to the
        // fourteenth five months later is 5.
        assertEquals("5个月", TimeUtils.getAge(now, day(2026, Calendar.JULY, 1)));
        assertEquals("", TimeUtils.getAge(now, null));
    }

    @Test
    public void dateTextsRoundTrip() {
        long millis = TimeUtils.getMillis("2026-12-14");
        assertEquals("2026-12-14", TimeUtils.getFormatDate(millis));
        assertEquals("2026年12月14日", TimeUtils.getChineseDate(millis));
        // A text of only digits is read as raw milliseconds, and text that is neither a date nor a
        // number gives 0.
        assertEquals(123456L, TimeUtils.getMillis("123456"));
        assertEquals(0L, TimeUtils.getMillis("soon"));
    }

    @Test
    public void spokenDaysAndTimesBecomeATimestampText() {
        long monday = day(2026, Calendar.DECEMBER, 14);
        // Day texts end in a space, ready for a time to follow; counted from the Monday, tomorrow
        // is one day on and 周四 is three.
        assertEquals("2026-12-15 ", TimeUtils.getFormatDay("明天", monday));
        assertEquals("2026-12-17 ", TimeUtils.getFormatDay("周四", monday));
        // 下周一 is the Monday one week on, and an empty text keeps the base day.
        assertEquals("2026-12-21 ", TimeUtils.getFormatDay("下周一", monday));
        assertEquals("2026-12-24 ", TimeUtils.getFormatDay("十二月二十四号", monday));
        assertEquals("2026-12-14 ", TimeUtils.getFormatDay("", monday));
        // The afternoon word moves three o'clock to 15, and 半 adds thirty minutes.
        assertEquals("15:30:00", TimeUtils.getFormatTime("下午三点半", PARTS));
        assertEquals("09:05:00", TimeUtils.getFormatTime("上午9:05", PARTS));
        assertEquals("20:20:00", TimeUtils.getFormatTime("晚上八点二十", PARTS));
    }
}
