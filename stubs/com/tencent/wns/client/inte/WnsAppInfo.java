package com.tencent.wns.client.inte;

/**
 * Stand-in for the Tencent WNS SDK (not served): plain, so that the code runs without the WNS service.
 */
public class WnsAppInfo {

    private int appId;
    private String appVersion;
    private String channelId;
    private boolean quickVerification;
    private int whichDns;
    private String debugIp;
    private int port;

    public int getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannelId() {
        return channelId;
    }

    public boolean isQuickVerification() {
        return quickVerification;
    }

    public int getWhichDns() {
        return whichDns;
    }

    public String getDebugIp() {
        return debugIp;
    }

    public int getPort() {
        return port;
    }
}
