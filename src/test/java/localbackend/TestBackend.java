package localbackend;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.util.NetworkUtils;
import com.garronor.doctor.provider.work.doctor.KCFLoginManager;
import com.landelin.wrapper.util.XRDebugUtils;
import com.landelin.wrapper.XRWrapper;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.landelin.wrapper.http.work.service.LoginService;
import com.landelin.wrapper.XRNetConfig;
import com.landelin.wrapper.http.work.service.RegisterService;

import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XRLocalService;
import com.landelin.wrapper.ws.XRProviderService;
import com.landelin.wrapper.ws.XRWSRequestor;
import com.tencent.upload.UploadManager;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Starts the backend stand-in for a test and points the app's host setting at it; the names
 * api.localhost and ws.localhost are this machine (src/test/hosts). The app's own client also needs
 * XRDebugUtils.setHTTPS(false) and setWNS(false): the stand-in speaks plain HTTP.
 */
public final class TestBackend {

    /** The app's end of the channel that connect opened last. */
    private static XRLocalService channel;

    public static LocalBackend start() throws Exception {
        // A channel a test before this one opened stays in the JVM: the app is to send by HTTP until connect.
        if (channel != null) {
            channel.onDestroy();
            channel = null;
        }
        // So do the screens of earlier tests, subscribed to the app's event bus, and their channel requests, each
        // with its timeout (20 s): they are to hear nothing of this test, nor touch its screens and database.
        for (Object screen : new ArrayList<>(ReflectionHelpers.<Map<Object, ?>>getField(XREventBufferHandler.getInstance(), "SUBSCRIPTIONS").keySet())) {
            XREventBufferHandler.unSubscribe(screen);
        }
        Object requestor = ReflectionHelpers.callStaticMethod(XRWSRequestor.class, "getInstance");
        ReflectionHelpers.<Map<?, ?>>getField(requestor, "mRequests").clear();
        ReflectionHelpers.<Collection<?>>getField(requestor, "mQueue").clear();
        LocalBackend backend = LocalBackend.start(0);
        NetworkUtils.setHost("localhost:" + backend.port());
        UploadManager.setServer("localhost:" + backend.port());
        return backend;
    }

    /** A client as XRClientFactory builds it, over http, at the host setting. */
    public static Retrofit retrofit() {
        return new Retrofit.Builder().baseUrl(new XRNetConfig().putHost(NetworkUtils.getHost()).putHttps(false).getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create()).build();
    }

    /** Signs a doctor up through the stand-in's own requests, with the code its SMS outbox holds. */
    public static void signUp(String phone, String password) throws Exception {
        Retrofit retrofit = retrofit();
        RegisterService register = retrofit.create(RegisterService.class);
        if (!register.getRegisterCode(phone, null, null).execute().body().isSuccess()) {
            throw new IllegalStateException("no code sent to " + phone);
        }
        if (!register.register(phone, password, sms(phone), null, null, null, null, null, null, null, null, null).execute().body().isSuccess()) {
            throw new IllegalStateException("sign-up refused for " + phone);
        }
    }

    /** What the phone's outbox at the stand-in holds (an SMS, a call or a notice sent to it). */
    public static String outbox(String phone) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(retrofit().baseUrl() + "sms/" + phone).build()).execute().body().string();
    }

    /** The code that the stand-in's SMS outbox holds for the phone (null: none). */
    public static String sms(String phone) throws Exception {
        String sms = outbox(phone);
        return sms.matches(".*\"data\":\"\\d+\".*") ? sms.replaceAll(".*\"data\":\"(\\d+)\".*", "$1") : null;
    }

    /**
     * Points the app's own client at the stand-in (plain HTTP, no WNS), signs the doctor up and logs
     * in as the login screen's presenter does: the answer goes to KCFLoginManager, which stores the
     * session and opens the doctor's database.
     */
    public static LoginResponse login(Context context, String phone, String password) throws Exception {
        // A database a test before this one opened stays open in the JVM: the login opens its own.
        DatabaseHelper.closeQuietly();
        XRDebugUtils.setHTTPS(false);
        XRDebugUtils.setWNS(false);
        XRWrapper.invalidateNetConfig();
        signUp(phone, password);
        LoginResponse response = retrofit().create(LoginService.class).login(phone, password, "v", "1.0", "m", "", "did", "35", "android").execute().body();
        if (!new KCFLoginManager().onLogin(context, response, false, phone)) {
            throw new IllegalStateException("login refused for " + phone);
        }
        // The app takes the logged-in doctor (and its client the new token) on the main looper.
        ShadowLooper.idleMainLooper();
        return response;
    }

    /**
     * Opens the logged-in doctor's WebSocket channel as the app does at its start: XRLocalService
     * binds XRProviderService (its binder handed over as the system would) and asks it to connect.
     * Returns once a frame can go out (the connect key has come).
     */
    public static void connect(Context context) throws Exception {
        XRDebugUtils.setWSS(false);
        XRWrapper.invalidateNetConfig();
        XRProviderService provider = Robolectric.setupService(XRProviderService.class);
        Shadows.shadowOf((Application) context.getApplicationContext()).setComponentNameAndServiceForBindService(
                new ComponentName(context, XRProviderService.class), provider.onBind(null));
        channel = Robolectric.setupService(XRLocalService.class);
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (XRLocalService.sendMessage("[{\"stanza\":\"ping\"}]")) {
                return;
            }
            Thread.sleep(25);
        }
        throw new IllegalStateException("no channel");
    }
}
