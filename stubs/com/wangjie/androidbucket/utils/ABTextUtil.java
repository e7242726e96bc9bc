/*
 * Stand-in for com.wangjie.androidbucket.utils.ABTextUtil of the AndroidBucket library (not
 * served by any registry): a small working replacement with the members this app calls.
 */
package com.wangjie.androidbucket.utils;

import android.content.Context;

import java.util.Collection;

public class ABTextUtil {
    private ABTextUtil() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    /**
     * dp to pixels, rounded.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
