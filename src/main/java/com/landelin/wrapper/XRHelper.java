/*
 * Static entry points that forward a config reset, or a non-empty host IP, to XRWrapper.
 */
package com.landelin.wrapper;

import android.text.TextUtils;

public class XRHelper {

    public static void invalidate() {
        XRWrapper.invalidateNetConfig();
    }

    public static void onIpAddress(String ip) {
        if (!TextUtils.isEmpty(ip)) {
            XRWrapper.setHostIp(ip);
        }
    }
}
