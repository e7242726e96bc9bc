package com.garronor.privatedoctor.main.activity.webcommon;

/**
 * Marks a page URL as opened by this app, so the page speaks the app's protocol.
 */
public class WebUrlHelper {

    public static final String PROTOCOL_PARAMS = "xr_protocol=4&xr_os=android";

    public static String appendProtocolParams(String url) {
        if (url == null || url.contains(PROTOCOL_PARAMS)) {
            return url;
        }
        int hash = url.indexOf('#');
        String fragment = hash < 0 ? "" : url.substring(hash);
        String base = hash < 0 ? url : url.substring(0, hash);
        return base + (base.contains("?") ? "&" : "?") + PROTOCOL_PARAMS + fragment;
    }
}
