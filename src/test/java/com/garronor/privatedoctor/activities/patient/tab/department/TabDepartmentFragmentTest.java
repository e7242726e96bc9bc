package com.garronor.privatedoctor.activities.patient.tab.department;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static com.garronor.privatedoctor.activities.patient.tab.patient.TabPatientFragmentTest.shown;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.pojo.RequestPatientVM;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.patient.fragment.allpatient.request.PatientRequestListActivity;

import localbackend.TestBackend;
import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabDepartmentFragment()).commitNow();
        RecyclerView sessions = (RecyclerView) host.get().findViewById(R.id.rv_sessions);
        await(() -> shown(sessions, "3位患者请求添加您"));

        // On the department's list the entry opens, one is accepted (接受) and one ignored (忽略): back on the tab, one is left.
        host.pause();
        ListView list = (ListView) Robolectric.buildActivity(PatientRequestListActivity.class, PatientRequestListActivity.newIntent(app, 8))
                .setup().get().findViewById(R.id.lv_request);
        await(() -> list.getAdapter().getCount() == 3);
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_accept).performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_ignore).performClick();
        await(() -> ((RequestPatientVM) list.getAdapter().getItem(0)).getLocalStatus() == 3 && ((RequestPatientVM) list.getAdapter().getItem(1)).getLocalStatus() == 4);
        host.resume();
        await(() -> shown(sessions, "1位患者请求添加您"));

        // The last one ignored too: the entry goes.
        host.pause();
        list.getAdapter().getView(2, null, list).findViewById(R.id.tv_ignore).performClick();
        await(() -> ((RequestPatientVM) list.getAdapter().getItem(2)).getLocalStatus() == 4);
        host.resume();
        await(() -> !shown(sessions, "请求添加您"));
    }
}
