/*
 * Network settings held in a Bundle, set through chained put methods that each return this.
 * Getters fall back to XRWrapperConstants.Config or fixed literals when a key was never put. The
 * HTTP, web and WebSocket URLs are all derived from one host string plus the HTTPS/WSS flags.
 * Device fields come from android.os.Build rather than the bundle.
 */
package com.landelin.wrapper;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

public class XRNetConfig {

    private static final String TAG = XRNetConfig.class.getSimpleName();

    private static final String KEY_HOST = "HOST";

    private static final String KEY_HOST_IP = "HOST_IP";

    private static final String KEY_WNS_ENABLE = "WNS_ENABLE";

    private static final String KEY_WSS_ENABLE = "WSS_ENABLE";

    private static final String KEY_HTTPS_ENABLE = "HTTPS_ENABLE";

    private static final String KEY_DNS_ENABLE = "DNS_ENABLE";

    private static final String KEY_LOGIN_ID = "LOGIN_ID";

    private static final String KEY_TOKEN = "TOKEN";

    private static final String KEY_SESSION_KEY = "SESSION_KEY";

    private static final String KEY_APP_VERSION = "APP_VERSION";

    private static final String KEY_DEVICE_ID = "DEVICE_ID";

    private static final String KEY_NETWORK = "NETWORK";

    private static final String KEY_EXTRA = "EXTRA";

    /**
     * All settings live here. A key that was never put makes its getter return the default.
     */
    private Bundle config;

    public XRNetConfig() {
        config = new Bundle();
    }

    public XRNetConfig putHost(String host) {
        config.putString(KEY_HOST, host);
        return this;
    }

    public XRNetConfig putWNS(boolean enable) {
        config.putBoolean(KEY_WNS_ENABLE, enable);
        return this;
    }

    public XRNetConfig putHttps(boolean enable) {
        config.putBoolean(KEY_HTTPS_ENABLE, enable);
        return this;
    }

    public XRNetConfig putWSS(boolean enable) {
        config.putBoolean(KEY_WSS_ENABLE, enable);
        return this;
    }

    public XRNetConfig putDNS(boolean enable) {
        config.putBoolean(KEY_DNS_ENABLE, enable);
        return this;
    }

    public XRNetConfig putAppVersion(String appVersion) {
        config.putString(KEY_APP_VERSION, appVersion);
        return this;
    }

    public XRNetConfig putDeviceId(String deviceId) {
        config.putString(KEY_DEVICE_ID, deviceId);
        return this;
    }

    public XRNetConfig putExtra(String extra) {
        config.putString(KEY_EXTRA, extra);
        return this;
    }

    public XRNetConfig putNetwork(String network) {
        config.putString(KEY_NETWORK, network);
        return this;
    }

    /**
     * The Long is unboxed by putLong, so a null loginId throws NullPointerException.
     */
    public XRNetConfig putLoginId(Long loginId) {
        config.putLong(KEY_LOGIN_ID, loginId);
        return this;
    }

    public XRNetConfig putToken(String token) {
        config.putString(KEY_TOKEN, token);
        return this;
    }

    public XRNetConfig putSessionKey(String sessionKey) {
        config.putString(KEY_SESSION_KEY, sessionKey);
        return this;
    }

    public XRNetConfig putHostIP(String ip) {
        config.putString(KEY_HOST_IP, ip);
        return this;
    }

    public String getHost() {
        return config.getString(KEY_HOST, XRWrapperConstants.Config.HOST);
    }

    public String getAPIHost() {
        return String.format("api.%s", getHost());
    }

    public String getWSHost() {
        return String.format("ws.%s", getHost());
    }

    /**
     * Adds the "yisheng." prefix only when the host contains the matched substring; any other host
     * is returned unchanged.
     */
    private String getWebHost() {
        return String.format("%s%s", getHost().contains("examplepartner") ? "yisheng." : "", getHost());
    }


    public boolean isHostEquals(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null && !TextUtils.isEmpty(uri.getHost())) {
                return uri.getHost().equalsIgnoreCase(getHost());
            }
        }

        return false;
    }


    public String getBaseUrl(String host) {
        return String.format("http%s://%s", isHttpsEnable() ? "s" : "", host);
    }


    public String getBaseUrl() {
        return getBaseUrl(getAPIHost());
    }

    public String getWebUrl(String path) {
        return getBaseUrl(getWebHost()) + path;
    }

    public String getAPIUrl(String path) {
        return getBaseUrl() + path;
    }

    public String getWSUrl(String host, boolean flag) {
        return String.format("ws%s://%s/v2/doctor", flag ? "s" : "", host);
    }

    public String getWSUrl() {
        return getWSUrl(getWSHost(), isWSSEnable());
    }

    /**
     * A positive mode overrides the WSS setting by its lowest bit. Mode 1 (bit set) gives ws, and
     * mode 2 (bit clear) gives wss. Zero or negative falls back to isWSSEnable().
     */
    public String getWSUrl(int mode) {
        if (mode > 0) {
            return getWSUrl(getWSHost(), (mode & 0x01) == 0);
        }
        return getWSUrl();
    }

    public boolean isWNSEnable() {
        return config.getBoolean(KEY_WNS_ENABLE, XRWrapperConstants.Config.WNS_ENABLE);
    }

    public boolean isWSSEnable() {
        return config.getBoolean(KEY_WSS_ENABLE, XRWrapperConstants.Config.WSS_ENABLE);
    }

    public boolean isHttpsEnable() {
        return config.getBoolean(KEY_HTTPS_ENABLE, XRWrapperConstants.Config.HTTPS_ENABLE);
    }

    public boolean isDNSEnable() {
        return config.getBoolean(KEY_DNS_ENABLE, XRWrapperConstants.Config.DNS_ENABLE);
    }

    public long getLoginId() {
        return config.getLong(KEY_LOGIN_ID, -1L);
    }

    public String getToken() {
        return config.getString(KEY_TOKEN, "");
    }

    public String getSessionKey() {
        return config.getString(KEY_SESSION_KEY, "");
    }

    public String getAppVersion() {
        return config.getString(KEY_APP_VERSION, "UNKNOWN");
    }

    public String getDeviceId() {
        return config.getString(KEY_DEVICE_ID, "UNKNOWN");
    }

    public String getVendor() {
        return Build.MANUFACTURER;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getNetwork() {
        return config.getString(KEY_NETWORK, "UNKNOWN");
    }

    public String getExtra() {
        return config.getString(KEY_EXTRA, "UNKNOWN");
    }

    public String getOS() {
        return "android";
    }

    public String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * No default is given, so this is null until putHostIP runs.
     */
    public String getHostIP() {
        return config.getString(KEY_HOST_IP);
    }

    /**
     * Requires all three to be present. A config built without login data has id -1 and empty
     * strings, so this gives false.
     */
    public boolean isLogin() {
        return getLoginId() >= 0 && !TextUtils.isEmpty(getToken()) && !TextUtils.isEmpty(getSessionKey());
    }
}
