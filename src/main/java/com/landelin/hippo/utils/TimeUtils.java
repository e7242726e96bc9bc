package com.landelin.hippo.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Time helpers for display; "now" is the device clock plus the gap to the server set by
 * setTimeGap.
 */
public class TimeUtils {
    public static final long oneSecondMillis = 1000L;
    public static final long oneMinuteMillis = 60 * oneSecondMillis;
    public static final long oneHourMillis = 60 * oneMinuteMillis;
    public static final long oneDayMillis = 24 * oneHourMillis;
    private static final String WEEK_DAYS = "日一二三四五六";

    private static long sTimeGap = 0;

    private TimeUtils() {
    }

    public static void setTimeGap(long timeGap) {
        sTimeGap = timeGap;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis() + sTimeGap;
    }

    public static String millisToStringDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(millis);
    }

    /**
     * Local midnight of the day that holds millis.
     */
    public static long getOneDayStartMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getTodayStartMillis() {
        return getOneDayStartMillis(currentTimeMillis());
    }

    public static boolean isToday(long millis) {
        return getOneDayStartMillis(millis) == getTodayStartMillis();
    }

    public static boolean isBeforeToday(long millis) {
        return millis < getTodayStartMillis();
    }

    /**
     * prefix "周" gives "周一" .. "周日".
     */
    public static String getWeek(long millis, String prefix) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return prefix + WEEK_DAYS.charAt(calendar.get(Calendar.DAY_OF_WEEK) - 1);
    }

    /**
     * Whole days from the day of now to the day of millis (negative in the past).
     */
    private static int dayDiff(long millis, long now) {
        return Math.round((getOneDayStartMillis(millis) - getOneDayStartMillis(now)) / (float) oneDayMillis);
    }

    private static boolean sameYear(long millis, long now) {
        return millisToStringDate(millis, "yyyy").equals(millisToStringDate(now, "yyyy"));
    }

    /**
     * "刚刚" within a minute, "N分钟前" within an hour, else as millisToLifeStringWithoutMinute.
     */
    public static String millisToLifeString(long millis) {
        long passed = currentTimeMillis() - millis;
        if (passed >= 0 && passed < oneMinuteMillis) {
            return "刚刚";
        }
        if (passed >= 0 && passed < oneHourMillis) {
            return passed / oneMinuteMillis + "分钟前";
        }
        return millisToLifeStringWithoutMinute(millis);
    }

    /**
     * "HH:mm" today, "昨天 HH:mm" yesterday, "M月d日 HH:mm" this year, else "yyyy年M月d日 HH:mm".
     */
    public static String millisToLifeStringWithoutMinute(long millis) {
        long now = currentTimeMillis();
        int diff = dayDiff(millis, now);
        if (diff == 0) {
            return millisToStringDate(millis, "HH:mm");
        } else if (diff == -1) {
            return "昨天 " + millisToStringDate(millis, "HH:mm");
        } else if (sameYear(millis, now)) {
            return millisToStringDate(millis, "M月d日 HH:mm");
        }
        return millisToStringDate(millis, "yyyy年M月d日 HH:mm");
    }

    /**
     * A day seen from now: "今天", "明天", "后天", "昨天", else "M月d日" (with the year when it differs).
     */
    public static String millisToLifeString4(long millis, long now) {
        switch (dayDiff(millis, now)) {
            case 0:
                return "今天";
            case 1:
                return "明天";
            case 2:
                return "后天";
            case -1:
                return "昨天";
            default:
                return millisToStringDate(millis, sameYear(millis, now) ? "M月d日" : "yyyy年M月d日");
        }
    }

    /**
     * A duration as hours, minutes and seconds, each followed by its separator: (10805000, true,
     * true, ":", ":", "") gives "03:00:05". showZeroHour keeps a zero hour part, padded pads
     * each part to two digits.
     */
    public static String millisToStringMiddle(long millis, boolean showZeroHour, boolean padded,
                                              String hourStr, String minuteStr, String secondStr) {
        long seconds = Math.max(0, millis) / oneSecondMillis;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        seconds = seconds % 60;
        String format = padded ? "%02d" : "%d";
        StringBuilder builder = new StringBuilder();
        if (hours > 0 || showZeroHour) {
            builder.append(String.format(Locale.CHINA, format, hours)).append(hourStr);
        }
        builder.append(String.format(Locale.CHINA, format, minutes)).append(minuteStr);
        builder.append(String.format(Locale.CHINA, format, seconds)).append(secondStr);
        return builder.toString();
    }
}
