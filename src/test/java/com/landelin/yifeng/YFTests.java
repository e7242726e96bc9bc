package com.landelin.yifeng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.landelin.yifeng.core.YFInitService;
import com.landelin.yifeng.ui.YFBaseActivity;

import localbackend.TestBackend;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Stack;

/**
 * What the drug module's tests share: the app with the backend stand-in, which answers the module
 * as the app's client sends, and the pharmacy's goods that it holds.
 */
public final class YFTests {

    /**
     * Starts the stand-in, logs a doctor in and runs the module's start service that the app
     * started (it unpacks the module's database, as on a device).
     */
    public static LoginResponse start(Application app, String phone) throws Exception {
        // A new process: no drug screen is open yet (the module opens its database on the first).
        ((Stack<?>) ReflectionHelpers.getStaticField(YFBaseActivity.class, "mTasks")).clear();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, phone, "secret");
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (YFInitService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildIntentService(YFInitService.class, started).handleIntent();
            }
        }
        return login;
    }

    /** In place of the pharmacy: stocks a drug at the stand-in; gives its id. */
    public static long stock(String name, String genericName, int stock) throws Exception {
        String good = "{\"name\":\"" + name + "\",\"genericName\":\"" + genericName + "\",\"channelPrice\":1250,\"stock\":" + stock
                + ",\"properties\":[{\"name\":\"生产厂家\",\"value\":\"某药厂\"}]}";
        String answer = new OkHttpClient().newCall(new Request.Builder().url(TestBackend.retrofit().baseUrl() + "from/pharmacy/goods")
                .post(RequestBody.create(MediaType.parse("application/json"), good)).build()).execute().body().string();
        return Long.parseLong(answer.replaceAll(".*\"id\":(\\d+).*", "$1"));
    }

    /** In place of the pharmacy: posts its JSON to the stand-in's path (such as from/pharmacy/config). */
    public static void post(String path, String json) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(TestBackend.retrofit().baseUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().close();
    }

    /** In place of the patient's app: the drugs recommended to the patient. */
    public static String drugsOf(long patientId) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(TestBackend.retrofit().baseUrl() + "from/patient/" + patientId + "/drugs")
                .build()).execute().body().string();
    }
}
