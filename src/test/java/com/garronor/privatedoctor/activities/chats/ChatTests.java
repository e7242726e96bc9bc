package com.garronor.privatedoctor.activities.chats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.activities.chats.core.MessageSendServer;
import com.garronor.privatedoctor.activities.chats.core.MessageSendService;
import com.landelin.wrapper.http.work.service.LoginService;

import localbackend.TestBackend;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;

/** What the tests share: waiting on the app's background work, running the send service a screen started, requests to the stand-in. */
public final class ChatTests {

    /**
     * Runs the main looper until the condition holds (the app's io work posts back to it); fails the test if it
     * doesn't within 30 s. Gives true, for callers that assert it.
     */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not so within 30 s");
    }

    /** Runs the MessageSendService the screen started, as the system would, and gives the result it broadcasts. */
    public static MessageSendServer.Result send(final Application app) throws Exception {
        Intent start;
        do {
            start = shadowOf(app).getNextStartedService();
        } while (start != null && !MessageSendService.class.getName().equals(start.getComponent().getClassName()));
        assertEquals(MessageSendService.class.getName(), start.getComponent().getClassName());
        final int before = shadowOf(app).getBroadcastIntents().size();
        Robolectric.buildService(MessageSendService.class, start).create().startCommand(0, 1);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(app).getBroadcastIntents().size() > before;
            }
        });
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return MessageSendService.getResult(sent.get(sent.size() - 1));
    }

    /** The doctor adds a patient at the stand-in (POST /patient/add, as the add-patient screen does); gives its id. */
    public static long addPatient(LoginResponse login, String phone) throws Exception {
        return Long.parseLong(post(login, "patient/add", new FormBody.Builder().add("phone", phone).build()).replaceAll(".*\"patientId\":(\\d+).*", "$1"));
    }

    /** A patient who follows the doctor by WeChat: his request (/from/patient/request, as WeChat sends it), approved by the doctor; gives its id. */
    public static long wechatPatient(LoginResponse login, String phone) throws Exception {
        long id = Long.parseLong(post(login, "from/patient/request", new FormBody.Builder().add("doctorId", String.valueOf(login.getDoctor().getLoginId()))
                .add("phone", phone).build()).replaceAll(".*\"patientId\":(\\d+).*", "$1"));
        post(login, "patient/" + id + "/approve", new FormBody.Builder().build());
        return id;
    }

    /** What the stand-in's /sync gives the logged-in doctor (its messages by kind). */
    public static String sync(LoginResponse login) throws Exception {
        return post(login, "sync", new FormBody.Builder().build());
    }

    /** A request of the logged-in doctor to the stand-in, as the app's client sends it; gives the answer. */
    public static String post(LoginResponse login, String path, okhttp3.RequestBody form) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(TestBackend.retrofit().baseUrl() + path)
                .header("XRToken", login.getToken()).header("XRLoginId", String.valueOf(login.getDoctor().getLoginId()))
                .post(form).build()).execute().body().string();
    }

    /** Another doctor, signed up and named at the stand-in, logged in outside the app; gives his login. */
    public static LoginResponse doctor(String phone, String name) throws Exception {
        TestBackend.signUp(phone, "secret");
        LoginResponse login = TestBackend.retrofit().create(LoginService.class)
                .login(phone, "secret", "v", "1.0", "m", "", "did", "35", "android").execute().body();
        post(login, "account/info", new FormBody.Builder().add("name", name).build());
        return login;
    }

    /** The asking doctor's friend request, approved by the other, at the stand-in. */
    public static void befriend(LoginResponse asking, LoginResponse approving) throws Exception {
        post(asking, "friend/" + approving.getDoctor().getLoginId() + "/add", new FormBody.Builder().build());
        post(approving, "friend/" + asking.getDoctor().getLoginId() + "/approve", new FormBody.Builder().build());
    }
}
