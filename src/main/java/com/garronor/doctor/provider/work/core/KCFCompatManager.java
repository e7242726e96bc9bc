/*
 * Migrates data left from an earlier storage layout. A positive login id and a non-empty device id
 * are copied from AppPreferences into XRPreferences. Then the database file named by Constants is
 * renamed to the per-login name that KCFInitManager builds. Both steps share one try block, so an
 * exception in the preference step skips the rename and is only logged.
 */
package com.garronor.doctor.provider.work.core;

import android.content.Context;
import android.text.TextUtils;

import com.garronor.doctor.provider.Constants;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferencesKeys;
import com.garronor.doctor.provider.work.doctor.KCFInitManager;
import com.landelin.hippo.utils.log.Logger;

import java.io.File;

/**
 * 数据兼容
 */
public class KCFCompatManager {

    private static final String TAG = "KCFCompatManager";

    /**
     * Every exception from either step is logged and swallowed, so the caller's startup continues
     * even if migration fails partway.
     */
    public void onCompatDoing(Context context) {

        try {
            onTransferAppPreference();
            renameCurrentUserDatabase(context);
        } catch (Exception e) {
            Logger.w2Sys(TAG, e);
        }

    }

    private void onTransferAppPreference() {
        long preLoginId = AppPreferences.getInstance().getLoginId();
        // Only a positive id is moved, and the old value is cleared afterwards so a later run does
        // not copy it again; the device id below is copied but left in AppPreferences.
        if (preLoginId > 0) {
            XRPreferences.put(XRPreferencesKeys.KEY_LOGIN_ID, Long.valueOf(preLoginId));
            AppPreferences.getInstance().clearLoginId();
        }

        String preDeviceId = AppPreferences.getInstance().getDeviceId();
        if (!TextUtils.isEmpty(preDeviceId)) {
            XRPreferences.put(XRPreferencesKeys.KEY_DEVICE_ID, preDeviceId);
        }
    }

    /**
     * Does nothing unless a user is logged in and Constants yields a non-empty old name.
     */
    private void renameCurrentUserDatabase(Context context) {
        long loginId = ApplicationManager.getLoginId();
        if (loginId > 0) {
            String oldDbName = Constants.getDatabaseName();
            if (!TextUtils.isEmpty(oldDbName)) {
                File oldDbFile = context.getDatabasePath(oldDbName);
                long fileLenth = oldDbFile.length();
                // File.length() returns 0 for a file that does not exist, so this single check
                // covers both a missing and an empty old database.
                if (fileLenth > 0) {
                    // The target follows KCFInitManager's naming, e.g. login id 42 with the
                    // default host gives XR_DOCTORAPP_EXAMPLE_42.db, so init finds it as already
                    // existing.
                    boolean isSuccess = oldDbFile.renameTo(context.getDatabasePath(KCFInitManager.getDatabaseName(Long.valueOf(loginId))));
                    if (isSuccess) {
                        boolean delete = context.getDatabasePath(oldDbName).delete();
                        if (delete) {
                            Logger.i2Sys(TAG, "old db file delete success.");
                        } else {
                            Logger.i2Sys(TAG, "old db file delete failed.");
                        }
                    } else {
                        Logger.i2Sys(TAG, "old db rename failed.");
                    }
                } else {
                    Logger.i2Sys(TAG, "old db not exists.");
                }
            }
        }

    }
}
