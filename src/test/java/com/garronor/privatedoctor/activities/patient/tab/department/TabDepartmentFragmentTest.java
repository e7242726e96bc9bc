package com.garronor.privatedoctor.activities.patient.tab.department;

import android.app.Application;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.patient.tab.patient.TabPatientFragmentTest;
import com.garronor.privatedoctor.activities.chats.ChatTests;

import localbackend.TestBackend;
import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The department tab's sessions: the department's request entry. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class TabDepartmentFragmentTest {

    @Test
    public void theRequestEntryFollowsAcceptAndIgnore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000971", "secret");
        // The doctor heads department 8, which needs approval (需要审核): three patients who follow it ask to be taken on.
        ChatTests.post(login, "depart/8/doctor", new FormBody.Builder().build());
        ChatTests.post(login, "account/preference", new FormBody.Builder().add("departId", "8").add("needApprove", "true").build());
        TestBackend.connect(app);
        for (String phone : new String[]{"13900000971", "13900000972", "13900000973"}) {
            long id = ChatTests.addPatient(login, phone);
            ChatTests.post(login, "from/patient/" + id + "/depart", new FormBody.Builder().add("departId", "8").add("病情描述", "头痛三天").build());
        }
        TabPatientFragmentTest.acceptOneAndIgnoreTwo(app, new TabDepartmentFragment(), 8);
    }
}
