/*
 * Holds the base URL, the optional socket factory and the interceptor list that XRClientFactory
 * reads when it builds a client. The fields are set only through the nested Builder, and the
 * interceptor list starts empty rather than null.
 */
package com.landelin.wrapper.common;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

import javax.net.SocketFactory;

/**
 * 网络配置信息
 */
public class XRNetworkConfig {
    private String mBaseUrl;
    @Nullable
    private SocketFactory mSocketFactory;
    private List<Interceptor> mInterceptors;

    public XRNetworkConfig() {
        mInterceptors = new ArrayList<>();
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public SocketFactory getSocketFactory() {
        return mSocketFactory;
    }

    public List<Interceptor> getInterceptors() {
        return mInterceptors;
    }

    public static class Builder {
        private XRNetworkConfig config;

        public Builder() {
            config = new XRNetworkConfig();
        }

        public Builder setBaseUrl(String baseUrl) {
            config.mBaseUrl = baseUrl;
            return Builder.this;
        }

        public Builder setSocketFactory(SocketFactory factory) {
            config.mSocketFactory = factory;
            return Builder.this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            config.mInterceptors.add(interceptor);
            return Builder.this;
        }

        /**
         * Returns the very instance the Builder has been filling. Setter calls made after build
         * still change that config, and calling build twice yields one shared object.
         */
        public XRNetworkConfig build() {
            return config;
        }
    }
}
