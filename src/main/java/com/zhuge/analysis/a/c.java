/*
 * Static helpers that return device details as strings: the Android release, manufacturer, brand
 * and model from Build, and the default display's resolution.
 */
package com.zhuge.analysis.a;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

public class c {

    public static String a() {
        return Build.VERSION.RELEASE;
    }

    public static String a(Context context) {
        StringBuilder resolution = new StringBuilder();
        try {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            // Without a window manager the literal "null" is returned. If an exception is thrown
            // instead, it is logged and an empty or partly built string comes back.
            if (wm == null) {
                resolution.append("null");
                return resolution.toString();
            }
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // Height comes first, so a display reporting 1920 pixels high and 1080 wide gives
            // "1920x1080"; the metrics follow the current orientation.
            resolution.append(metrics.heightPixels);
            resolution.append("x");
            resolution.append(metrics.widthPixels);
        } catch (Exception e) {
            Log.e("ZhugeSDK", "没有检测到分辨率");
        }
        return resolution.toString();
    }


    public static String b() {
        return Build.MANUFACTURER;
    }

    public static String c() {
        return Build.BRAND;
    }

    public static String d() {
        return Build.MODEL;
    }

}
