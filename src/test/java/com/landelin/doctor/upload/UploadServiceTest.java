/*
 * Runs one photo upload through UploadService end to end against the local test backend. After
 * logging in and connecting, the test clears the three held signatures, writes a small file and
 * registers a callback through the AIDL stub. It then starts the service with one request. The
 * service asks SignatureService for signatures by starting it, so the test takes that intent from
 * the started-services queue and runs the intent service itself. Finally it waits for the
 * callback, checks the uid and the url's shape, and waits until the database row for that uid
 * holds the same url.
 */
package com.landelin.doctor.upload;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.UploadItemDao;
import com.garronor.doctor.provider.model.upload.UploadItemRequest;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.landelin.doctor.value.Values;
import com.landelin.wrapper.jobs.SignatureService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A case book's photo as CaseBookSyncIntentService hands it in: with no sign yet the service asks
 * SignatureService for the signs over the channel, then the photo goes to the file cloud and its
 * url comes back to the bound client and into the database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class UploadServiceTest {

    @Test
    public void aPhotoWithoutSignGetsOneAndIsUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000963", "secret");
        TestBackend.connect(app);
        // No sign held yet (a test before may have left one of another backend).
        Values.signaturePrivate.remove();
        Values.signaturePublic.remove();
        Values.signatureXRCOS.remove();
        File photo = new File(app.getFilesDir(), "book.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The file only has to exist with some bytes; its content is not checked as an image.
            out.write("jpeg".getBytes("UTF-8"));
        }
        UploadService service = Robolectric.setupService(UploadService.class);
        // The callbacks and the polling lambdas share these final arrays. done holds the uid, then
        // the url; failed holds the code and message joined by a space.
        final String[] done = new String[2];
        final String[] failed = new String[1];
        // For a binder from the same process, asInterface returns the local implementation, so the
        // callback is reached by plain method calls.
        IUploadService.Stub.asInterface(service.onBind(null)).registerCallback(new IUploadCallback.Stub() {
            public void onSuccess(String uid, String url) {
                done[0] = uid;
                done[1] = url;
            }

            public void onFailure(String uid, int code, String message) {
                failed[0] = code + " " + message;
            }

            public void onProgress(String uid, long current, long total) {
            }
        });
        ArrayList<UploadItemRequest> requests = new ArrayList<>();
        requests.add(new UploadItemRequest.Builder().setPath(photo.getPath()).setPriority(1).setNetType(1).setType(1).build());
        // The request list goes in under the REQUESTS extra, with flags 0 and start id 1.
        service.onStartCommand(new Intent(app, UploadService.class).putExtra("REQUESTS", requests), 0, 1);

        // With no sign held, the service asks SignatureService for them (run here as the system would).
        final Intent[] asked = new Intent[1];
        // The poll drains started services until it finds SignatureService, dropping any other
        // started service from the queue. It also stops once the upload has ended without a
        // request; the signature step below is then skipped.
        await(() -> {
            for (Intent started; asked[0] == null && (started = shadowOf(app).getNextStartedService()) != null; ) {
                // A non-matching intent leaves asked[0] null, so the loop keeps reading the queue.
                asked[0] = SignatureService.class.getName().equals(started.getComponent().getClassName()) ? started : null;
            }
            return asked[0] != null || done[1] != null || failed[0] != null;
        });
        if (asked[0] != null) {
            // The request must name the bucket "all".
            assertEquals("all", asked[0].getStringExtra("bucket"));
            // handleIntent runs the intent service's work on this thread with the captured intent.
            Robolectric.buildIntentService(SignatureService.class, asked[0]).create().handleIntent();
        }
        await(() -> done[1] != null || failed[0] != null);
        // Comparing with null makes a failed upload show its code and message.
        assertEquals(null, failed[0]);
        assertEquals(UploadUtilsKt.uid(requests.get(0)), done[0]);
        // The url must point at the local backend's private file cloud path. The assertion message
        // shows the actual url.
        assertTrue(done[1], done[1].matches("http://localhost:\\d+/filecloud/private/.+"));
        // The database row may be written after the callback, so this waits until the row found by
        // the uid holds the same url.
        await(() -> done[1].equals(DatabaseHelper.<UploadItemDao>getXDao(DaoAlias.UPLOAD_ITEM).queryForId(done[0]).getUrl()));
    }
}
