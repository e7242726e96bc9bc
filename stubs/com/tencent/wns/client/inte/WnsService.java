package com.tencent.wns.client.inte;

import android.app.Application;

import java.net.URL;
import java.util.HashMap;

import javax.net.SocketFactory;

import org.apache.http.client.HttpClient;

/**
 * Stand-in for the Tencent WNS SDK (not served): plain, so that the code runs without the WNS service.
 */
public interface WnsService {

    enum PushTokenType {Xiaomi}

    enum WnsSDKStatus {Disconnected, Connecting, Connected, NeedAuthWifi}

    interface WnsSDKStatusListener {
        void onWnsStateUpdate(WnsSDKStatus oldStatus, WnsSDKStatus newStatus);
    }

    void startWnsService();

    void stopWnsService();

    int getWnsServicePid();

    void cancelRequest(int requestId);

    void reset();

    void setBackgroundMode(boolean isBackgroundMode);

    void setDebugIp(String host, int port);

    void reportDebugLog(String detail, long totalSize, HashMap fileMap);

    HttpClient getWnsHttpClient();

    URL getWnsHttpUrl(String spec);

    WnsAsyncHttpRequest createWnsAsyncHttpRequest(int id, String url);

    SocketFactory getWnsSocketFactory();

    void initWnsWithAppInfo(int appId, String appVersion, String channelId, boolean isQuickVerification);

    void initWnsWithAppInfo(int appId, String appVersion, String channelId, boolean isQuickVerification, int whichDns);

    long getWid();

    void initAndStartWns(Application application, WnsAppInfo appInfo);

    int sendRequest(String cmd, int timeoutMs, byte[] buff, IWnsCallback.WnsTransferCallback callback);

    int sendRequest(String cmd, int timeoutMs, byte[] buff, int enPoint, IWnsCallback.WnsTransferCallback callback);

    void bind(String uid, IWnsCallback.WnsBindCallback callback);

    void unbind(String uid, IWnsCallback.WnsUnbindCallback callback);

    int getWnsLastStatus();

    String getStatus();

    void setThirdPartyPush(PushTokenType type, String token, IWnsCallback.WnsRegPushCallback callback);

    void setStatusCallback(WnsSDKStatusListener listener);

    void enableDebugMode(boolean enable);
}
