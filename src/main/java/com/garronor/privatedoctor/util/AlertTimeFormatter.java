package com.garronor.privatedoctor.util;

import android.content.Context;

/**
 * The alert choices of {@link PdTimeAlertUtil} (schedule_alert_array) under the names the
 * schedule screens call: the choice's name for a lead time, a name's index, an index's lead time.
 */
public class AlertTimeFormatter extends PdTimeAlertUtil {

    public AlertTimeFormatter(Context context) {
        super(context);
    }

    public String formatAlertTime(long millis) {
        return millis2AlertDis(millis);
    }

    public int getAlertIndex(String alert) {
        return alertDis2Index(alert);
    }

    public long getAlertOffset(int index) {
        return index2Millis(index);
    }
}
