/*
 * Checks the receiver that handles a finished download. A download whose id and MD5 match what
 * UpgradePreference holds must lead to notification 100, titled 新版本通知, whose content intent
 * carries the file's URI. The test writes a temporary file and enqueues it with the shadow
 * DownloadManager to get an id. It stores that id and the file's MD5, then broadcasts
 * ACTION_DOWNLOAD_COMPLETE with the id as extra. The notification is polled for rather than
 * asserted right after the broadcast.
 */
package com.garronor.privatedoctor.receiver;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garronor.doctor.provider.service.UpgradePreference;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.landelin.hippo.utils.SecurityUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The download of a new version ends: once its checksum holds, a notification offers to install it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class UpgradeEventReceiverTest {

    @Test
    public void aCheckedDownloadOffersTheInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = File.createTempFile("upgrade", ".apk");
        Files.write(apk.toPath(), "new version".getBytes("UTF-8"));
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = downloads.enqueue(new DownloadManager.Request(Uri.parse("http://localhost/xr.apk")).setDestinationUri(Uri.fromFile(apk)));
        // as the upgrade helper keeps the download it started
        UpgradePreference.getInstance().setDownloadId(id);
        // The checksum is computed from the same file the download points at, so the receiver's
        // comparison matches.
        UpgradePreference.getInstance().setMd5(SecurityUtil.fileToMD5(apk));

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.getPackageName())
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // await polls until a notification with id 100 has been posted.
        await(() -> shadowOf(notifications).getNotification(100) != null);
        Notification notification = shadowOf(notifications).getNotification(100);
        assertEquals("新版本通知", shadowOf(notification).getContentTitle().toString());
        // The pending intent's saved intent must point at the downloaded file itself.
        assertEquals(Uri.fromFile(apk), shadowOf(notification.contentIntent).getSavedIntent().getData());
    }
}
