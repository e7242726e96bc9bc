/*
 * Checks that the doctor's phone-number list, opened after a login against the local backend,
 * holds exactly the login phone and shows it checked. The backend handle is kept in a field so
 * that tearDown can stop it after the test.
 */
package com.garronor.privatedoctor.main.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;

import localbackend.LocalBackend;
import localbackend.TestBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The numbers the doctor is called on, as the phone-call screen opens the list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class DoctorPhoneNumberListActivityTest {

    /**
     * Set by each test from TestBackend.start, because tearDown calls stop on it unconditionally.
     */
    private LocalBackend backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void listsTheLoginPhoneSelected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Assigned before anything else can fail, so that tearDown finds a backend to stop.
        backend = TestBackend.start();
        TestBackend.login(app, "13800000121", "secret");
        DoctorPhoneNumberListActivity activity = Robolectric.buildActivity(DoctorPhoneNumberListActivity.class,
                new Intent(app, DoctorPhoneNumberListActivity.class)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_doctor_phones);
        // One row: the login number is listed without anything being added.
        assertEquals(1, list.getCount());
        assertEquals("13800000121", list.getItemAtPosition(0));
        // Position 0 is checked right after setup, so the single number is already the selected
        // one without any click.
        assertEquals(0, list.getCheckedItemPosition());
    }
}
