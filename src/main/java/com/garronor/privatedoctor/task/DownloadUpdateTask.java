package com.garronor.privatedoctor.task;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.garronor.doctor.provider.Constants;
import com.garronor.privatedoctor.R;
import com.landelin.hippo.utils.log.Logger;

/**
 * Downloads the latest APK from Constants.ADDRESS_APK_DOWNLOAD through the system DownloadManager,
 * as UpgradeHelper does for the automatic update, but on any network and with a notification
 * that opens the installer once the file is there.
 */
public class DownloadUpdateTask implements Runnable {

    private static final String TAG = DownloadUpdateTask.class.getSimpleName();

    private final Context context;

    public DownloadUpdateTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        try {
            Uri uri = Uri.parse(Constants.ADDRESS_APK_DOWNLOAD);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle(context.getString(R.string.app_name));
            request.setMimeType("application/vnd.android.package-archive");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalFilesDir(context, null, uri.getLastPathSegment());
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            long id = manager.enqueue(request);
            Logger.d(TAG, "Update download queued: " + id);
        } catch (Exception e) {
            Logger.e2Sys(TAG, "Update download failed to start", e);
        }
    }
}
