/*
 * Converts between reminder option names from the schedule_alert_array string resource, their list
 * indexes, and reminder offsets in milliseconds or minutes. Entry i of that array pairs with entry
 * i of alertMillis and alertMinutes, so the resource can hold at most ten entries, in the same
 * order.
 */
package com.garronor.privatedoctor.util;

import android.content.Context;

import com.garronor.privatedoctor.R;

import java.util.HashMap;

public class PdTimeAlertUtil {

    private HashMap<String, Long> alertDis2MillisMapper;
    private HashMap<Long, String> minutes2AlertDisMapper;
    /**
     * Offsets in milliseconds, with -1 and 0 as separate options. The largest, seven days, is
     * 604800000, which still fits in int arithmetic before widening to long.
     */
    private long[] alertMillis = {
            -1,
            0,
            5 * 60 * 1000,
            15 * 60 * 1000,
            30 * 60 * 1000,
            60 * 60 * 1000,
            2 * 60 * 60 * 1000,
            24 * 60 * 60 * 1000,
            2 * 24 * 60 * 60 * 1000,
            7 * 24 * 60 * 60 * 1000
    };
    /**
     * The same offsets in whole minutes, used as keys for the reverse lookup in millis2AlertDis.
     */
    private long[] alertMinutes = {
            -1,
            0,
            5,
            15,
            30,
            60,
            120,
            24 * 60,
            24 * 2 * 60,
            24 * 7 * 60
    };
    String[] alertDisNames;
    private Context context;

    public PdTimeAlertUtil(Context context) {
        alertDis2MillisMapper = new HashMap<>();
        minutes2AlertDisMapper = new HashMap<>();
        this.context = context;
        alertDisNames = context.getResources().getStringArray(R.array.schedule_alert_array);
        // Without a name array both maps stay empty.
        if (alertDisNames == null) {
            return;
        }
        for (int i = 0; i < alertDisNames.length; i++) {
            alertDis2MillisMapper.put(alertDisNames[i], alertMillis[i]);
            minutes2AlertDisMapper.put(alertMinutes[i], alertDisNames[i]);
        }
    }

    public long alertDis2Millis(String alertDis) {
        // The name must be one of the resource entries, since the map value is unboxed to long.
        return alertDis2MillisMapper.get(alertDis);
    }

    public long index2Millis(int index) {
        // An out-of-range index gives 0, the same value as index 1.
        if (index < 0 || index >= alertMillis.length) {
            return 0;
        }
        return alertMillis[index];
    }

    public String millis2AlertDis(long millis) {
        // Millis are reduced to whole minutes, e.g. 900000 ms gives 15; -1 ms is kept as -1 so it
        // matches the name for -1, not for 0.
        String alertDis = minutes2AlertDisMapper.get(millis == -1 ? -1L : millis / 60 / 1000);
        // An offset with no exact minute key, such as 600000 ms giving 10, falls back to the
        // text_none string.
        if (alertDis == null) {
            return context.getResources().getString(R.string.text_none);
        }
        return alertDis;
    }

    public int alertDis2Index(String alertDis) {
        // Uses a case-sensitive exact match, and alertDis must not be null.
        for (int i = 0; i < alertDisNames.length; i++) {
            if (alertDis.equals(alertDisNames[i])) {
                return i;
            }
        }
        return -1;
    }

}
