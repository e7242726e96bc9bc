/*
 * Checks that SyncVideoMessageIntentService rewrites a locally stored text message into the
 * message the backend holds under the same guid. The test posts the message to the backend as the
 * patient and stores a text copy with the backend's deliverId and guid. It then runs the service's
 * onHandleIntent directly and reads the row back by guid.
 */
package com.garronor.privatedoctor.activities.chats.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.activities.chats.ChatTests;

import localbackend.TestBackend;

import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncVideoMessageIntentServiceTest {

    @Test
    public void replacesTheTextStandInsOfVideosWithTheVideos() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        LoginResponse login = TestBackend.login(app, "13800000084", "secret");
        // The patient is created through the WeChat request and approval, so the backend takes
        // posts made as this patient.
        long pid = ChatTests.wechatPatient(login, "13900000084");
        // Sent with typ 12. The answer carries the deliverId that the local copy reuses below.
        String sent = ChatTests.post(login, "from/patient/" + pid + "/chat", new FormBody.Builder()
                .add("typ", "12").add("guid", "g-video").add("content", "http://v.example/1.mp4").build());
        // An older app kept the patient's video as a text notice.
        PatientMessage old = new PatientMessage();
        // The regex takes the deliverId out of the JSON answer, so the local row has the backend's
        // deliverId as well as the same guid.
        old.setDeliverId(Long.parseLong(sent.replaceAll(".*\"deliverId\":(\\d+).*", "$1")));
        old.setFrom(pid);
        old.setGuid("g-video");
        // Stored locally as type 0 with fixed notice text, so the service has to replace both the
        // type and the content.
        old.setType(0);
        old.setContent("患者给您发了一个视频");
        PatientMessageDao dao = DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
        dao.create(old);

        // MainActivity starts it once.
        Intent start = new Intent(app, SyncVideoMessageIntentService.class);
        // Calls onHandleIntent synchronously on the created service, so the assertions can follow
        // without waiting.
        Robolectric.buildService(SyncVideoMessageIntentService.class, start).create().get().onHandleIntent(start);
        PatientMessage now = dao.queryMessageByGuid("g-video");
        assertEquals(12, (int) now.getType());
        assertEquals("http://v.example/1.mp4", now.getContent());
        // The DAO's own query for text-typed video rows must now find none.
        assertTrue(dao.queryAllTextVideoMessages().isEmpty());
    }
}
