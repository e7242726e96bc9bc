package com.garronor.privatedoctor.util;

import android.net.Uri;
import android.text.TextUtils;

import com.garronor.doctor.provider.Constants;
import com.garronor.doctor.provider.util.NetworkUtils;

/** Checks on strings and URLs used by the web screens. */
public class StringChecker {

    /** The parameters that tell the app's own pages they are shown in the Android app. */
    static final String PROTOCOL_PARAMS = "xr_protocol=4&xr_os=android";

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    /** An "xr://..." link opens a screen of the app instead of a web page. */
    public static boolean isAppSchemeUrl(String url) {
        return url != null && url.startsWith("xr://");
    }

    /** A web page of another site, which is shared as it is; the app's own pages are not. */
    public static boolean isShareableUrl(String url) {
        if (isBlank(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equals(scheme) || "https".equals(scheme))
                && !TextUtils.equals(uri.getHost(), Constants.getHost());
    }

    /** An app page's URL with the app's protocol parameters added. */
    public static String buildUrl(String url) {
        if (isEmpty(url) || url.contains(PROTOCOL_PARAMS)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + PROTOCOL_PARAMS;
    }

    /** An image key or path becomes a full URL on the app's host; a full URL stays. */
    public static String toImageUrl(String image) {
        return NetworkUtils.formatHostUrl(image);
    }
}
