/*
 * Robolectric tests of the login state and the common last-update mark in ApplicationManager.
 * setUp registers the value content provider under its authority, starts KCFProvider and installs
 * a fresh database helper on a test file, and tearDown closes the database and stops the provider.
 * The first test logs a doctor in through AuthUtils and reads the state back, and the second moves
 * the last-update mark.
 */
package com.garronor.doctor.provider.bll.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garronor.doctor.provider.KCFProvider;
import com.garronor.doctor.provider.dal.DatabaseFactory;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.landelin.doctor.util.AuthUtils;
import com.landelin.doctor.value.ValueConfig;
import com.landelin.doctor.value.ValueProvider;
import com.landelin.doctor.value.Values;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApplicationManagerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ValueProvider.class, ValueConfig.AUTHORITY);
        KCFProvider.init(app);
        DatabaseHelper.setInstance(new DatabaseHelper(app, "rest-test.db", DatabaseFactory.DATABASE_CURRENT_VERSION), true);
    }

    @After
    public void tearDown() {
        // Closes the database before stopping the provider, the reverse of the order in setUp.
        DatabaseHelper.closeQuietly();
        KCFProvider.terminate(app);
    }

    @Test
    public void loginIsSeenThroughTheValueStoreAndLogoutKeepsTheDoctor() {
        assertFalse(ApplicationManager.isLogin());
        assertEquals(-1, ApplicationManager.getLoginId());

        DoctorViewModel doctor = new DoctorViewModel();
        doctor.setLoginId(42);
        doctor.setToken("t-42");
        AuthUtils.login(doctor);
        // Runs the work queued on the main looper, so anything the login posted has run before the
        // asserts.
        ShadowLooper.idleMainLooper();
        assertTrue(ApplicationManager.isLogin());
        assertEquals(42, ApplicationManager.getLoginId());
        assertEquals("t-42", ApplicationManager.getLoginUser().getToken());

        AuthUtils.logout();
        // After logout the login id reads -1 again, but the doctor's record, token included, is
        // still kept under id 42 in the value store.
        ApplicationManager.syncLoginUser();
        assertFalse(ApplicationManager.isLogin());
        assertEquals(-1, ApplicationManager.getLoginUser().getLoginId());
        assertEquals("t-42", Values.doctors.get().get(42L).getToken());
    }

    @Test
    public void commonLastUpdateOnlyMovesForwardUntilReset() {
        assertEquals(0, ApplicationManager.getCommonLastUpdate());
        ApplicationManager.saveCommonLastUpdated(1000);
        // The older value is ignored: the mark stays at 1000 until resetCommonLastUpdate brings it
        // back to 0, after which 400 is accepted.
        ApplicationManager.saveCommonLastUpdated(400);
        assertEquals(1000, ApplicationManager.getCommonLastUpdate());

        ApplicationManager.resetCommonLastUpdate();
        assertEquals(0, ApplicationManager.getCommonLastUpdate());
        ApplicationManager.saveCommonLastUpdated(400);
        assertEquals(400, ApplicationManager.getCommonLastUpdate());

        // logging out drops the per-user sync state, so the next login syncs everything
        ApplicationManager.logout();
        assertEquals(0, ApplicationManager.getCommonLastUpdate());
    }
}
