/*
 * Two unrelated helpers: a null-safe emptiness check for collections and the pixel size of the
 * default display.
 */
package com.garronor.privatedoctor.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Pair;

import java.util.Collection;

/**
 * 集合与屏幕尺寸工具
 */
public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        // A null collection counts as empty.
        return collection == null || collection.isEmpty();
    }

    /**
     * The screen's width and height in pixels.
     */
    public static Pair<Integer, Integer> getScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The pair's first value is the width and its second the height.
        return new Pair<>(metrics.widthPixels, metrics.heightPixels);
    }
}
