/*
 * Posts a notification offering to install a downloaded app update. Two broadcasts lead there. A
 * DownloadManager completion runs through an RxJava chain that checks the stored download id, the
 * download's local file and the stored MD5 before notifying. The check action asks UpgradeHelper
 * for the downloaded file path and notifies with it directly. Both paths build the same install
 * intent and post under notification id 100, so a later notification replaces an earlier one.
 */
package com.garronor.privatedoctor.receiver;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.garronor.doctor.provider.service.UpgradeHelper;
import com.garronor.doctor.provider.service.UpgradePreference;
import com.landelin.hippo.utils.SecurityUtil;
import com.landelin.hippo.utils.log.Logger;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Receiver for upgrade event: download complete or receive upgrade notification.
 */
public class UpgradeEventReceiver extends BroadcastReceiver {

    private static final String TAG = "AUTO_UPGRADE";

    /**
     * Action for the second switch case; it is public so that senders can build the broadcast.
     */
    public static final String ACTION_CHECK_DOWNLOAD_TASK = "com.garronor.privatedoctor.ACTION_CHECK_DOWNLOAD_TASK";

    @Override
    public void onReceive(final Context context, Intent intent) {
        // A null action returns at once; any action besides the two cases falls through the switch
        // and does nothing.
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                displayNewVersionNotification(context, intent);
                break;

            /**
             * When receive upgrade notification, check if the downloaded apk is present.
             * If not, that means the downloading fails.
             * If present, post a notification.
             */
            case ACTION_CHECK_DOWNLOAD_TASK:
                Logger.d(TAG, "Upgrade notification received.");
                // Errors from this source are only logged, with no toast, unlike the completion
                // path.
                UpgradeHelper.getInstance(context).getDownloadedFilePath().subscribe(new Action1<String>() {
                    @Override
                    public void call(String filePath) {
                        Uri uri = Uri.fromFile(new File(filePath));
                        Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        notificationIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                        // FLAG_ONE_SHOT lets the install intent be sent only once.
                        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                        Notification notification = builder.setAutoCancel(true)
                                .setSmallIcon(com.garronor.privatedoctor.R.drawable.ico_notify)
                                .setTicker("下载完成")
                                .setContentTitle("新版本通知")
                                .setContentText("已在Wi-Fi下为您准备好新版本的安装包")
                                .setContentIntent(contentIntent)
                                .build();
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.notify(100, notification);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e2Sys(TAG, throwable);
                    }
                });
                break;
        }
    }

    /**
     * Each filter below that returns false ends the stream with onCompleted and no notification,
     * so a mismatch passes silently, while an exception thrown in any step reaches onError and the
     * toast.
     */
    private void displayNewVersionNotification(final Context context, Intent intent) {
        // A missing download id extra gives 0. just emits on the receiver's thread, and observeOn
        // then moves every later step, including the query and MD5 hashing, onto an io thread.
        Observable.just(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0))
                .observeOn(Schedulers.io())
                .filter(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long downloadId) {
                        Logger.d2Sys(TAG, "Validate download ID.");
                        // Drops completions for any download other than the one recorded in
                        // UpgradePreference.
                        return UpgradePreference.getInstance().getDownloadId() == downloadId;
                    }
                })
                .map(new Func1<Long, Cursor>() {
                    @Override
                    public Cursor call(Long downloadId) {
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(downloadId);
                        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        Logger.d2Sys(TAG, "Generate download task query.");
                        // The returned cursor is passed on and then closed in the path-reading
                        // step.
                        return downloadManager.query(query);
                    }
                })
                .filter(new Func1<Cursor, Boolean>() {
                    @Override
                    public Boolean call(Cursor cursor) {
                        return cursor != null;
                    }
                })
                .map(new Func1<Cursor, Pair<String, String>>() {
                    @Override
                    public Pair<String, String> call(Cursor cursor) {
                        Logger.d2Sys(TAG, "Get file path and file type.");
                        String path = null;
                        String type;
                        try {
                            if (cursor.moveToFirst()) {
                                // COLUMN_LOCAL_URI holds a file URI string, not a plain path,
                                // which is why the step below parses it with URI. With no row,
                                // path stays null.
                                path = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            }
                            type = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
                        } finally {
                            // The finally block closes the cursor even when a column lookup
                            // throws; the exception then goes on to onError.
                            cursor.close();
                        }
                        return new Pair<>(path, type);
                    }
                })
                .filter(new Func1<Pair<String, String>, Boolean>() {
                    @Override
                    public Boolean call(Pair<String, String> stringStringPair) {
                        // A null path, meaning no row was found for the id, ends the stream here.
                        return stringStringPair.first != null;
                    }
                })
                .map(new Func1<Pair<String, String>, Pair<File, String>>() {
                    @Override
                    public Pair<File, String> call(Pair<String, String> stringStringPair) {
                        File f = null;
                        try {
                            URI r = new URI(stringStringPair.first);
                            // File(URI) throws IllegalArgumentException for a URI that is not an
                            // absolute file URI, and that goes to onError. A syntax error is only
                            // logged, and the file is passed on as null.
                            f = new File(r);
                            Logger.d(TAG, "file.getAbsolutePath(): " + f.getAbsolutePath());

                        } catch (URISyntaxException e) {
                            Logger.e(TAG, e);
                        }
                        return new Pair<>(f, stringStringPair.second);
                    }
                })
                /**
                 * Verify file using md5.
                 */
                .filter(new Func1<Pair<File, String>, Boolean>() {
                    @Override
                    public Boolean call(Pair<File, String> filePair) {
                        String md5 = UpgradePreference.getInstance().getMd5();
                        // With no stored checksum the package cannot be checked, so no
                        // notification is shown.
                        if (TextUtils.isEmpty(md5)) {
                            return false;
                        } else {
                            // Comparison ignores case, so hex digests that differ only in letter
                            // case still match.
                            return md5.equalsIgnoreCase(SecurityUtil.fileToMD5(filePair.first));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<File, String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Runs on the main thread because of the observeOn switch just above,
                        // which Toast requires.
                        Toast.makeText(context, "找不到所下载的文件", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Pair<File, String> stringStringPair) {
                        // The file URI and the package-archive type make the view intent open the
                        // system installer for the checked package.
                        Uri uri = Uri.fromFile(stringStringPair.first);
                        Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        notificationIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                        Notification notification = builder.setAutoCancel(true)
                                .setSmallIcon(com.garronor.privatedoctor.R.drawable.ico_notify)
                                .setTicker("下载完成")
                                .setContentTitle("新版本通知")
                                .setContentText("已在Wi-Fi下为您准备好新版本的安装包")
                                .setContentIntent(contentIntent)
                                .build();
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // Id 100 is the same as in the check-action path, so whichever
                        // notification is posted last is the one that stays.
                        notificationManager.notify(100, notification);
                    }
                });
    }
}
