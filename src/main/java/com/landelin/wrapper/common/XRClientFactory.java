/*
 * Turns an XRNetworkConfig into a Retrofit instance with Gson converters and an RxJava call
 * adapter, backed by an OkHttp client from createHTTPClient. createWSClient builds a separate
 * OkHttp client on its own. Both clients take their TLS sockets from getSSLSocketFactory, which
 * relies on the platform's default trust store, and add the given interceptors in list order. When
 * that SSL setup throws, the clients keep OkHttp's own default, and if the debug DNS flag is set
 * it is turned off before XRWrapper.invalidate() is called.
 */
package com.landelin.wrapper.common;

import android.support.annotation.NonNull;

import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.util.XRDebugUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import javax.net.SocketFactory;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client Factory.
 */
public class XRClientFactory {
    private static final String TAG = "XRClientFactory";

    public static Retrofit createRetrofit(@NonNull XRNetworkConfig config) {

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(config.getBaseUrl())
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        return super.responseBodyConverter(type, annotations, retrofit);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());

        OkHttpClient client = createHTTPClient(config.getSocketFactory(), config.getInterceptors());
        builder.client(client);

        return builder.build();
    }

    private static OkHttpClient createHTTPClient(SocketFactory socketFactory, List<Interceptor> interceptors) {

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);

        // A null socket factory, which is the XRNetworkConfig default, leaves OkHttp's default
        // socket factory in place.
        if (socketFactory != null) {
            clientBuilder.socketFactory(socketFactory);
        }

        SSLSocketFactory sslSocketFactory = getSSLSocketFactory();
        if (sslSocketFactory != null) {
            clientBuilder.sslSocketFactory(sslSocketFactory);
        }

        // Interceptors are added, and so run, in list order; a null list adds none.
        if (interceptors != null) {
            for (Interceptor it : interceptors) {
                clientBuilder.addInterceptor(it);
            }
        }

        return clientBuilder.build();
    }

    /**
     * Unlike createHTTPClient, this client uses a 20-second connect timeout and never sets a
     * custom socket factory. Its write and read timeouts stay at 30 seconds.
     */
    public static OkHttpClient createWSClient(List<Interceptor> interceptors) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);

        SSLSocketFactory sslSocketFactory = getSSLSocketFactory();
        if (sslSocketFactory != null) {
            clientBuilder.sslSocketFactory(sslSocketFactory);
        }

        if (interceptors != null) {
            for (Interceptor it : interceptors) {
                clientBuilder.addInterceptor(it);
            }
        }
        return clientBuilder.build();
    }

    private static SSLSocketFactory getSSLSocketFactory() {

        try {
            // Use the platform's default trust managers to validate certificate chains
            final TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory load the system's default trust store.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            // Install the trust managers
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            // Null key managers mean no client certificate is offered during the handshake.
            sslContext.init(null, trustManagers, new SecureRandom());

            // Create an ssl socket factory with these trust managers
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            // Any exception from the setup above lands here. When XRDebugUtils reports the DNS
            // flag as on, the flag is cleared before XRWrapper.invalidate() runs.
            if(XRDebugUtils.isDNS()) {
                XRDebugUtils.setDNS(false);
                XRWrapper.invalidate();
            }
        }

        // Both client builders treat null as "keep OkHttp's built-in SSL socket factory".
        return null;
    }
}
