package com.garronor.privatedoctor.activities.patient;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.customview.keyboard.KeyboardNumberView;

import localbackend.LocalBackend;
import localbackend.TestBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Adding a patient by phone number, as the patient tab's empty header opens the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class AddPatientActivityTest {

    private LocalBackend backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aNewNumberIsAddedStoredAndItsChatOpened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        TestBackend.login(app, "13800000101", "secret");
        ShadowLooper.idleMainLooper();
        AddPatientActivity activity = Robolectric.buildActivity(AddPatientActivity.class,
                AddPatientActivity.newIntent(app, -1L)).setup().get();
        // What the login started (the profile to complete) is not this screen's.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }

        KeyboardNumberView keyboard = (KeyboardNumberView) activity.findViewById(R.id.knv_input);
        keyboard.setInputText("1390000");
        activity.findViewById(R.id.keyboard_number_input_submit_tv).performClick();
        // Fewer than 11 digits: nothing is sent.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        keyboard.setInputText("13900000055");
        activity.findViewById(R.id.keyboard_number_input_submit_tv).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        Patient patient = ((PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT)).queryForAll().get(0);
        assertEquals("13900000055", patient.getPhone());
        assertEquals("xr://chat.patient?patientId=" + patient.getId(), chat.getDataString());
    }

    @Test
    public void theDepartmentTabOpensItForTheDepartment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        TestBackend.login(app, "13800000104", "secret");
        ShadowLooper.idleMainLooper();
        DepartmentInfo info = new DepartmentInfo();
        info.setId(5L);
        info.setName("心内科");
        DatabaseHelper.getXDao(DepartmentInfo.class).create(info);

        AddPatientActivity activity = Robolectric.buildActivity(AddPatientActivity.class,
                AddPatientActivity.newIntent(app, 5L)).setup().get();
        TextView name = (TextView) activity.findViewById(R.id.tv_add_name);
        for (int i = 0; i < 100 && !name.getText().toString().contains("心内科"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("添加心内科", name.getText().toString());
    }
}
