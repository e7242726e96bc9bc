/*
 * Builds and classifies URLs for the app's server and image store, and answers a few questions
 * about the device's network. getHost reads the server host from XRPreferences into a static cache
 * and falls back to STG_HOST; the domain builders and isExternalUrl all go through it. setHost
 * writes a new host and clears the stored IP, so the next getHostIP call reloads it and falls back
 * to STG_IP. The image helpers leave full URLs untouched and prefix bare keys with a thumbnail or
 * resize path on the image store.
 */
package com.garronor.doctor.provider.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferencesKeys;
import com.landelin.hippo.utils.ValueUtils;

import rx.Subscription;

/**
 * 网络相关工具
 *
 */
public class NetworkUtils {

    public static final String TAG = "NetworkUtils";

    /** url协议前缀 */
    public static final String HTTP_PREFIX = "http://";
    public static final String HTTPS_PREFIX = "https://";

    /**
     * 是否是COS的文件
     */
    public static boolean isCOS(String url) {
        if (url == null) {
            return false;
        }

        // Prefix match only, so an https URL on the same store is not counted here; forSmallSize
        // and forLargeSize still pass it through unchanged via isHttp.
        return url.startsWith("http://imagestore.example");
    }

    public static String forSmallSize(String url) {
        if (isCOS(url)) {
            return url;
        }

        if (isHttp(url)) {
            return url;
        }

        // A bare key such as "a.jpg" becomes ".../publicImages/thumbs2/a.jpg"; a full http(s) URL
        // is returned as is.
        return "http://imagestore.example/YOUR_APP_ID/publicImages/thumbs2/" + url;
    }

    public static String forLargeSize(String url) {
        if (isCOS(url)) {
            return url;
        }

        if (isHttp(url)) {
            return url;
        }

        // Same as forSmallSize but under the resizes2 path, e.g. "a.jpg" ->
        // ".../publicImages/resizes2/a.jpg".
        return "http://imagestore.example/YOUR_APP_ID/publicImages/resizes2/" + url;
    }

    public static boolean isLocalFile(String uri) {
        return uri != null && uri.startsWith("file:");
    }

    public static boolean isFromLocal(String path) {
        // Unlike isLocalFile, also accepts absolute filesystem paths such as "/sdcard/a.jpg".
        return path != null && (path.startsWith("/") || path.startsWith("file:"));
    }
    /**
     * 解析本地路径
     */
    public static String parserRealLocalPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        if(isLocalFile(path)) {
            return path.substring("file:".length());
        }
        return path;
    }

    /**
     * 是否为http或https的url
     */
    public static boolean isHttp(String path){
        return URLUtil.isHttpUrl(path) || URLUtil.isHttpsUrl(path);
    }

    /**
     * 处理url，如果没有host，就要加上host
     */
    public static String formatHostUrl(String url) {
        if (url == null) return null;
        return Uri.parse(url).getHost() == null ? NetworkUtils.getDomain() + url : url;
    }

    /**
     * 获取域名
     */
    public static String getDomain() {
        return HTTPS_PREFIX + getHost();
    }

    /**
     * 获取非安全(http)域名
     */
    public static String getNoneSecurityDomain() {
        return HTTP_PREFIX + getHost();
    }

    /**
     * 长连接地址: ws (type 0) or wss (type 1) on the API host
     */
    public static String getWSDomain(int type) {
        return String.format("%s%s/ws/v2/doctor", type == 1 ? "wss://" : "ws://", getHost());
    }

    /**
     * Cached host and IP; null or empty means the value is not yet loaded from XRPreferences.
     */
    private static String host;
    private static String hostIP;

    public static final String STG_IP = "203.0.113.10";
    public static final String STG_HOST = "doctorapp.example";

    public static Subscription dnsSubscription;

    public static String getHostIP() {
        return hasHostIP() ? hostIP : STG_IP;
    }

    /**
     * Reloads the stored IP whenever the cache is empty, so after setHost stores "" this stays
     * false and getHostIP returns STG_IP.
     */
    public static boolean hasHostIP() {
        if (TextUtils.isEmpty(hostIP)) {
            hostIP = XRPreferences.getString(XRPreferencesKeys.FEATURE.KEY_HOST_IP);
        }

        return !TextUtils.isEmpty(hostIP);
    }

    public static String getHost() {
        // Preferences are read only while the cache is empty; once it is filled, only setHost
        // changes the value returned here.
        if (TextUtils.isEmpty(host)) {
            host = XRPreferences.getString(XRPreferencesKeys.FEATURE.KEY_HOST);
            if (TextUtils.isEmpty(host)) {
                host = STG_HOST;
            }
        }

        // 子域名映射为主域名
        if (!TextUtils.isEmpty(host) && host.equals("doctor.partner.example")) {
            return "partner.example";
        }
        return host;
    }

    public static void setHost(String h) {
        // Both preferences and both caches are updated together so that getHost and hasHostIP do
        // not pair the new host with the old IP.
        XRPreferences.put(XRPreferencesKeys.FEATURE.KEY_HOST, h);
        XRPreferences.put(XRPreferencesKeys.FEATURE.KEY_HOST_IP, "");
        host = h;
        hostIP = null;
    }

    public static boolean isHostChanged() {
        String oldHost = XRPreferences.getString(XRPreferencesKeys.FEATURE.KEY_HOST);
        // True whenever any host has been stored, even one equal to STG_HOST; it does not compare
        // against a default.
        return !TextUtils.isEmpty(oldHost);
    }

    /**
     * 是否为外部URL
     */
    public static boolean isExternalUrl(String url) {
        if (url == null) return false;

        // The app's own hosts are the one its setting names (getHost), whatever the name, and those under it (api., ws.).
        String authority = String.valueOf(Uri.parse(url).getAuthority());
        String urlHost = String.valueOf(Uri.parse(url).getHost());
        return !(url.matches("http(s)*://.*") && urlHost.matches(".*((partner)|(doctorapp)|(clinicapp)|(doctorappys))\\.example")) && !authority.equals(getHost()) && !authority.endsWith("." + getHost());
    }

    public static boolean isXRProtocol(String url) {
        return url != null && url.startsWith("xr://");
    }

    public static void cancelTimerUpdateDNS() {
        if (dnsSubscription != null) {
            dnsSubscription.unsubscribe();
        }
    }

    @Deprecated
    public static boolean isNetworkEnable(Context context) {
        // Any exception, such as one from a null context, is logged and reported as "available",
        // so callers go on to try the request.
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null && ni.isAvailable()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Log.w(TAG, e);
            return true;
        }
    }

    public static boolean isVideo(String url) {

        if (url != null) {
            // Substring match, so a URL that contains ".mp4" anywhere, including in its query,
            // counts as a video.
            return url.contains("videostore.example")
                    || url.contains("video.doctorapp.example")
                    || url.contains(".mp4");
        } else {
            return false;
        }
    }

    public static boolean isCMWAPMode(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // Reads the mobile network's info whether or not it is the active network.
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null) {
                String info = networkInfo.getExtraInfo();
                if (!ValueUtils.isEmpty(info) && info.contains("wap")) {
                    // Shows a dialog on the given context before returning true, so the context
                    // must be able to display a dialog.
                    new AlertDialog.Builder(context).setMessage("本应用暂不支持CMWAP接入点下的网络请求，\n请更换网络接入点").show();
                    return true;
                }
            }
        }
        return false;
    }
}
