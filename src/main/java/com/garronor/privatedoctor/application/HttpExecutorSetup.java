package com.garronor.privatedoctor.application;

import com.landelin.hippo.service.network.http.HttpNetwork;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/** The app's HTTP executor: the shared OkHttp client with an HTTP cache in the app's cache folder. */
class HttpExecutorSetup extends HttpNetwork {

    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    private final XRApplication mApplication;
    private OkHttpClient mClient;

    HttpExecutorSetup(XRApplication application) {
        mApplication = application;
    }

    @Override
    protected synchronized OkHttpClient getClient() {
        if (mClient == null) {
            mClient = super.getClient().newBuilder()
                    .cache(new Cache(new File(mApplication.getCacheDir(), "http"), CACHE_SIZE))
                    .build();
        }
        return mClient;
    }
}
