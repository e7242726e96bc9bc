package com.landelin.yifeng;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.landelin.yifeng.core.YFConfig;
import com.landelin.yifeng.core.YFHandler;
import com.landelin.yifeng.core.YFInitService;
import com.landelin.yifeng.core.YFPharmacy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The module's host for tests: services go through Retrofit to JSON answers set per path, and
 * calls run on the calling thread. The requests asked are kept, "METHOD path?query".
 */
public class YFTestServer implements YFHandler, Interceptor {

    public final Map<String, String> answers = new HashMap<>();
    public final List<String> requests = new ArrayList<>();
    private final Retrofit mRetrofit;

    public YFTestServer() {
        OkHttpClient client = new OkHttpClient.Builder()
                .dispatcher(new Dispatcher(new DirectExecutor()))
                .addInterceptor(this)
                .build();
        mRetrofit = new Retrofit.Builder().baseUrl("http://localhost/").client(client)
                .callbackExecutor(new DirectExecutor())
                .addConverterFactory(GsonConverterFactory.create()).build();
    }

    public static YFTestServer install(Context context) {
        if (!Fresco.hasBeenInitialized()) {
            // The JVM has no native libraries for Fresco to load.
            SoLoader.setInTestMode();
            Fresco.initialize(context);
        }
        YFTestServer server = new YFTestServer();
        YFPharmacy.initialize(context, new YFConfig.Builder().setHandler(server).build());
        // The start service unpacks the module's database, as it does on a device.
        Robolectric.buildIntentService(YFInitService.class).handleIntent();
        YFPharmacy.setPatientId("42");
        return server;
    }

    @Override
    public long getLoginId() {
        return 1;
    }

    @Override
    public <T> T createService(Class<T> tClass) {
        return mRetrofit.create(tClass);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String path = chain.request().url().encodedPath();
        String query = chain.request().url().encodedQuery();
        requests.add(chain.request().method() + " " + path + (query == null ? "" : "?" + query));
        String body = answers.get(path);
        return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                .code(body == null ? 404 : 200).message("")
                .body(ResponseBody.create(MediaType.parse("application/json"), body == null ? "" : body))
                .build();
    }

    private static class DirectExecutor extends AbstractExecutorService {
        @Override
        public void execute(Runnable command) {
            command.run();
        }

        @Override
        public void shutdown() {
        }

        @Override
        public List<Runnable> shutdownNow() {
            return new ArrayList<>();
        }

        @Override
        public boolean isShutdown() {
            return false;
        }

        @Override
        public boolean isTerminated() {
            return false;
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) {
            return true;
        }
    }
}
