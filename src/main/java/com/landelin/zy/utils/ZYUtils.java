/*
 * Static helpers for null-safe empty and equality checks, network and screen queries, keyboard
 * hiding, date formatting, and name lookups for medicine type values. The name lookups read shared
 * data from ZYStore. They return an empty string rather than null when nothing matches, so the
 * result can be shown directly.
 */
package com.landelin.zy.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.landelin.zy.ZYStore;
import com.landelin.zy.http.data.ZYConfigData;
import com.landelin.zy.http.data.ZYHistoryMedicineType;
import com.landelin.zy.model.vo.ZYMedicineTypeVO;

import java.util.Collection;
import java.util.List;

public class ZYUtils {

    public static <E> boolean isEmpty(Collection<E> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }

    public static boolean equals(Object a, Object b) {
        // True for two nulls or when a.equals(b); false when only one side is null.
        return (a == b) || (a != null && a.equals(b));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            // Needs an active network that both reports isConnected and is in the CONNECTED state.
            // Returns false when there is no connectivity service or no active network.
            return info != null && info.isConnected()
                    && info.getState() == NetworkInfo.State.CONNECTED;
        }
        return false;
    }

    public static CharSequence formatDate(long millis) {
        // Formats in the device's default time zone with a 24-hour clock.
        return DateFormat.format("yyyy-MM-dd HH:mm", millis);
    }

    public static String getMedicineTypeName(Long medicineType) {
        List<ZYMedicineTypeVO> types = ZYStore.getMedicineTypes();
        // Returns an empty string for a null type, an empty type list or no match; otherwise the
        // first matching entry wins.
        if (isEmpty(types) || medicineType == null) return "";
        for (ZYMedicineTypeVO type : types) {
            if (type.getMedicineType() == medicineType) {
                return type.getName();
            }
        }
        return "";
    }

    public static String getHistoryMedicineTypeName(@Nullable Long medicineType) {
        if (medicineType == null) return "";
        ZYConfigData config = ZYStore.getConfigData();
        if (config != null) {
            List<ZYHistoryMedicineType> types = config.getHistoryMedicineTypes();
            if (isEmpty(types)) return "";
            for (ZYHistoryMedicineType type : types) {
                // ZYUtils.equals compares null-safely, and medicineType is non-null here, so an
                // entry without a type never matches.
                if (ZYUtils.equals(type.getMedicineType(), medicineType)) {
                    return type.getName();
                }
            }
        }
        return "";
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Does nothing for a null view, since the window token comes from it. HIDE_NOT_ALWAYS
        // leaves a keyboard open if it was shown with SHOW_FORCED.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static int getDeviceWidth(Context context) {
        Resources resources = context.getResources();
        // Pixel width comes from the resources' display metrics. The window manager's display is
        // used only when the context returns no resources.
        if (resources != null) {
            return resources.getDisplayMetrics().widthPixels;
        } else {
            WindowManager manager = getWindowManager(context);
            @SuppressWarnings("deprecation")
            int width = manager.getDefaultDisplay().getWidth();
            return width;
        }
    }

    public static int getDeviceHeight(Context context) {
        Resources resources = context.getResources();
        // Uses the same fallback order as getDeviceWidth.
        if (resources != null) {
            return resources.getDisplayMetrics().heightPixels;
        } else {
            WindowManager manager = getWindowManager(context);
            @SuppressWarnings("deprecation")
            int height = manager.getDefaultDisplay().getHeight();
            return height;
        }
    }

    private static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
