package com.landelin.hippo.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StatFs;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unit conversions, parameter checks and storage figures.
 */
public class Utils {
    private Utils() {
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    public static boolean equals(Object ref1, Object ref2) {
        return ValueUtils.equals(ref1, ref2);
    }

    /**
     * Whether params holds at least count values.
     */
    public static boolean isLeast(int[] params, int count) {
        return params != null && params.length >= count;
    }

    public static <T> T pickFirstNotNull(T... values) {
        for (T value : values) {
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /**
     * Shows drawable in place of each match of regex in text; spans text already holds stay.
     */
    public static SpannableString replaceImageSpan(CharSequence text, String regex, Drawable drawable) {
        SpannableString result = text instanceof SpannableString ? (SpannableString) text : new SpannableString(text);
        Matcher matcher = Pattern.compile(regex).matcher(text);
        while (matcher.find()) {
            result.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    /**
     * Bytes the app holds on external storage (its external files and cache).
     */
    public static long appExtMemory(Context context) {
        File dir = context.getExternalCacheDir();
        return dir == null ? 0 : FileUtils.sizeOf(dir.getParentFile());
    }

    /**
     * Bytes of the app's internal data folder.
     */
    public static long appInnerMemory(Context context) {
        return FileUtils.sizeOf(context.getFilesDir().getParentFile());
    }

    /**
     * Free bytes of the data partition.
     */
    public static long freeMemory() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes();
    }

    /**
     * Size in bytes of the data partition.
     */
    public static long totalMemory() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getTotalBytes();
    }
}
