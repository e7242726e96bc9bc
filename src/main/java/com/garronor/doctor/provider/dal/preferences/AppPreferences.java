/*
 * Reads and writes app settings as name/value rows through the ContentResolver at the portal
 * preference URI. init creates the shared instance, replacing any earlier one, and getInstance
 * throws until init has run. Booleans are stored as the longs 1 and 0. The getters return their
 * default when the query gives no cursor, no row, or an exception.
 */
package com.garronor.doctor.provider.dal.preferences;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.garronor.doctor.provider.dal.pojo.PortalProfile;
import com.landelin.hippo.utils.log.Logger;

@Deprecated
public class AppPreferences {
    public static final String      TAG              = "ContentProvider";
    private static final Uri         PORTAL_URI       = PortalProfile.PreferenceData.CONTENT_URI;
    /**
     * Set only by init; a second init call swaps in a new instance bound to the new context's
     * resolver.
     */
    private static       AppPreferences mInstance       = null;
    private final        ContentResolver mContentResolver;

    public static AppPreferences init(Context context) {
        mInstance = new AppPreferences(context);
        return mInstance;
    }


    private AppPreferences(Context ctx) {

        mContentResolver = ctx.getContentResolver();
    }

    public static AppPreferences getInstance() {
        if (mInstance == null) {
            // This is an Error, not an Exception, so catch (Exception) blocks around callers do
            // not intercept it.
            throw new IllegalAccessError("Must call init method in your application onCreate");
        }
        return mInstance;
    }

    /**************************
     * device_id ( String )
     **************************/

    public String getDeviceId() {
        return getString("device_id", null);
    }


    @Deprecated
    public long getLoginId() {
        // Stored under the key "FIELD_DEPARTMENT_ID" and read as -1 when absent; clearLoginId
        // writes -1 instead of removing the row, so both states read the same.
        return getLong("FIELD_DEPARTMENT_ID", -1);
    }

    public void clearLoginId() {
        putLong("FIELD_DEPARTMENT_ID", -1);
    }

    public long getHttpSyncUpdated() {
        // Returns 0 until saveHttpSyncUpdated has stored a value.
        return getLong("http_sync_updated", 0);
    }

    public void saveHttpSyncUpdated(long updated) {
        putLong("http_sync_updated", updated);
    }

    public boolean getIsFirstOpenProfileCircle() {
        // Defaults differ by key: this one reads true until set, while the welfare flag below
        // defaults to false.
        return getBoolean("first_open_profile_circle", true);
    }

    public void setIsFirstOpenProfileCircle(boolean first) {
        putBoolean("first_open_profile_circle", first);
    }

    public boolean isFirstOpenWelfare() {
        return getBoolean("first_open_welfare", false);
    }

    public void setIsFirstOpenWelfare(boolean first) {
        putBoolean("first_open_welfare", first);
    }

    public boolean getShouldShowSecurityInPatientCase() {
        return getBoolean("show_security_in_patient_case", true);
    }

    public void setShouldShowSecurityInPatientCase(boolean show) {
        putBoolean("show_security_in_patient_case", show);
    }

    public boolean isDNSEnable() {
        return getBoolean("dns_enable", false);
    }

    public boolean isForceEnableWSS() {
        return getBoolean("force_enable_wss", false);
    }

    public void setBeFamous(String url) {
        putString("be_famous", url);
    }

    public void setWeeklyReport(String report) {
        putString("weekly_report", report);
    }

    public void setPopupExist(boolean exist) {
        putBoolean("popup_exist", exist);
    }

    public void setPopupPic(String pic) {
        putString("popup_pic", pic);
    }

    public void setPopupUrl(String url) {
        putString("popup_url", url);
    }

    public void setPopupNotice(String notice) {
        putString("popup_notice", notice);
    }

    public void setPopupButton(String button) {
        putString("popup_button", button);
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        // The default is mapped to 1 or 0 so a missing key returns it unchanged; any stored
        // nonzero long reads true, e.g. 2 gives true.
        return getLong(key, defaultValue ? 1 : 0) != 0;
    }

    private void putBoolean(String key, boolean value) {
        putLong(key, value ? 1 : 0);
    }

    private void putString(String key, String value) {
        try {
            ContentValues values = new ContentValues();
            values.put("name", key);
            values.put("value", value);
            // String and long writes both insert the same name and value columns; if an exception
            // is thrown, it is printed and the value is not stored.
            mContentResolver.insert(PORTAL_URI, values);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private String getString(String field, String defaultValue) {
        Cursor cursor = null;
        try {
            cursor = getValueCursor(field);
            if (cursor == null) {
                return defaultValue;
            }
            // Only the first row's single projected column is read; any later rows with the same
            // name are ignored.
            if (cursor.moveToNext()) {
                return cursor.getString(0);
            } else {
                return defaultValue;
            }
        } catch (Exception e) {
            Logger.w(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached only after an exception, which is logged as a warning before the default is
        // returned.
        return defaultValue;
    }

    private void putLong(String key, long value) {
        try {
            ContentValues values = new ContentValues();
            values.put("name", key);
            values.put("value", value);
            mContentResolver.insert(PORTAL_URI, values);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private long getLong(String key, long defaultValue) {
        Cursor cursor = null;
        try {
            cursor = getValueCursor(key);
            if (cursor == null) {
                return defaultValue;
            }
            if (cursor.moveToNext()) {
                return cursor.getLong(0);
            } else {
                return defaultValue;
            }
        } catch (Exception e) {
            Logger.w(TAG, e);
        } finally {
            // Closed in finally so the cursor is released on the early returns and when an
            // exception is thrown.
            if (cursor != null) {
                cursor.close();
            }
        }
        return defaultValue;
    }

    private Cursor getValueCursor(String key) {
        // The key goes verbatim between single quotes and no selection args are passed, e.g.
        // "dns_enable" gives name='dns_enable'; a null cursor goes back to the getters.
        String selection = String.format("%s=\'%s\'", "name", key);
        Cursor cursor = mContentResolver.query(PORTAL_URI, new String[]{"value"}, selection, null, null);
        return cursor;
    }

}
