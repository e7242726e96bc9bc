/*
 * Persists the state of one pending upgrade download and reads it back: its id, URL, description,
 * version and MD5, stored under the AUTO_UPDATE_INFO keys. The user's auto-update switch is kept
 * separately through UserPreferenceManager. The static compare() orders dotted version strings,
 * and UpgradeHelper uses it to decide what counts as newer. clear() resets all five download
 * fields.
 */
package com.garronor.doctor.provider.service;

import com.garronor.doctor.provider.bll.doctor.UserPreferenceManager;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferencesKeys;

public class UpgradePreference {

    public static UpgradePreference getInstance() {
        // The holder class creates the instance once, when it is first loaded.
        return UpgradePreferenceHolder.INSTANCE;
    }

    public void setDownloadId(long downloadId) {
        XRPreferences.put(XRPreferencesKeys.AUTO_UPDATE_INFO.KEY_AUTO_UPDATE_ID, downloadId);
    }

    public long getDownloadId() {
        // 0 means no task. UpgradeHelper treats only ids above 0 as a real download.
        return XRPreferences.getLong(XRPreferencesKeys.AUTO_UPDATE_INFO.KEY_AUTO_UPDATE_ID, 0l);
    }

    public void setDownloadUrl(String url) {
        XRPreferences.put(XRPreferencesKeys.AUTO_UPDATE_INFO.KEY_AUTO_UPDATE_URL, url);
    }

    public String getDownloadUrl() {
        return XRPreferences.getString(XRPreferencesKeys.AUTO_UPDATE_INFO.KEY_AUTO_UPDATE_URL);
    }

    public void setDownloadDesc(String desc) {
        XRPreferences.put(XRPreferencesKeys.AUTO_UPDATE_INFO.KEY_AUTO_UPDATE_DESC, desc);
    }

    public String getDownloadDesc() {
        return XRPreferences.getString(XRPreferencesKeys.AUTO_UPDATE_INFO.KEY_AUTO_UPDATE_DESC);
    }

    public void setAutoUpdateOpen(boolean open) {
        UserPreferenceManager.putValue(24L, open);
    }

    public boolean isAutoUpdateOpen() {
        // Auto-update counts as enabled when the user has never set it.
        return UserPreferenceManager.getInstance().getValue(24L, true);
    }

    public void setDownloadVersion(String version) {
        XRPreferences.put(XRPreferencesKeys.AUTO_UPDATE_INFO.KEY_AUTO_UPDATE_VERSION, version);
    }

    public String getDownloadVersion() {
        return XRPreferences.getString(XRPreferencesKeys.AUTO_UPDATE_INFO.KEY_AUTO_UPDATE_VERSION, "");
    }

    public void setMd5(String md5) {
        XRPreferences.put(XRPreferencesKeys.AUTO_UPDATE_INFO.KEY_MD5, md5);
    }

    public String getMd5() {
        return XRPreferences.getString(XRPreferencesKeys.AUTO_UPDATE_INFO.KEY_MD5);
    }

    private static final class UpgradePreferenceHolder{
        static final UpgradePreference INSTANCE = new UpgradePreference();
    }

    /**
     * 比较两个版本，只比较前三个版本号
     * @return 如果版本A大于版本B,返回正数,反之为负数,相等为0,2.6.1基本版本号.2,6,1
     */
    public static int compare(String versionA, String versionB) {
        String[] version_1 = versionA.split("\\.");
        String[] version_2 = versionB.split("\\.");
        // A is checked first, so when both strings have fewer than three parts the result is -1.
        if (version_1.length < 3) {
            return -1;
        }
        if (version_2.length < 3) {
            return 1;
        }
        try {
            int result = Integer.parseInt(version_1[0]) - Integer.parseInt(version_2[0]);
            if (result != 0) {
                return result;
            }

            result = Integer.parseInt(version_1[1]) - Integer.parseInt(version_2[1]);
            if (result != 0) {
                return result;
            }

            return Integer.parseInt(version_1[2]) - Integer.parseInt(version_2[2]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // A non-numeric part makes the two versions compare as equal.
        return 0;
    }

    /**
     * Writes empty values instead of removing the keys, so getDownloadId() then returns 0 and
     * getDownloadVersion() returns "".
     */
    public void clear() {
        setDownloadUrl("");
        setDownloadId(0l);
        setDownloadDesc("");
        setDownloadVersion("");
        setMd5("");
    }
}
