/*
 * OkHttp interceptor that stamps every outgoing request with client headers read from the
 * XRNetConfig returned by XRWrapper. It can point the request at a configured IP instead of its
 * host name, and it unwraps response bodies whose media subtype is x-gzip. intercept first
 * rebuilds the request through asmHeaders, then passes the response from chain.proceed through
 * unGZIP.
 */
package com.landelin.wrapper.http;

import android.text.TextUtils;

import com.landelin.wrapper.XRNetConfig;
import com.landelin.wrapper.XRWrapper;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.RealResponseBody;

import okio.GzipSource;
import okio.Okio;

public class XRHTTPInterceptor implements Interceptor {

    private static final String TAG = "XRHTTPInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        asmHeaders(builder, request.url());
        return this.unGZIP(chain.proceed(builder.build()));
    }

    private Response unGZIP(Response response) {
        if (response != null) {
            ResponseBody body = response.body();
            if (body != null) {
                MediaType type = body.contentType();
                // The choice rests on the media type, not on Content-Encoding. For example,
                // application/x-gzip is unpacked here, while a body of another type that only
                // carries Content-Encoding gzip passes through unchanged.
                if (type != null && "x-gzip".equalsIgnoreCase(type.subtype())) {
                    GzipSource gzipSource = new GzipSource(body.source());
                    // Both headers are dropped because they describe the compressed bytes, and the
                    // decompressed stream has a different length.
                    Headers headers = response.headers().newBuilder()
                            .removeAll("Content-Encoding")
                            .removeAll("Content-Length").build();

                    return response.newBuilder()
                            .headers(headers)
                            .body(new RealResponseBody(headers, Okio.buffer(gzipSource)))
                            .build();
                }
            }

            return response;
        }

        return null;
    }

    private void asmHeaders(Request.Builder builder, HttpUrl httpUrl) {
        try {
            XRNetConfig netConfig = XRWrapper.getNetConfig();
            builder.addHeader("XRAppVer", netConfig.getAppVersion());
            builder.addHeader("XROs", netConfig.getOS());
            builder.addHeader("XROsVer", netConfig.getOSVersion());
            builder.addHeader("XRDid", netConfig.getDeviceId());
            if (netConfig.isLogin()) {
                builder.addHeader("XRLoginId", String.valueOf(netConfig.getLoginId()));
                builder.addHeader("XRToken", netConfig.getToken());
            }

            // The host is rewritten only when WNS is off, DNS is on and a host IP is set. The URL
            // then keeps its scheme, path and query but targets the IP, and the API host name
            // travels in the host header.
            if (!netConfig.isWNSEnable()) {
                if (!TextUtils.isEmpty(netConfig.getHostIP())
                        && netConfig.isDNSEnable()) {
                    builder.url(httpUrl.newBuilder()
                            .host(netConfig.getHostIP()).build());
                    builder.addHeader("host", netConfig.getAPIHost());
                }
            }
        } catch (Exception ex) {
            // Any failure, such as addHeader rejecting a null value, is only logged. The request
            // still proceeds with whatever headers were added before the failure.
            XRWrapper.logW(TAG, ex);
        }
    }
}
