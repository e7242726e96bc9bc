/*
 * Lazily builds two OkHttp clients and keeps them for the process, guarded by the class lock so
 * concurrent first calls build each client only once. The web-socket client is derived from the
 * HTTP one, so it shares that client's connection pool and dispatcher and keeps its connect and
 * write timeouts.
 */
package com.landelin.hippo.service.network.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The app's shared OkHttp clients: one for HTTP requests, one without read timeout for the web
 * socket.
 */
public class OkHttpExecutor {
    private static OkHttpClient sOkHttpClient;
    private static OkHttpClient sWebSocketClient;

    private OkHttpExecutor() {
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (sOkHttpClient == null) {
            // 15 seconds to connect, 30 for each read and each write.
            sOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sOkHttpClient;
    }

    public static synchronized OkHttpClient getWebSocketClient() {
        if (sWebSocketClient == null) {
            // A read timeout of 0 means none, so the socket may stay idle between messages for any
            // length of time.
            sWebSocketClient = getOkHttpClient().newBuilder()
                    .readTimeout(0, TimeUnit.MILLISECONDS)
                    .build();
        }
        return sWebSocketClient;
    }
}
