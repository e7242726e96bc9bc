/*
 * Checks that the WebSocket channel both catches up and keeps pushing. A patient message posted
 * before the channel opens must land in the local patient message table after connect. A second
 * message posted while the channel is open must arrive too. Each arrival is polled through the
 * message DAO by its own guid, so the two posts need distinct guids.
 */
package com.landelin.wrapper.ws;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.activities.chats.ChatTests;

import localbackend.TestBackend;

import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The app's WebSocket channel, opened by XRLocalService through XRProviderService, against the backend's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class XRLocalServiceTest {

    @Test
    public void theChannelBringsWhatChangedBeforeAndPushesWhatComesAfter() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        LoginResponse login = TestBackend.login(app, "13800000090", "secret");
        long pid = ChatTests.wechatPatient(login, "13900000090");
        ChatTests.post(login, "from/patient/" + pid + "/chat", new FormBody.Builder().add("typ", "0").add("guid", "g-before").add("content", "昨天的药吃完了").build());
        // The first post comes before this call, so the "g-before" row tests what the channel
        // delivers for the time before it opened.
        TestBackend.connect(app);
        final PatientMessageDao dao = DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return dao.queryMessageByGuid("g-before") != null;
            }
        });
        // Sent only after "g-before" is stored, so this one tests a push over a channel that is
        // already open.
        ChatTests.post(login, "from/patient/" + pid + "/chat", new FormBody.Builder().add("typ", "0").add("guid", "g-after").add("content", "今天还要吃吗").build());
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return dao.queryMessageByGuid("g-after") != null;
            }
        });
    }
}
