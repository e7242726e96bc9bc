/*
 * Decides whether a server-announced version should be installed, downloads its APK in the
 * background, and later offers the finished file to the user. update() compares the announced
 * version with the installed one and either opens the download URL or queues a Wi-Fi-only
 * DownloadManager task. It records the task's id, version, description and MD5 through
 * UpgradePreference. getDownloadedFilePath() reads that record back, checks the file's MD5 and
 * signing certificates, and emits a path. checkUpdateDownloadTask() turns that path into the
 * install dialog. Both paths depend on startDownload() having stored the record first.
 */
package com.garronor.doctor.provider.service;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.garronor.doctor.provider.R;
import com.garronor.doctor.provider.dal.pojo.UpdateInfo;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferencesKeys;
import com.garronor.doctor.provider.util.AutoUpdateDialogActivity;
import com.landelin.hippo.utils.SecurityUtil;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.utils.string.TimeUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UpgradeHelper {

    private static final String TAG = "AUTO_UPGRADE";

    /**
     * Every download is written under this same file name in the app's external files directory.
     */
    public static final String APK_NAME      = "trusted_doctors_auto.apk";
    
    /**
     * Time in milliseconds of the last update() call that got past the four-hour throttle. It
     * lives only in memory, so it starts at 0 and the first call after the process starts always
     * passes.
     */
    private long lastUpdate = 0;

    private static UpgradeHelper instance;

    private Context         mContext;

    private DownloadManager mDownloadManager;

    private UpgradeHelper(Context context){
        mContext = context;
        mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Lazily creates the one instance without synchronization. The context from the first call is
     * kept, and contexts passed later are ignored.
     */
    public static UpgradeHelper getInstance(Context context) {
        if(instance == null) {
            instance = new UpgradeHelper(context);
        }
        return instance;
    }
    
    
    public void update(@NonNull UpdateInfo updateInfo) {
        Logger.d(TAG, updateInfo.toString());
        // observeOn moves the filter and the subscriber onto an io thread, so update() returns
        // without waiting for the checks, the DownloadManager queries or the enqueue.
        Observable.just(updateInfo).observeOn(Schedulers.io()).filter(new Func1<UpdateInfo, Boolean>() {
            @Override
            public Boolean call(UpdateInfo updateInfo) {
                // Drops calls that arrive within four times TimeUtils.getOneHour() of the last
                // accepted one. For example, calls at T, T+3h and T+5h: the one at T+3h is dropped
                // and the one at T+5h is handled.
                return System.currentTimeMillis() - lastUpdate > TimeUtils.getOneHour() * 4;
            }
        }).subscribe(new Action1<UpdateInfo>() {
            @Override
            public void call(UpdateInfo updateInfo) {
                try {
                    // The timestamp is set before the version check, so a call that turns out not
                    // to be newer still restarts the four-hour window.
                    lastUpdate = System.currentTimeMillis();
                    String version = updateInfo.getVersion();
                    if (isNew(version)) {
                        Logger.d2Sys(TAG, "Received new version upgrade information.");
                        // A forced update skips DownloadManager and the auto-update switch and
                        // hands the URL to whatever app handles ACTION_VIEW.
                        if (updateInfo.isForce()) {
                            Uri uri = Uri.parse(updateInfo.getUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // Required when starting an activity from a context that is not an
                            // Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else {
                            if (UpgradePreference.getInstance().isAutoUpdateOpen()) {
                                if (!isTaskExist(version)) {
                                    Logger.d2Sys(TAG, "Start new task download new APK.");
                                    startDownload(updateInfo);
                                } else {
                                    Logger.d2Sys(TAG, "Download task is already exist, so we need to check the task status.");
                                    long downloadId_cached = UpgradePreference.getInstance().getDownloadId();
                                    // If the existing task is still pending, running or paused, or
                                    // has succeeded, nothing is done here. A finished file is
                                    // picked up later by getDownloadedFilePath().
                                    if (isTaskFailedOrRemoved(downloadId_cached)) {
                                        Logger.d2Sys(TAG, "Download task failed or was removed, start a new one.");
                                        // The stale entry is removed before startDownload()
                                        // overwrites the stored id with the new one.
                                        mDownloadManager.remove(downloadId_cached);
                                        startDownload(updateInfo);
                                    }
                                }
                            }
                        }
                    } else {
                        // The announced version is not newer, so the cached download record is
                        // reset. The DownloadManager entry itself is not removed on this path.
                        UpgradePreference.getInstance().clear();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.w2Sys(TAG, e);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.e2Sys(TAG, throwable);
            }
        });
    }

    public void checkUpdateDownloadTask() {
        Logger.d2Sys(TAG, "Check cached upgrade APK.");
        Observable<String> observable = getDownloadedFilePath();
        observable.subscribe(new Action1<String>() {
            @Override
            public void call(String path) {
                //如果有下载,并且下载完成,弹出程序更新界面
                Logger.d2Sys(TAG, "有待安装的包，路径为：" + path);
                Intent intent = AutoUpdateDialogActivity.
                        newIntent(mContext, UpgradePreference.getInstance().getDownloadDesc(), "file://" + path);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                Logger.w2Sys(TAG, e);
            }
        });
    }

    /**
     * 如果下载完成，且通过验证，发出文件路径，否则不发出任何数据
     */
    public Observable<String> getDownloadedFilePath() {
        Logger.d2Sys(TAG, "Get download file path.");
        // The download id is read when this method is called, not when the result is subscribed
        // to.
        return Observable.just(UpgradePreference.getInstance().getDownloadId())
                .observeOn(Schedulers.io())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e2Sys(TAG, throwable);
                    }
                })
                .filter(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long downloadId) {
                        try {
                            String version = UpgradePreference.getInstance().getDownloadVersion();
                            // After clear() the stored version is empty. It splits into a single
                            // part, so compare() returns -1 and the cache is cleared again.
                            if (!isNew(version)) {
                                Logger.d2Sys(TAG, "Cached APK is older than current version, clearAll the cache.");
                                long downloadId_old = UpgradePreference.getInstance().getDownloadId();
                                if (downloadId_old > 0) {
                                    mDownloadManager.remove(downloadId_old);
                                }
                                UpgradePreference.getInstance().clear();
                                return false;
                            } else {
                                return downloadId > 0;
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            Logger.w2Sys(TAG, e);
                        }
                        return false;
                    }
                })
                .filter(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long aLong) {
                        // Stops offering the package once the stored deny count reaches 10. The
                        // count defaults to 0 when unset.
                        return XRPreferences.getInt(XRPreferencesKeys.AUTO_UPDATE_INFO.KEY_AUTO_UPDATE_DENY_COUNT, 0) < 10;
                    }
                })
                .map(new Func1<Long, String>() {
                    @Override
                    public String call(Long downloadId) {
                        DownloadManager.Query query = new DownloadManager.Query();
                        // Filtering by STATUS_SUCCESSFUL means an unfinished or failed download
                        // returns no row, and the method then returns null.
                        query.setFilterById(downloadId)
                                .setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
                        Cursor c = mDownloadManager.query(query);
                        if (c != null) {
                            try {
                                if (c.moveToFirst()) {
                                    return c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                                }
                            } catch (Exception e) {
                                Logger.e2Sys(TAG, e);
                            }
                            finally {
                                c.close();
                            }
                        }
                        // A null path continues downstream, where validateAPK() rejects it.
                        return null;
                    }
                })
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return validateAPK(s);
                    }
                });
    }

    /**
     * Accepts the file only if its MD5 matches the one stored at enqueue time and its signing
     * certificates match the installed app's. Any exception counts as a failure.
     */
    private boolean validateAPK(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            String md5 = UpgradePreference.getInstance().getMd5();
            // An empty stored MD5 fails validation. The hex comparison ignores letter case.
            if (!TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(SecurityUtil.fileToMD5(path))) {
                if (hasInstalledSignature(path)) {
                    return true;
                }
                Logger.w2Sys(TAG, "Signature validation failed for new APK.");
                return false;
            }
            Logger.w2Sys(TAG, "MD5 validation failed for new APK.");
        } catch (Exception e) {
            Logger.e2Sys(TAG, e);
        }
        return false;
    }

    /**
     * Requires the archive to carry the same package name as this app and exactly the same set of
     * signing certificates.
     */
    private boolean hasInstalledSignature(String path) throws PackageManager.NameNotFoundException {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !mContext.getPackageName().equals(archive.packageName)) {
            return false;
        }
        // NameNotFoundException from this call propagates to validateAPK(), which logs it and
        // returns false.
        PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
        // Comparing as sets ignores certificate order and duplicates.
        return installed.signatures != null
                && new HashSet<Signature>(Arrays.asList(installed.signatures))
                .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
    }

    /**
     * Returns true only when compare() finds the given version strictly greater. For example,
     * "2.7.0" against an installed "2.6.1" gives 0, then 7-6=1, so it is new.
     */
    private boolean isNew(String version) throws PackageManager.NameNotFoundException {
        PackageInfo pi= mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        String version_current = pi.versionName;
        int result = UpgradePreference.compare(version, version_current);
        return result > 0;
    }

    private boolean isTaskExist(String version) {
        Logger.d2Sys(TAG, "Check whether download task is exist or not.");
        String version_cached = UpgradePreference.getInstance().getDownloadVersion();
        long downloadId_cached = UpgradePreference.getInstance().getDownloadId();
        // A task exists only for the exact same version string with a stored id above 0.
        return version.equals(version_cached) && downloadId_cached > 0;
    }

    private boolean isTaskFailedOrRemoved(long downloadId) {
        Cursor c = mDownloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        // A null cursor is reported as not failed, so update() does not restart the task.
        if (c == null) {
            return false;
        }
        try {
            // No row means the entry was removed from DownloadManager. Only STATUS_FAILED counts
            // as failure.
            return !c.moveToFirst()
                    || c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED;
        } finally {
            c.close();
        }
    }

    private void startDownload(UpdateInfo updateInfo) {
        Logger.d2Sys(TAG, "Download task begins.");
        try {
            String url = updateInfo.getUrl();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // The download proceeds only over Wi-Fi.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            request.setTitle(mContext.getString(R.string.app_name));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            request.setDestinationInExternalFilesDir(mContext, null, APK_NAME);
            long downloadId = mDownloadManager.enqueue(request);

            // The record is written only after enqueue succeeds, so an exception leaves the
            // previous values in place.
            UpgradePreference.getInstance().setDownloadId(downloadId);
            UpgradePreference.getInstance().setDownloadUrl(updateInfo.getUrl());
            UpgradePreference.getInstance().setDownloadDesc(getUpdateInfoMsg(updateInfo));
            UpgradePreference.getInstance().setDownloadVersion(updateInfo.getVersion());
            UpgradePreference.getInstance().setMd5(updateInfo.getMd5());
        } catch (Exception e) {
            Logger.e2Sys(TAG, "Unexpected error happen when download new version:" + e.getMessage(), e);
        }
    }

    /**
     * Builds the dialog text from two fixed header lines plus, when descriptions exist, a heading
     * and one line per description, each ended by CRLF.
     */
    private String getUpdateInfoMsg(UpdateInfo updateInfo) {
        List<String> descs = updateInfo.getDescs();
        StringBuilder msg = new StringBuilder();
        msg.append("已在Wi-Fi下为您准备好新版本的安装包");
        msg.append("\r\n");
        msg.append("现在安装,立即体验最好用最稳定的版本");
        msg.append("\r\n");
        if (descs != null && descs.size() != 0) {
            msg.append("更新内容:");
            msg.append("\r\n");
            for (String desc : descs) {
                msg.append(desc);
                msg.append("\r\n");
            }
        }
        return msg.toString();
    }
}
