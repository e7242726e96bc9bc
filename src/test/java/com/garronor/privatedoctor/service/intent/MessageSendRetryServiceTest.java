/*
 * Tests the service that sends failed messages again. A message row with send status 2 is stored
 * for the logged-in doctor. A receiver collects MessageSendServer.Result objects broadcast on
 * ACTION_UPDATE. The service's onHandleIntent then runs on a worker thread while the test thread
 * keeps draining the main looper. The test expects one successful result carrying the content, the
 * row at status 0 with the result's deliver id, and no failed or timed-out rows left.
 */
package com.garronor.privatedoctor.service.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.garronor.doctor.provider.KCFProvider;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.core.MessageSendServer;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages whose sending failed are sent again when the app comes back to the foreground; each
 * outcome is kept in the message's row and broadcast for an open chat to update.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class MessageSendRetryServiceTest {

    @Test
    public void failedMessageIsSentAgainAndItsResultBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000025", "secret");
        ShadowLooper.idleMainLooper();
        PatientMessage failed = new PatientMessage();
        failed.setId(-1);
        failed.setGuid("guid-retry");
        failed.setFrom(KCFProvider.loginId());
        failed.setDoctorId(KCFProvider.loginId());
        failed.setTo(77);
        failed.setType(0);
        failed.setContent("复诊请带病历");
        failed.setSendStatus(2);
        failed.setCreated(System.currentTimeMillis());
        PatientMessageDao dao = DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
        dao.create(failed);
        final List<MessageSendServer.Result> results = new ArrayList<>();
        // The receiver is registered before the retry starts so that no result broadcast can be
        // missed.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add((MessageSendServer.Result) intent.getSerializableExtra("EXTRA_RESULT"));
            }
        }, new IntentFilter("com.garronor.privatedoctor.ACTION_UPDATE"));

        shadowOf(app).clearStartedServices();
        MessageSendRetryService.retry(app);
        final Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MessageSendRetryService.class.getName(), started.getComponent().getClassName());
        // the sends wait for their answers, which come on the main thread
        final MessageSendRetryService service = Robolectric.buildIntentService(MessageSendRetryService.class, started).create().get();
        // onHandleIntent blocks until answers arrive through the main looper; running it on this
        // thread would block the only thread that drains that looper, so it gets its own thread.
        Thread worker = new Thread(() -> service.onHandleIntent(started));
        worker.start();
        // Draining every 20 ms lets answers through until the worker ends; the drain after the
        // loop delivers anything posted at the very end.
        while (worker.isAlive()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();

        assertEquals(1, results.size());
        assertTrue(results.get(0).isSuccess());
        assertEquals("复诊请带病历", results.get(0).getChatMessage().getContent());
        // With no chat open, the row is sent now: it goes no more.
        PatientMessage kept = dao.queryForEq("guid", "guid-retry").get(0);
        // The row moves from status 2 to 0 and takes the deliver id from the broadcast result, so
        // the query for messages to retry finds nothing.
        assertEquals(0, kept.getSendStatus());
        assertEquals(results.get(0).getChatMessage().getDeliverId(), kept.getDeliverId());
        assertTrue(dao.queryFailedOrTimeOutMessage().isEmpty());
    }
}
