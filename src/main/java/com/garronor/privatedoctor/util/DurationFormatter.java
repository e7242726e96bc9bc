package com.garronor.privatedoctor.util;

import android.content.Context;

/**
 * An alert's lead time before its event as the name of its choice in schedule_alert_array
 * (see {@link PdTimeAlertUtil}), "无" for a lead time that is no choice.
 */
public class DurationFormatter {

    private final PdTimeAlertUtil mAlerts;

    public DurationFormatter(Context context) {
        mAlerts = new PdTimeAlertUtil(context);
    }

    public String format(long millis) {
        return mAlerts.millis2AlertDis(millis);
    }
}
