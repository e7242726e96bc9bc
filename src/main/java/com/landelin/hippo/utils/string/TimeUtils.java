package com.landelin.hippo.utils.string;

import com.landelin.hippo.utils.ValueUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Date texts: formatting, parsing, ages and spoken dates ("明天下午三点半").
 */
public class TimeUtils {
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String DIGITS = "零一二三四五六七八九";
    private static final String WEEK_DAYS = "日一二三四五六天";
    private static final Pattern MONTH_DAY = Pattern.compile("(?:(\\d+)年)?([零一二两三四五六七八九十\\d]+)月([零一二两三四五六七八九十\\d]+)[日号]");
    private static final Pattern WEEK = Pattern.compile("(下*)(?:周|星期|礼拜)([一二三四五六日天])");
    private static final Pattern TIME = Pattern.compile("([零一二两三四五六七八九十\\d]+)(?:点|:|：)(半|[零一二两三四五六七八九十\\d]*)");

    private TimeUtils() {
    }

    public static long getOneSecond() {
        return 1000L;
    }

    public static long getOneMinute() {
        return 60 * getOneSecond();
    }

    public static long getOneHour() {
        return 60 * getOneMinute();
    }

    public static long getOneDay() {
        return 24 * getOneHour();
    }

    public static String getFormatDate(long millis) {
        return getFormatDate(millis, DATE_PATTERN);
    }

    public static String getFormatDate(Long millis) {
        return millis == null ? "" : getFormatDate(millis.longValue());
    }

    public static String getFormatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(millis);
    }

    /**
     * "2026年12月14日".
     */
    public static String getChineseDate(long millis) {
        return getFormatDate(millis, "yyyy年M月d日");
    }

    /**
     * Millis of a "yyyy-MM-dd" text, or of a text holding plain millis; 0 when it is neither.
     */
    public static long getMillis(String date) {
        if (ValueUtils.isBlank(date)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            try {
                return Long.parseLong(date.trim());
            } catch (NumberFormatException ex) {
                return 0;
            }
        }
    }

    /**
     * Whole years from birth to now, e.g. "36岁"; under one year it counts months ("5个月");
     * an unknown birth (null, 0, or -1 as the patients' getBirth gives it) gives "".
     */
    public static String getAge(long now, Long birth) {
        if (birth == null || birth == 0 || birth == -1 || birth > now) {
            return "";
        }
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(now);
        Calendar birthCal = Calendar.getInstance();
        birthCal.setTimeInMillis(birth);
        int months = (nowCal.get(Calendar.YEAR) - birthCal.get(Calendar.YEAR)) * 12
                + nowCal.get(Calendar.MONTH) - birthCal.get(Calendar.MONTH);
        if (nowCal.get(Calendar.DAY_OF_MONTH) < birthCal.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        return months < 12 ? months + "个月" : months / 12 + "岁";
    }

    /**
     * The day a spoken phrase names, as "yyyy-MM-dd " (so a "HH:mm:ss" can follow): "今天",
     * "明天", "后天", "大后天", "昨天", "前天", "(下)周三", "12月24日"; anything else is today.
     */
    public static String getFormatDay(String day, long now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        String text = day == null ? "" : day;
        Matcher monthDay = MONTH_DAY.matcher(text);
        Matcher week = WEEK.matcher(text);
        if (monthDay.find()) {
            if (monthDay.group(1) != null) {
                calendar.set(Calendar.YEAR, Integer.parseInt(monthDay.group(1)));
            }
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, parseNumber(monthDay.group(2)) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, parseNumber(monthDay.group(3)));
        } else if (week.find()) {
            // Days of this week count from Monday; each "下" adds a week.
            int target = WEEK_DAYS.indexOf(week.group(2)) % 7;
            int current = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            int diff = (target == 0 ? 7 : target) - (current == 0 ? 7 : current);
            calendar.add(Calendar.DAY_OF_MONTH, diff + 7 * week.group(1).length());
        } else if (text.contains("大后天")) {
            calendar.add(Calendar.DAY_OF_MONTH, 3);
        } else if (text.contains("后天")) {
            calendar.add(Calendar.DAY_OF_MONTH, 2);
        } else if (text.contains("明天")) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        } else if (text.contains("前天")) {
            calendar.add(Calendar.DAY_OF_MONTH, -2);
        } else if (text.contains("昨天")) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        return getFormatDate(calendar.getTimeInMillis()) + " ";
    }

    /**
     * A spoken time of day as "HH:mm:ss": "下午三点半" gives "15:30:00", "9:05" gives "09:05:00".
     * keywords are the day parts in the order of the day (morning first); a time after one in the
     * second half of them (afternoon, evening) moves past noon.
     */
    public static String getFormatTime(String time, String[] keywords) {
        Matcher matcher = TIME.matcher(time);
        if (!matcher.find()) {
            throw new IllegalArgumentException("No time in " + time);
        }
        int hour = parseNumber(matcher.group(1));
        String minuteText = matcher.group(2);
        int minute = "半".equals(minuteText) ? 30 : (minuteText.length() == 0 ? 0 : parseNumber(minuteText));
        String prefix = time.substring(0, matcher.start());
        if (keywords != null && hour < 12) {
            for (int i = keywords.length / 2; i < keywords.length; i++) {
                if (keywords[i].length() > 0 && prefix.contains(keywords[i])) {
                    hour += 12;
                    break;
                }
            }
        }
        return String.format(Locale.CHINA, "%02d:%02d:00", hour % 24, minute);
    }

    /**
     * Arabic or Chinese numerals up to 99: "12", "十二", "二十三", "两".
     */
    static int parseNumber(String text) {
        if (text.matches("\\d+")) {
            return Integer.parseInt(text);
        }
        text = text.replace('两', '二');
        int ten = text.indexOf('十');
        if (ten < 0) {
            int value = 0;
            for (int i = 0; i < text.length(); i++) {
                value = value * 10 + DIGITS.indexOf(text.charAt(i));
            }
            return value;
        }
        int tens = ten == 0 ? 1 : DIGITS.indexOf(text.charAt(0));
        int ones = ten == text.length() - 1 ? 0 : DIGITS.indexOf(text.charAt(ten + 1));
        return tens * 10 + ones;
    }
}
