/*
 * The login service is called through Retrofit against a local backend where an account was
 * registered in setUp, and each answer is passed to KCFLoginManager.onLogin. A wrong password
 * gives a failed response that onLogin rejects, leaving KCFProvider logged out. The right one is
 * accepted, and after idling the main looper the provider reports that doctor's login id and
 * token. tearDown stops the backend and then terminates KCFProvider.
 */
package com.garronor.doctor.provider.work.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garronor.doctor.provider.KCFProvider;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.landelin.doctor.value.ValueConfig;
import com.landelin.doctor.value.ValueProvider;
import com.landelin.wrapper.http.work.service.LoginService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import localbackend.LocalBackend;
import localbackend.TestBackend;
import retrofit2.Retrofit;

/**
 * The password login against the backend stand-in, reached through the host setting: the login
 * service's answer goes to the login manager as the login screen's presenter hands it on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KCFLoginManagerTest {

    private static final String PHONE = "13800000001";

    private Application app;
    private LocalBackend backend;
    private Retrofit retrofit;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ValueProvider.class, ValueConfig.AUTHORITY);
        KCFProvider.init(app);
        backend = TestBackend.start();
        // The account must exist before any login call, so it is registered in setUp, and the
        // Retrofit client is built after the backend has started.
        TestBackend.signUp(PHONE, "secret");
        retrofit = TestBackend.retrofit();
    }

    @After
    public void tearDown() {
        backend.stop();
        KCFProvider.terminate(app);
    }

    private LoginResponse login(String password) throws Exception {
        // Only the password varies between calls; the phone number and the other arguments stay
        // fixed.
        return retrofit.create(LoginService.class).login(PHONE, password, "v", "1.0", "m", "exampleapp", "did", "35", "android").execute().body();
    }

    @Test
    public void rightPasswordLogsInAndWrongOneIsRefused() throws Exception {
        // The failed response still has a body with isSuccess false and a message. onLogin returns
        // false for it, and the provider stays logged out.
        LoginResponse refused = login("wrong");
        assertFalse(refused.isSuccess());
        assertEquals("账号或密码错误", refused.getMsg());
        assertFalse(new KCFLoginManager().onLogin(app, refused, false, PHONE));
        assertFalse(KCFProvider.isLogin());

        LoginResponse response = login("secret");
        assertTrue(response.isSuccess());
        assertTrue(new KCFLoginManager().onLogin(app, response, false, PHONE));
        // Runs what onLogin posted to the main looper before the provider's login state is read.
        ShadowLooper.idleMainLooper();
        assertTrue(KCFProvider.isLogin());
        // The provider's login id and token must equal those in the successful response.
        assertEquals(response.getDoctor().getLoginId(), KCFProvider.loginId());
        assertEquals(response.getToken(), KCFProvider.doctor().getToken());
    }
}
