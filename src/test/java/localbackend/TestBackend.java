package localbackend;

import com.garronor.doctor.provider.util.NetworkUtils;
import com.landelin.wrapper.XRNetConfig;
import com.landelin.wrapper.http.work.service.RegisterService;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Starts the backend stand-in for a test and points the app's host setting at it; the names
 * api.localhost and ws.localhost are this machine (src/test/hosts). The app's own client also needs
 * XRDebugUtils.setHTTPS(false) and setWNS(false): the stand-in speaks plain HTTP.
 */
public final class TestBackend {

    public static LocalBackend start() throws Exception {
        LocalBackend backend = LocalBackend.start(0);
        NetworkUtils.setHost("localhost:" + backend.port());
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
        String sms = new OkHttpClient().newCall(new Request.Builder().url(retrofit.baseUrl() + "sms/" + phone).build()).execute().body().string();
        String code = sms.replaceAll(".*\"data\":\"(\\d+)\".*", "$1");
        if (!register.register(phone, password, code, null, null, null, null, null, null, null, null, null).execute().body().isSuccess()) {
            throw new IllegalStateException("sign-up refused for " + phone);
        }
    }
}
