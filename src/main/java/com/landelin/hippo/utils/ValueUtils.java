/*
 * Helpers that tolerate null input: emptiness and equality checks, defaults for null, clamping and
 * range tests, adding and stripping the file scheme, mobile-number matching, comma-separated id
 * lists and day-start times. stupidString writes the comma form that toLongArray(String) reads
 * back.
 */
package com.landelin.hippo.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Null-safe checks and conversions of plain values.
 */
public class ValueUtils {
    public static final String FILE_PROTOCOL = "file://";
    /**
     * Eleven digits, starting with 1 and then a digit from 3 to 9: "13812345678" matches,
     * "12812345678" doesn't.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private ValueUtils() {
    }

    public static boolean isEmpty(CharSequence sequence) {
        return sequence == null || sequence.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <E> boolean isEmpty(E[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(long[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Empty or only white space.
     */
    public static boolean isBlank(CharSequence sequence) {
        return sequence == null || sequence.toString().trim().length() == 0;
    }

    public static boolean equals(Object ref1, Object ref2) {
        // The same reference, including two nulls, counts as equal; otherwise ref1.equals decides,
        // so a null ref1 with a non-null ref2 gives false.
        return ref1 == ref2 || (ref1 != null && ref1.equals(ref2));
    }

    public static boolean nonNullEquals(Object ref1, Object ref2) {
        // Unlike equals, two nulls give false here.
        return ref1 != null && ref1.equals(ref2);
    }

    public static String generateString(String value) {
        return value == null ? "" : value;
    }

    public static int value(Integer value, int defaultValue) {
        return value == null ? defaultValue : value;
    }

    /**
     * Clamps value into [min, max].
     */
    public static int inside(int value, int min, int max) {
        // inside(15, 0, 10) gives 10. When min is greater than max, the result is always min:
        // inside(5, 10, 0) gives 10.
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Whether min <= value < max.
     */
    public static boolean isLeftInside(long value, long min, long max) {
        // Half-open range: value == max gives false.
        return value >= min && value < max;
    }

    /**
     * "/sdcard/a.jpg" gives "file:///sdcard/a.jpg"; a path that already has a scheme is kept.
     */
    public static String fileProtocol(CharSequence path) {
        if (path == null) {
            return null;
        }
        String value = path.toString();
        return value.contains("://") ? value : FILE_PROTOCOL + value;
    }

    public static String noFileProtocol(String uri) {
        if (uri != null && uri.startsWith(FILE_PROTOCOL)) {
            return uri.substring(FILE_PROTOCOL.length());
        }
        return uri;
    }

    public static boolean isFileExists(String path) {
        return !isEmpty(path) && new File(noFileProtocol(path)).exists();
    }

    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * Parses "1,2,3"; blank parts are skipped, an empty string gives an empty array.
     */
    public static long[] toLongArray(String value) {
        List<Long> list = new ArrayList<>();
        if (!isEmpty(value)) {
            for (String part : value.split(",")) {
                if (!isBlank(part)) {
                    // "1, ,3" gives [1, 3]. A part that isn't a number throws
                    // NumberFormatException.
                    list.add(Long.parseLong(part.trim()));
                }
            }
        }
        return toLongArray(list);
    }

    public static long[] toLongArray(List<Long> list) {
        // A null list gives an empty array. A null element throws NullPointerException when it is
        // unboxed.
        long[] result = new long[list == null ? 0 : list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    public static ArrayList<Long> asList(long[] array) {
        ArrayList<Long> list = new ArrayList<>();
        if (array != null) {
            for (long value : array) {
                list.add(value);
            }
        }
        return list;
    }

    /**
     * Joins the ids with commas, the form toLongArray(String) reads back: [1, 2] gives "1,2".
     */
    public static String stupidString(long[] array) {
        StringBuilder builder = new StringBuilder();
        if (array != null) {
            for (long value : array) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(value);
            }
        }
        return builder.toString();
    }

    public static String[] toStringArray(List<String> list) {
        return list == null ? new String[0] : list.toArray(new String[list.size()]);
    }

    /**
     * Start (local midnight) of the day that holds millis.
     */
    public static long getTodayMillis(long millis) {
        // Uses the default time zone, so the same millis can map to different midnights on devices
        // set to different zones.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long dayTimeMillis(long millis) {
        return getTodayMillis(millis);
    }

    /**
     * e.g. "12月14日 星期一".
     */
    public static String dateAndWeek(long millis) {
        // With Locale.CHINA, EEEE gives the full Chinese weekday name.
        return new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(millis);
    }

    /**
     * Screen width and height in pixels.
     */
    public static Pair<Integer, Integer> deviceSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Pair<>(metrics.widthPixels, metrics.heightPixels);
    }
}
