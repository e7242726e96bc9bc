/*
 * Static helpers for formatting prices, counts and dates, for null-tolerant emptiness and equality
 * checks, for dp/px conversion and for parsing or joining ids.
 */
package com.landelin.yifeng.work;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class ValueUtils {
    private ValueUtils() {
    }
    /**
     * Cents are shown in yuan with two decimals, so 1999 becomes ￥19.99.
     */
    public static String priceString(long cents) {
        return String.format(Locale.CHINA, "￥%.2f", (cents / 100f));
    }
    /**
     * A negative count or price is clamped to zero before multiplying, so count -2 at price 500
     * gives ￥0.00.
     */
    public static String priceString(int count, long price) {
        return priceString(Math.max(0, count) * Math.max(0, price));
    }
    public static String countString(int count) {
        return "x" + count;
    }

    /**
     * Returns a new array one longer with element last; a null origin yields a one-element array.
     */
    public static String[] arrayAdd(String[] origin, String element) {
        String[] result;
        if (origin != null) {
            result = Arrays.copyOf(origin, origin.length + 1);
            result[origin.length] = element;
        } else {
            result = new String[]{element};
        }
        return result;
    }

    public static <E> boolean isEmpty(E[] array) {
        return array == null || array.length == 0;
    }

    public static <E> boolean isEmpty(Collection<E> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <E> boolean isEmpty(CharSequence sequence) {
        return sequence == null || sequence.length() == 0;
    }

    public static boolean isEmpty(SparseArrayCompat array) {
        return array == null || array.size() <= 0;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation: 10.5dp at density 1.5 gives
     * 15.75 + 0.5, which truncates to 16.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Uses the same rounding in the other direction: 45px at density 2 gives 22.5 + 0.5, so 23.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static String getCreatedStr(long mTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(mTime);
    }

    /**
     * Null, empty or unparsable text such as 12a gives -1.
     */
    public static long toLongValue(String value) {
        long result = -1;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Long.parseLong(value);
            } catch (NumberFormatException ex) {
                // 无法解析时返回-1
            }
        }
        return result;
    }

    /**
     * True for two nulls or the same reference; otherwise the result comes from ref1.equals.
     */
    public static boolean equals(Object ref1, Object ref2) {
        return ref1 == ref2 || (ref1 != null && ref1.equals(ref2));
    }

    /**
     * Unlike equals above, two nulls give false because ref1 must be non-null.
     */
    public static boolean nonNullEquals(Object ref1, Object ref2) {
        return ref1 != null && ref1.equals(ref2);
    }

    /**
     * For a list of size 3, positions 0 to 2 are valid and 3 is not.
     */
    public static <E> boolean isValid(Collection<E> collection, int position) {
        // A negative position counts as invalid.
        return !isEmpty(collection) && position >= 0 && collection.size() > position;
    }

    public static String getDateString(long mTime) {
        CharSequence format = DateFormat.format("yyyy年M月d日", mTime);
        return format.toString();
    }

    public static <E> int size(Collection<E> collection) {
        return isEmpty(collection)? 0 : collection.size();
    }

    /**
     * Joins ids with commas by prefixing each id with one and then deleting the first character,
     * so [3, 7] builds ,3,7 and returns 3,7; a null or empty list returns null.
     */
    @Nullable
    public static String idString(List<Long> patientIds) {
        if (!isEmpty(patientIds)) {
            StringBuilder builder = new StringBuilder();
            for (Long id : patientIds) {
                builder.append(",").append(id);
            }
            return builder.deleteCharAt(0).toString();
        }
        return null;
    }

    /**
     * Maps null to an empty string and returns any other value unchanged.
     */
    public static String generateString(String value) {
        return value == null ? "" : value;
    }

    public static String getLoadingText(boolean isLoading) {
        return isLoading ? "正在加载更多" : "没有更多了";
    }
}
