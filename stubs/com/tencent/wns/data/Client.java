package com.tencent.wns.data;

/**
 * Stand-in for the Tencent WNS SDK (not served): plain, so that the code runs without the WNS service.
 * The app as the WNS client knows it.
 */
public class Client {

    private int appId;
    private String version;
    private String channelId;
    private int quickCmdTimeout;
    private boolean quickVerification;
    private int whichDns;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setQuickCmdTimeout(int quickCmdTimeout) {
        this.quickCmdTimeout = quickCmdTimeout;
    }

    public boolean isQuickVerification() {
        return quickVerification;
    }

    public void setQuickVerification(boolean quickVerification) {
        this.quickVerification = quickVerification;
    }

    public void setWhichDns(int whichDns) {
        this.whichDns = whichDns;
    }
}
