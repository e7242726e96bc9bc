/*
 * Wraps a ContentProviderClient acquired for UserConfig.URI. It reads and writes the logged-in
 * user, the recent user and per-key string values, and watches user changes through the
 * ContentResolver. Each query reads only the first row and closes its cursor before returning.
 * Failures are logged and become null, 0 or the given default instead of being thrown. The
 * provider connection is held from construction, so each instance is paired with close(), as
 * UserUtils.login does in a finally block.
 */
package com.landelin.doctor.user;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;

import com.landelin.hippo.utils.log.Logger;

public class UserProviderClient {
    private static final String TAG = "UserProviderClient";

    private ContentResolver mResolver;
    private ContentProviderClient mClient;

    public UserProviderClient(Context context) {
        this.mResolver = context.getContentResolver();
        // The connection stays open until close() is called.
        this.mClient = mResolver.acquireContentProviderClient(UserConfig.URI);
    }

    public User getLoginUser() {
        try {
            // A missing or empty result returns null, the same value a failed query returns, so
            // the caller cannot tell no logged-in user from a provider error.
            Cursor cursor = mClient.query(UserConfig.User.URI_LOGGED, null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                if (cursor != null) {
                    cursor.close();
                }
                Logger.i2Sys(TAG, "Logged user does not exists.");
                return null;
            }

            // The cursor is closed here once the user is read; an empty cursor is closed above.
            User user = UserUtils.toUser(cursor);
            cursor.close();
            return user;
        } catch (Exception e) {
            Logger.w2Sys(TAG, e);
        }
        return null;
    }

    public User getRecentlyUser() {
        try {
            Cursor cursor = mClient.query(UserConfig.User.URI_RECENTLY, null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                if (cursor != null) {
                    cursor.close();
                }
                Logger.i2Sys(TAG, "Recently user does not exists.");
                return null;
            }

            User user = UserUtils.toUser(cursor);
            cursor.close();
            return user;
        } catch (Exception e) {
            Logger.w2Sys(TAG, e);
        }
        return null;
    }

    public void login(User user) {
        try {
            ContentValues values = UserUtils.toValues(user);
            // The row carries every User field from UserUtils.toValues; the returned uri is
            // ignored, so the caller gets no sign of success.
            mClient.insert(UserConfig.User.URI, values);
        } catch (Exception e) {
            Logger.w2Sys(TAG, e);
        }
    }

    public int logout() {
        try {
            // Returns the row count the provider reports for the logout uri, or 0 when the call
            // throws.
            return mClient.update(UserConfig.User.URI_LOGOUT, null, null, null);
        } catch (Exception e) {
            Logger.w2Sys(TAG, e);
        }
        return 0;
    }

    public String get(String key) {
        return get(key, null);
    }

    public String get(String key, String def) {
        try {
            Cursor cursor = mClient.query(UserConfig.KV.getUri(key), null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Reads the "value" column of the first matching row; a stored null comes back
                    // as null, not as def, unlike ValueProviderClient.get.
                    String value = cursor.getString(cursor.getColumnIndex("value"));
                    cursor.close();
                    return value;
                }
                cursor.close();
            }
        } catch (RemoteException e) {
            Logger.w2Sys(TAG, e);
        }
        return def;
    }

    public void set(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        try {
            // The row is keyed by "key"; whether an existing key is replaced depends on the
            // provider serving UserConfig.KV.URI.
            mClient.insert(UserConfig.KV.URI, values);
        } catch (RemoteException e) {
            Logger.w2Sys(TAG, e);
        }
    }

    public int clear(String key) {
        try {
            return mClient.delete(UserConfig.KV.getUri(key), null, null);
        } catch (RemoteException e) {
            Logger.w2Sys(TAG, e);
        }
        return 0;
    }

    public void register(ContentObserver observer) {
        register(UserConfig.User.URI, observer);
    }

    public void register(Uri uri, ContentObserver observer) {
        // notifyForDescendants is true, so changes on any path below uri also reach the observer.
        mResolver.registerContentObserver(uri, true, observer);
    }

    public void unregister(ContentObserver observer) {
        if (observer != null) {
            mResolver.unregisterContentObserver(observer);
        }
    }

    public void close() {
        if (mClient == null) {
            return;
        }
        // ContentProviderClient.close exists from API 24 (N), where it replaces release; older
        // releases must call release.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mClient.close();
        } else {
            mClient.release();
        }
    }
}
