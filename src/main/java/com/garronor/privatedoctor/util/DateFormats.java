package com.garronor.privatedoctor.util;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Date, follow-up gap and price texts of the schedule and service screens. */
public class DateFormats {

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    public static final SimpleDateFormat OVERBOOKING_DATE_FORMAT = new SimpleDateFormat("M月d日", Locale.CHINA);

    /** The units of a follow-up gap, in days: day, week, month (30 days). */
    public static final List<String> gapUnits = Collections.unmodifiableList(Arrays.asList("天", "周", "月"));
    private static final int[] GAP_UNIT_DAYS = {1, 7, 30};

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String[] DAY_LABELS = {"今天", "明天", "后天"};
    private static final String[] TIME_TYPE_LABELS = {"", "上午", "下午", "晚上"};

    /** A gap of days in the largest unit that divides it, e.g. 14 gives "2周"; 0 or less gives "". */
    public static String formatGap(int days) {
        if (days <= 0) {
            return "";
        }
        for (int i = GAP_UNIT_DAYS.length - 1; i >= 0; i--) {
            if (days % GAP_UNIT_DAYS[i] == 0) {
                return days / GAP_UNIT_DAYS[i] + gapUnits.get(i);
            }
        }
        return days + gapUnits.get(0);
    }

    /** A price in cents as yuan, without trailing zeros: 1500 gives "15", 1550 gives "15.5". */
    public static String formatPrice(int cents) {
        String yuan = String.format(Locale.CHINA, "%.2f", cents / 100.0);
        return yuan.replaceAll("\\.?0+$", "");
    }

    public static Date toDate(long time) {
        return new Date(time);
    }

    /** The day of the week, e.g. "周一". */
    public static String formatDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Days from today to the day of the time: 0 today, 1 tomorrow, -1 yesterday. */
    public static int getDayOffset(long time) {
        return (int) Math.round((double) (startOfDay(time) - startOfDay(System.currentTimeMillis())) / TimeUnit.DAYS.toMillis(1));
    }

    /** "今天", "明天" or "后天" for an offset of 0 to 2 days, else "". */
    public static String getDayLabel(int dayOffset) {
        return dayOffset >= 0 && dayOffset < DAY_LABELS.length ? DAY_LABELS[dayOffset] : "";
    }

    /** The part of the day of a clinic time type: 1 morning, 2 afternoon, 3 evening. */
    public static String getTimeTypeLabel(int timeType) {
        return timeType > 0 && timeType < TIME_TYPE_LABELS.length ? TIME_TYPE_LABELS[timeType] : "";
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // rounding keeps a daylight saving day from counting short
        return calendar.getTimeInMillis() + TimeUnit.HOURS.toMillis(12);
    }
}
