/*
 * Builds Retrofit instances from an XRNetConfig on first use and hands out service proxies from
 * them. Both instances share the config's base URL and an XRHTTPInterceptor. The WNS socket
 * factory is added only to the first instance, and only when the config enables WNS. Each instance
 * is built once, under the XRWrapper.class lock, and then reused.
 */
package com.landelin.wrapper;

import com.landelin.wrapper.common.XRClientFactory;
import com.landelin.wrapper.common.XRNetworkConfig;
import com.landelin.wrapper.http.XRHTTPInterceptor;

import retrofit2.Retrofit;

public class XRClient {

    private Retrofit mRetrofit;

    private Retrofit mNoWNSRetrofit;

    /**
     * Read only when a Retrofit instance is first built, so later changes to this config do not
     * reach an instance that already exists.
     */
    private XRNetConfig mConfig;

    public XRClient(XRNetConfig config) {
        this.mConfig = config;
    }

    public <T> T createService(Class<T> cls) {
        ensureRetrofit();
        return mRetrofit.create(cls);
    }

    public <T> T createServiceWithoutWNS(Class<T> cls) {
        ensureRetrofitWithoutWNS();
        return mNoWNSRetrofit.create(cls);
    }

    /**
     * Double-checked creation. The lock is XRWrapper.class, the same one XRWrapper.getClient uses.
     * With WNS enabled, XRWrapper.getWnsService is called here, which starts the WNS service on
     * first use.
     */
    private void ensureRetrofit() {
        if (mRetrofit == null) {
            synchronized (XRWrapper.class) {
                if (mRetrofit == null) {
                    XRNetworkConfig.Builder configBuilder = new XRNetworkConfig.Builder()
                            .setBaseUrl(mConfig.getBaseUrl())
                            .addInterceptor(new XRHTTPInterceptor());
                    if (mConfig.isWNSEnable()) {
                        configBuilder.setSocketFactory(XRWrapper.getWnsService().getWnsSocketFactory());
                    }
                    mRetrofit = XRClientFactory.createRetrofit(configBuilder.build());
                }
            }
        }
    }

    /**
     * Same build as ensureRetrofit but never takes a socket factory, so WNS is not started even
     * when the config enables it.
     */
    private void ensureRetrofitWithoutWNS() {
        if (mNoWNSRetrofit == null) {
            synchronized (XRWrapper.class) {
                if (mNoWNSRetrofit == null) {
                    XRNetworkConfig.Builder configBuilder = new XRNetworkConfig.Builder()
                            .setBaseUrl(mConfig.getBaseUrl())
                            .addInterceptor(new XRHTTPInterceptor());
                    mNoWNSRetrofit = XRClientFactory.createRetrofit(configBuilder.build());
                }
            }
        }
    }
}
