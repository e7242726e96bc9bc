/*
 * Robolectric tests of which phone number DoctorPhoneManager reports as selected. setUp registers
 * the value provider, starts KCFProvider, opens a test database and logs in doctor 7 with phone
 * 13800000007 locally, with no backend; tearDown closes the database and stops the provider.
 */
package com.garronor.doctor.provider.bll.doctor;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.garronor.doctor.provider.KCFProvider;
import com.garronor.doctor.provider.dal.DatabaseFactory;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.pojo.DoctorPhone;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.landelin.doctor.util.AuthUtils;
import com.landelin.doctor.value.ValueConfig;
import com.landelin.doctor.value.ValueProvider;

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
public class DoctorPhoneManagerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ValueProvider.class, ValueConfig.AUTHORITY);
        KCFProvider.init(app);
        DatabaseHelper.setInstance(new DatabaseHelper(app, "phone-test.db", DatabaseFactory.DATABASE_CURRENT_VERSION), true);
        DoctorViewModel doctor = new DoctorViewModel();
        doctor.setLoginId(7);
        doctor.setToken("t-7");
        doctor.setPhone("13800000007");
        AuthUtils.login(doctor);
        // Lets the work the login queued on the main looper run before any test reads the phone.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        DatabaseHelper.closeQuietly();
        KCFProvider.terminate(app);
    }

    @Test
    public void theLoginPhoneIsCalledUntilAnotherNumberIsPicked() {
        DoctorPhoneManager manager = new DoctorPhoneManager();
        // Nothing is saved yet, so the selected number is the login phone.
        assertEquals("13800000007", manager.getSelected().getPhone());

        // Saving another number with selected set makes it the selected one, and the list then
        // holds it beside the login phone, for 2 entries.
        manager.createOrUpdatePhone(new DoctorPhone().setPhone("13900000009").setAddTime(1L).setSelected(true));
        assertEquals("13900000009", manager.getSelected().getPhone());
        assertEquals(2, manager.getDoctorPhoneNumberList().size());
    }

    @Test
    public void theLoginPhoneSavedUnselectedIsGivenBack() {
        DoctorPhoneManager manager = new DoctorPhoneManager();
        // The login phone, saved with selected false, is still what getSelected returns when no
        // other number is selected.
        manager.createOrUpdatePhone(new DoctorPhone().setPhone("13800000007").setAddTime(1L).setSelected(false));
        assertEquals("13800000007", manager.getSelected().getPhone());
    }
}
