/*
 * Rewrites outgoing WebSocket handshake requests so that they connect to a resolved IP instead of
 * the hostname. This happens only when WNS is disabled, DNS is enabled and a host IP is
 * configured. Otherwise the request proceeds unchanged.
 */
package com.landelin.wrapper.ws;

import android.text.TextUtils;

import com.landelin.wrapper.XRNetConfig;
import com.landelin.wrapper.XRWrapper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class XRWSInterceptor implements Interceptor {
    private static final String TAG = "XRWSInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();

        // Built first only so that the original URL can be read. The builder keeps collecting
        // changes and is built again below.
        Request request = builder.build();

        XRNetConfig netConfig = XRWrapper.getNetConfig();
        if (netConfig.isWNSEnable()) {
            // request is left unchanged when WNS is enabled
        } else {
            // if HttpDns enable.
            if (!TextUtils.isEmpty(netConfig.getHostIP()) && netConfig.isDNSEnable()) {
                XRWrapper.logI(TAG, "WebSocket use dns.");
                // Scheme, port, path and query are kept and only the host is replaced by the IP.
                // The header added next carries the WebSocket hostname that the server would
                // otherwise have seen in the URL.
                builder.url(request.url().newBuilder().host(netConfig.getHostIP()).build());
                builder.addHeader("host", netConfig.getWSHost());
            }
        }

        Request newRequest = builder.build();
        return chain.proceed(newRequest);
    }
}
