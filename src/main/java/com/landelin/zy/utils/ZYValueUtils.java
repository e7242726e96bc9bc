package com.landelin.zy.utils;

import android.content.Context;

/**
 * Unit conversions of the ZY views.
 */
public class ZYValueUtils {

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
