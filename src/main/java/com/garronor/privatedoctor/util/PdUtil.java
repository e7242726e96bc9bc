/*
 * Holds date helpers for schedules and a few small conversions. Weekdays use a Monday-1 to
 * Sunday-7 index built by getWeekIndex on top of Calendar. parserNextWeek and parserThisWeek use
 * that index to move a Calendar forward to a target weekday. Parts of the day use codes 1, 2 and 4
 * for morning, afternoon and evening, turned into hour offsets or labels. Day counts convert to
 * and from day, week, month and year units of 1, 7, 30 and 365 days, and prices convert between
 * fen and yuan.
 */
package com.garronor.privatedoctor.util;

import android.content.Context;

import com.landelin.hippo.utils.TimeUtils;
import com.landelin.hippo.utils.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class PdUtil {

    public static final String TAG = PdUtil.class.getSimpleName();

    /* *************** Date Format*************** */
    public static final SimpleDateFormat formatYMD = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat formatMMdd = new SimpleDateFormat("MM-dd");
    public static final SimpleDateFormat formatFull = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
    public static final SimpleDateFormat formatNYR = new SimpleDateFormat("yyyy年MM月dd日");
    public static final SimpleDateFormat formatNYRHMS = new SimpleDateFormat("yyyy年MM月dd HH:mm:ss");
    public static final SimpleDateFormat formatNYRHM = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    /**
     * Day, week, month and year labels, the same strings day2LifeString produces and
     * lifeString2days accepts.
     */
    public static List<String> dateUnit = Arrays.asList("日", "周", "月", "年");

    /**
     * 解析 下周几
     *
     * @param weekIndex 周索引 1 ～ 7 表示周一到周日
     */
    public static long parserNextWeek(Calendar calendar, int weekIndex) {
        // Same as calling with a weekOffset of 0.
        return parserNextWeek(calendar, weekIndex, 0);
    }

    /**
     * 解析 下周几
     *
     * @param calendar   当前日期，会被修改
     * @param weekIndex  周索引 1 ～ 7 表示周一到周日
     * @param weekOffset 下几周，0表示下一周
     */
    public static long parserNextWeek(Calendar calendar, int weekIndex, int weekOffset) {
        // Counts the days left in this week plus the target weekday. For example, from Wednesday
        // (3) to Monday (1) is 7 - 3 + 1 = 5 days, and each extra weekOffset adds 7. A target
        // later in this week still lands next week: Monday to Friday is 7 - 1 + 5 = 11 days.
        int offset = 7 - PdUtil.getWeekIndex(calendar) + weekIndex + weekOffset * 7;//需要偏移数
        Logger.d(TAG, "[parserNetWeek]解析结果，需要增加: " + offset + "天");
        // The passed Calendar is moved in place, and its time of day is unchanged.
        calendar.add(Calendar.DAY_OF_YEAR, offset);
        return calendar.getTimeInMillis();
    }

    /**
     * 解析 这周几 若这周几已经被过了，则处理为下周
     *
     * @param weekIndex 周索引 1 ～ 7 表示周一到周日
     */
    public static long parserThisWeek(Calendar calendar, int weekIndex) {
        int week = PdUtil.getWeekIndex(calendar);
        // Only a weekday already passed goes to next week, so a target equal to today returns
        // today. For example, Friday (5) with target Tuesday (2) moves 7 - 5 + 2 = 4 days.
        if (week > weekIndex) {
            Logger.d(TAG, "[parserThisWeek]这周的[" + weekIndex + "]已过，开始解析下周[" + weekIndex + "]");
            return parserNextWeek(calendar, weekIndex);
        }
        calendar.add(Calendar.DAY_OF_YEAR, weekIndex - week);
        return calendar.getTimeInMillis();
    }

    /**
     * 获取一周中的第几天，周日 表7，其他表周几
     */
    public static int getWeekIndex(Calendar c) {
        // Calendar numbers Sunday 1 through Saturday 7, so subtracting 1 gives Monday 1 to
        // Saturday 6 and Sunday 0, which is remapped to 7.
        int ret = (c.get(Calendar.DAY_OF_WEEK) - 1);
        if (ret == 0) {
            ret = 7;
        }
        return ret;
    }

    /** 时段：1 上午，2 下午，4 晚上 */
    public static long getPartOfDayOffset(int partOfDay) {
        // Codes other than 1, 2 and 4 give 0; code 2 gives 13 hours in milliseconds.
        long biasMillis = 0;
        switch (partOfDay) {
            case 1:
                biasMillis = 8L * TimeUtils.oneHourMillis;
                break;
            case 2:
                biasMillis = 13L * TimeUtils.oneHourMillis;
                break;
            case 4:
                biasMillis = 20L * TimeUtils.oneHourMillis;
                break;
        }
        return biasMillis;
    }

    public static String getPartOfDayString(long millis) {
        // The cut points are 12:00 and 18:00 after the start TimeUtils.getOneDayStartMillis gives
        // for the same instant. 12:00 itself counts as afternoon and 18:00 as evening.
        long afternoon = TimeUtils.getOneDayStartMillis(millis) + 12L * TimeUtils.oneHourMillis;
        long nigth = TimeUtils.getOneDayStartMillis(millis) + 18L * TimeUtils.oneHourMillis;
        if (millis < afternoon) {
            return "上午";
        }
        if (millis >= afternoon && millis < nigth) {
            return "下午";
        }
        return "晚上";
    }

    public static String getPartOfDayString(int partOfDay) {
        // Any code other than 1, 2 or 4 returns the unknown label; partOfDayIndex2String gives the
        // same results.
        String timeString = "未知";
        switch (partOfDay) {
            case 1:
                timeString = "上午";
                break;
            case 2:
                timeString = "下午";
                break;
            case 4:
                timeString = "晚上";
                break;
        }
        return timeString;
    }

    public static String partOfDayIndex2String(int partOfDay) {
        String timeString = "未知";
        switch (partOfDay) {
            case 1:
                timeString = "上午";
                break;
            case 2:
                timeString = "下午";
                break;
            case 4:
                timeString = "晚上";
                break;
        }
        return timeString;
    }

    public static int getWeekIndex(long currentTimeMillis) {
        Calendar c;
        c = Calendar.getInstance();
        c.setTimeInMillis(currentTimeMillis);//Calendar默认使用本地时区
        int index = PdUtil.getWeekIndex(c);
        return index;
    }

    /**
     * 天数 -> xx日 xx周 xx月 xx年
     */
    public static String day2LifeString(int day) {
        // The checks run week, then 30-day month, then 365-day year, and the first match wins. So
        // 14 gives "2周", 60 gives "2月", 365 gives "1年", and 10 stays "10日".
        if (day == 0) {
            return 0 + "日";
        }
        if (day % 7 == 0) {
            return (day / 7) + "周";
        }
        if (day % 30 == 0) {
            return (day / 30) + "月";
        }
        if (day % 365 == 0) {
            return (day / 365) + "年";
        }
        return day + "日";
    }

    /**
     * xx日 xx周 xx月 xx年 -> 天数
     *
     * @param unitIndex 数量
     * @param which     单位
     */
    public static int lifeString2days(int unitIndex, String which) {
        if ("日".equals(which)) {
            return unitIndex;
        }
        if ("周".equals(which)) {
            return unitIndex * 7;
        }
        if ("月".equals(which)) {
            return unitIndex * 30;
        }
        if ("年".equals(which)) {
            return unitIndex * 365;
        }
        // An unrecognised unit label gives 0 days.
        return 0;
    }

    public static int priceFenConvertYuan(int fen) {
        // Integer division drops the remainder, e.g. 199 fen gives 1.
        return fen / 100;
    }

    public static Long pickMax(Long a, Long b) {
        // A null is skipped, and with both null the result is null.
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        return Math.max(a, b);
    }

    public static int priceYuanConvertFen(int yuan) {
        return yuan * 100;
    }

    public static String weekIndex2String(int index) {
        // Uses the same Monday-1 to Sunday-7 index as getWeekIndex; any other index gives the
        // unknown label.
        switch (index) {
            case 1:
                return "周一";
            case 2:
                return "周二";
            case 3:
                return "周三";
            case 4:
                return "周四";
            case 5:
                return "周五";
            case 6:
                return "周六";
            case 7:
                return "周日";
        }
        return "未知";
    }

    public static int wheelViewIndex2PartOfDay(int index) {
        // Maps picker positions 0, 1 and 2 to part-of-day codes 1, 2 and 4. Any other position
        // falls back to 1, morning.
        switch (index) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 4;
            default:
                return 1;
        }
    }

    public static void clearAccountInfoBeforeLoginOut(Context context) {
    }
}
