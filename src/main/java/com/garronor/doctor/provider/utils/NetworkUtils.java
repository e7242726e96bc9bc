/*
 * Holds the app's network helpers: URL classification and rewriting, the API, web and WebSocket
 * host, and the host IP resolved through an encrypted DNS query. The host and IP are cached in
 * static fields and mirrored in XRPreferences keys 18 and 19. setHost stores a new host, clears
 * the IP and starts refreshIPFromDNS. On success, refreshIPFromDNS saves the IP and calls
 * refreshDNSByTTL, whose subscription calls refreshIPFromDNS again, so the lookup repeats until
 * cancelTimerUpdateDNS unsubscribes. The transport flags (WNS/WSS) are lazily loaded from
 * preferences, with -1 meaning "not read yet".
 */
package com.garronor.doctor.provider.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.landelin.hippo.core.BaseGlobalInstance;
import com.landelin.hippo.service.network.http.HippoResponse;
import com.landelin.hippo.service.network.http.RequestListener;
import com.landelin.hippo.service.network.http.toolbox.StringHippoHttpRequest;
import com.landelin.hippo.throwable.HippoException;
import com.landelin.hippo.utils.SecurityUtil;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.utils.string.StringUtils;
import com.landelin.hippo.utils.string.TimeUtils;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import c.ad;
import c.ah;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class NetworkUtils {
    public static final String TAG = "NetworkUtils";
    public static final String HTTP_PREFIX = "http://";

    public static final String HTTPS_PREFIX = "https://";
    public static final String            WS_PROTOCOL   = "ws://";
    public static final String            WSS_PROTOCOL  = "wss://";
    public static final String STG_HOST = "clinicapp.example";
    public static final String ITG_HOST = "yisheng.healthapp.example";
    // 请勿手动改动此IP
    public static final String STG_IP = "203.0.113.10";

    // 获取host和ip DES 算法 密钥
    public static final String ENCKEY = "YOUR_KEY";

    public static final String        DNS_POD_QUERY = "http://119.29.29.29/d?dn=%s&id=YOUR_ID&ttl=1";
    public static final long DNS_DEFAULT_TTL = 10 * TimeUtils.getOneMinute();
    public static long DNS_TTL;
    /**
     * -1 is a sentinel meaning "not yet loaded from preferences"; the getters replace it with the
     * stored value (default 0) on first call.
     */
    private static int STATUS_WSS = -1;
    private static int STATUS_WNS = -1;

    /**
     * In-memory copy of preference key 18; stays empty until getHost or setHost fills it.
     */
    private static String host;

    /**
     * In-memory copy of preference key 19; setHost resets it to null so a stale IP for the
     * previous host is not reused.
     */
    private static String hostIP;

    /**
     * True only when the URL's host equals the current host; relative URLs have no host and so
     * return false.
     */
    public static boolean isLocal(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return getHost().equals(uri.getHost());
    }

    public static boolean isCOS(String url) {
        return url != null && url.startsWith("http://clinicapp.cos.example");
    }

    /**
     * Relative image names get the thumbnail prefix, e.g. "a.jpg" becomes ".../thumbs2/a.jpg"; COS
     * or full http/https URLs are returned unchanged.
     */
    public static String forSmallSize(String url) {
        return !isCOS(url) && !isHttp(url) ? "http://clinicapp.cos.example/YOUR_APP_ID/publicImages/thumbs2/" + url : url;
    }

    public static String forLargeSize(String url) {
        return !isCOS(url) && !isHttp(url) ? "http://clinicapp.cos.example/YOUR_APP_ID/publicImages/resizes2/" + url : url;
    }

    public static boolean isLocalFile(String url) {
        return url != null && url.startsWith("file:");
    }

    /**
     * 判断是否是本地文件
     *
     * @param url 文件地址
     * @return 如果是本地文件 返回 true 否则返回false
     */
    public static boolean isFromLocal(String url) {
        return url != null && (url.startsWith("/storage") || url.startsWith("file:"));
    }

    /**
     * 需要解析出真实的文件地址
     *
     * @param url 传入地址 file:///  解析出来的地址是 /storage
     * @return 路径
     */
    public static String parserRealLocalPath(String url) {
        // Strips only the "file:" prefix, e.g. "file:/storage/a.jpg" becomes "/storage/a.jpg";
        // empty or non-file input is returned as is.
        return TextUtils.isEmpty(url) ? url : (isLocalFile(url) ? url.substring("file:".length()) : url);
    }

    public static boolean isHttp(String url) {
        return URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
    }

    public static boolean isLocalProtocol(String url) {
        return url != null && url.startsWith("xr");
    }

    public static String httpToHttps(String url) {
        return url.startsWith(HTTP_PREFIX) ? url.replaceFirst(HTTP_PREFIX, HTTPS_PREFIX) : url;
    }

    public static String formatHostUrl(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        return host == null ? getDomain() + url : url;
    }

    public static String formatApiHost(String url) {
        if(TextUtils.isEmpty(url)){
            return null;
        }
        String urlPrefix = HTTP_PREFIX;
        //1:http 状态  2: https 状态
        if (getWNSStatus() == 2) {
            urlPrefix = HTTPS_PREFIX;
        }
        return urlPrefix + getHost() + url;
    }

    public static boolean isFormatUrl(String url) {
        return url == null ? false : Uri.parse(url).getHost() != null;
    }

    public static void queryDNS(){
        // The current host is DES-encrypted with ENCKEY and hex-encoded before being placed in the
        // query's dn parameter.
        String domain = String.format(DNS_POD_QUERY, StringUtils.byte2HexStr(SecurityUtil.encryptByDES(getHost().getBytes(), ENCKEY)));
        Logger.d(TAG, "domain : " + domain);
        BaseGlobalInstance.addRequest(new StringHippoHttpRequest(com.android.volley.Request.Method.GET, "UTF-8", domain, null, new RequestListener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.d2Sys(TAG, "response : " + response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // The response is hex text: it is decoded to bytes and DES-decrypted with
                        // the same key, giving comma-separated fields whose first field is the IP.
                        String newDomain = SecurityUtil.decryptByDES(StringUtils.hexStr2Bytes(response), ENCKEY);
                        Logger.d(TAG, "new domain : " + newDomain);
                        String[] parts = newDomain.split(",");
                        // Responses with fewer than two fields are ignored; unlike
                        // refreshIPFromDNS, no TTL is read and no repeat is scheduled.
                        if (parts.length >= 2) {
                            NetworkUtils.setHostIP(parts[0]);
                        }
                    } catch (Exception e) {
                        Logger.e2Sys(TAG, e);
                    }
                }
            }
        }, new HippoResponse.ErrorListener() {
            @Override
            public void onErrorResponse(HippoException e) {

            }
        }));
    }

    public static String getDomain() {
        return HTTPS_PREFIX + getHost();
    }

    public static String getHostIP() {
        // Falls back to the fixed STG_IP when neither memory nor preferences hold an IP.
        return hasHostIP() ? hostIP : STG_IP;
    }

    /**
     * Has a side effect: when the cached IP is empty it loads key 19 into hostIP before testing
     * it.
     */
    public static boolean hasHostIP() {
        if (TextUtils.isEmpty(hostIP)) {
            hostIP = XRPreferences.getString(19);
        }
        return !TextUtils.isEmpty(hostIP);
    }

    /**
     * 获取WebSocket Domain
     *
     * @param type 0 http 1 https
     */
    public static String getWSDomain(int type) {
        String prefix = WS_PROTOCOL;
        switch (type) {
            case 1:
                prefix = WSS_PROTOCOL;
                break;
        }
        return String.format("%s%s/ws/v2/doctor", prefix, getHost());
    }

    public static String getHost() {
        // Once a non-empty host is cached it is never re-read from preferences, so later changes
        // must go through setHost to take effect.
        if (TextUtils.isEmpty(host)) {
            host = XRPreferences.getString(18);
            host = TextUtils.isEmpty(host) ? STG_HOST : host;
        }
        return host;
    }

    public static void setHost(String host) {
        // The host is stored before refreshIPFromDNS runs because that request encrypts getHost();
        // clearing key 19 and hostIP first keeps the old host's IP from being served meanwhile.
        XRPreferences.put(18, host);
        XRPreferences.put(19, "");
        NetworkUtils.host = host;
        NetworkUtils.hostIP = null;
        refreshIPFromDNS();
    }

    public static void setHostIP(String hostIP) {
        XRPreferences.put(19, hostIP);
        NetworkUtils.hostIP = hostIP;
    }

    /**
     * True whenever any non-empty host has been saved under key 18, even if it equals STG_HOST.
     */
    public static boolean isHostChanged() {
        return !TextUtils.isEmpty(XRPreferences.getString(18));
    }

    public static String getNoneSecurityDomain() {
        return HTTP_PREFIX + getHost();
    }

    // 1 ： http 可用   2 ： https 可用
    public static int getWNSStatus() {
        if (STATUS_WNS == -1) {
            STATUS_WNS = XRPreferences.getInt(14, 0);
        }
        return STATUS_WNS;
    }

    public static void setWNSStatus(int STATUS_WNS) {
        NetworkUtils.STATUS_WNS = STATUS_WNS;
        XRPreferences.put(14, STATUS_WNS);
    }

    /**
     * 获取WebSocket通道可用状态
     * 0 不可用  1 wss 可用  2 http 可用
     */
    public static int getWSSStatus() {
        if (STATUS_WSS == -1) {
            STATUS_WSS = XRPreferences.getInt(13, 0);
        }
        return STATUS_WSS;
    }

    public static boolean isExternalUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String urlHost = uri.getHost();
        return !(scheme != null && urlHost != null && scheme.matches("http(s)*")
                && urlHost.matches(".*((healthapp)|(clinicapp)|(doctorapp)|(clinicappys))\\.example"));
    }

    public static boolean isXRProtocol(String url) {
        return url == null ? false : url.startsWith("xr://");
    }

    public static boolean isNetworkEnable(Context context) {
        try {
            // Any exception, including a null context, is logged and treated as network available
            // (true).
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            return netInfo != null && netInfo.isAvailable();
        } catch (Exception e) {
            Log.w(TAG, e);
            return true;
        }
    }

    /**
     * Set when a DNS response carrying a TTL is handled.
     */
    public static long DNS_LAST_UPDATE;

    public static Subscription dnsSubscription;

    public static void refreshIPFromDNS() {
        String domain = String.format("http://119.29.29.29/d?dn=%s&id=YOUR_ID&ttl=1", StringUtils.byte2HexStr(SecurityUtil.encryptByDES(getHost().getBytes(), ENCKEY)));
        Logger.d(TAG, "domain : " + domain);
        BaseGlobalInstance.addRequest(new StringHippoHttpRequest(com.android.volley.Request.Method.GET, "UTF-8", domain, null,
                new RequestListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.d2Sys(TAG, "response : " + response);
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                String newDomain = SecurityUtil.decryptByDES(StringUtils.hexStr2Bytes(response), ENCKEY);
                                Logger.d2Sys(TAG, "new domain : " + newDomain);
                                String[] parts = newDomain.split(",");
                                if (parts.length >= 2) {
                                    NetworkUtils.setHostIP(parts[0]);
                                    // The IP is saved before the TTL is parsed, so a non-numeric
                                    // TTL still keeps the new IP but the exception stops the next
                                    // refresh being scheduled.
                                    DNS_LAST_UPDATE = System.currentTimeMillis();
                                    // parts[1] counts seconds; for "ip,60" it is one minute, below
                                    // the ten-minute floor, so DNS_TTL becomes DNS_DEFAULT_TTL.
                                    long ttlms = Integer.parseInt(parts[1]) * TimeUtils.getOneSecond();
                                    Logger.d2Sys(TAG, "ttl from net : " + ttlms);
                                    DNS_TTL = Math.max(ttlms, DNS_DEFAULT_TTL/*最小10分钟查询一次*/);
                                    refreshDNSByTTL(DNS_TTL);

                                }
                            } catch (Exception e) {
                                Logger.e2Sys(TAG, e);
                            }
                        }
                    }
                }, new HippoResponse.ErrorListener() {
            @Override
            public void onErrorResponse(HippoException e) {
                Logger.e2Sys(TAG, e);
            }
        }));
    }

    static void refreshDNSByTTL(long ttl) {
        Logger.d(TAG, "DNS TTL : " + ttl);
        // Any earlier subscription is dropped first, so only one repeating lookup exists at a
        // time.
        if (dnsSubscription != null) {
            dnsSubscription.unsubscribe();
        }
        dnsSubscription = Observable.b(ttl, TimeUnit.MILLISECONDS).a(Schedulers.b()).a(new rx.functions.Action1<Long>() {
            @Override
            public void call(Long aLong) {
                // Starts the next lookup; its success path returns here with a fresh TTL, forming
                // the repeat cycle.
                refreshIPFromDNS();
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.e2Sys(TAG, throwable);
            }
        });
    }

    /**
     * 刷新通过网络获取的IP
     */
    public static Observable<String> refreshNetIp() {
        return Observable.a(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                ad mOkHttpClient = new ad();
                String url = "http://pv.sohu.com/cityjson?ie=utf-8";
                ah request = new ah.a_2().a(url).a().d();
                try {
                    String ip = mOkHttpClient.a(request).a().h().f();
                    // Keeps only the first {...} block of the response body so it can be parsed as
                    // JSON, whose "cip" field is read as the IP.
                    ip = ip.replaceAll("^.*(\\{.*\\}).*$", "$1");
                    JSONObject jsonObject = new JSONObject(ip);
                    ip = jsonObject.getString("cip");
                    if (ip != null) {
                        // The IP is cached under preference key 27 before it is emitted.
                        XRPreferences.put(27, ip);
                    }
                    subscriber.onNext(ip);
                } catch (Exception e) {
                }
                subscriber.onCompleted();
            }
        }).b(Schedulers.c());
    }

    public static void cancelTimerUpdateDNS() {
        if (dnsSubscription != null) {
            dnsSubscription.unsubscribe();
        }
    }
}
