package com.garronor.privatedoctor.service.intent;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garronor.doctor.provider.service.ws.toolbox.EventLogHandler;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.global.XRGlobalInstance;

import java.util.Collection;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Event logs gathered by the log handler are written to a file and uploaded, gzipped, one file a
 * request; an uploaded file is deleted and, in debug mode, the result is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class EventLogUploadServiceTest {

    @Test
    public void debugUploadSendsTheLogsAndDeletesTheirFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000028", "secret");
        ShadowLooper.idleMainLooper();
        EventLogHandler.getInstance().addEventLog(3, "ws connected", System.currentTimeMillis(), null);
        // The entry is queued on the io thread; the upload writes the queue to a file.
        await(() -> !ReflectionHelpers.<Collection<?>>getField(EventLogHandler.getInstance(), "eventLogWorkingQueue").isEmpty());

        shadowOf(app).clearStartedServices();
        EventLogUploadService.upload(app, true);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(EventLogUploadService.class.getName(), started.getComponent().getClassName());
        IntentServiceController<EventLogUploadService> service = Robolectric.buildIntentService(EventLogUploadService.class, started).create();
        service.handleIntent();
        service.destroy();

        assertTrue(XRGlobalInstance.getEventLogFiles().isEmpty());
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }
}
